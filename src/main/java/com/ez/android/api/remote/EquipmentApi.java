/*
 * Wraps the equipment endpoints: brand and series lookups, paged series and equipment lists, a
 * filtered series search with a matching count call, equipment detail, per-equipment article,
 * video and market lists, and an operation post. Each method fills RequestParams with the type,
 * brand, series, price or id values it needs. Each request goes through ApiHttpClient's overloads
 * without the "v1.3" argument, and paged calls add the caller's page number and TDevice's page
 * size. The search and count calls drop any filter equal to BaseApi.ILLEGAL, so a "-1" selection
 * means no filter.
 */
package com.ez.android.api.remote;

import com.ez.android.api.ApiHttpClient;
import com.ez.android.api.BaseApiResponseHandler;
import com.ez.android.base.Application;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telvitia.common.kit.util.TDevice;

public class EquipmentApi extends BaseApi {

	private final static String PARAM_TYPE = "type";
	/**
	 * Query keys go out as brandsid, seriesid and priceid, and the server matches on these exact
	 * names.
	 */
	private final static String PARAM_BRAND_ID = "brandsid";
	private final static String PARAM_SERIES_ID = "seriesid";
	private final static String PARAM_PRICE_ID = "priceid";

	private final static String BRANDS = "equ/brand.php";
	private final static String SERIES = "equ/series.php";
	private final static String SERIES_LIST = "equ/serieslist.php";
	private final static String SERIES_EQUIPMENTS = "equ/series_equipmentlist.php";
	private final static String SERIES_SEARCH = "equ/series_search.php";
	private final static String SERIES_SEARCH_COUNT = "equ/series_search_count.php";
	private final static String EQUIPMENMT_DETAIL = "equ/equipment.php";
	private final static String EQUIPMENT_ARTICLE = "equ/article.php";
	private final static String EQUIPMENT_VIDEO = "equ/video.php";
	private final static String EQUIPMENT_ORIGIN_ARTICLE = "equ/yuanchuang.php";
	private final static String EQUIPMENT_MARKET_ARTICLE = "equ/hangqing.php";
	/**
	 * Filled with the access token and then the login user's id, like the favorite path in
	 * ArticleApi.
	 */
	private final static String EQUIPMENT_OPERATION = "equ/equipment_oper.php?_t=%s&_m=%s";

	public static void getBrands(BaseApiResponseHandler handler) {
		// Brands need no parameters.
		ApiHttpClient.get(BRANDS, handler);
	}

	public static void getSeries(int brandId, int type, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put(PARAM_TYPE, type);
		params.put(PARAM_BRAND_ID, brandId);
		// Series under one brand, filtered by type.
		ApiHttpClient.get(SERIES, params, handler);
	}

	@Deprecated
	public static void getSeriesList(int pageNumber, int type, int brandsId, int seriesId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put(PARAM_TYPE, type);
		params.put(PARAM_BRAND_ID, brandsId);
		params.put(PARAM_SERIES_ID, seriesId);
		params.put(PARAM_PAGE_NUMBER, pageNumber);
		params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
		ApiHttpClient.get(SERIES_LIST, params, handler);
	}

	/**
	 * Lists the equipment in one series, paged; unlike getSeriesList, it sends no brand id.
	 */
	public static void getSeriesEquipment(int pageNumber, int type, int seriesId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put(PARAM_TYPE, type);
		params.put(PARAM_SERIES_ID, seriesId);
		params.put(PARAM_PAGE_NUMBER, pageNumber);
		params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
		ApiHttpClient.get(SERIES_EQUIPMENTS, params, handler);
	}
	
	public static void getSeriesSearch(String type, String brandsId, String seriesId,String priceId,
			int pageNumber, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// type, brandsId and priceId are each added only when not "-1". For example, type "2",
		// brandsId "-1" and priceId "-1" send only type plus paging. These arguments must be
		// non-null because equals is called on them.
		if(!type.equals(ILLEGAL))
			params.put(PARAM_TYPE, type);
		if(!brandsId.equals(ILLEGAL))
			params.put(PARAM_BRAND_ID, brandsId);
		if(!priceId.equals(ILLEGAL))
			params.put(PARAM_PRICE_ID, priceId);
		params.put(PARAM_PAGE_NUMBER, pageNumber);
		params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
		ApiHttpClient.get(SERIES_SEARCH, params, handler);
	}

	/**
	 * Same filter rule as getSeriesSearch but without paging, so the count matches a search built
	 * from the same three filters.
	 */
	public static void getSeriesSearchCount(String type, String brandsId, String priceId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		if(!type.equals(ILLEGAL))
			params.put(PARAM_TYPE, type);
		if(!brandsId.equals(ILLEGAL))
			params.put(PARAM_BRAND_ID, brandsId);
		if(!priceId.equals(ILLEGAL))
			params.put(PARAM_PRICE_ID, priceId);
		ApiHttpClient.get(SERIES_SEARCH_COUNT, params, handler);
	}
	
	public static void getEquipmentDetail(int id, AsyncHttpResponseHandler handler) {
		// Uses the single-pair RequestParams constructor, since only the id is needed.
		ApiHttpClient.get(EQUIPMENMT_DETAIL, new RequestParams(PARAM_ID,id), handler);
	}
	
	/**
	 * This call and the three that follow share one shape, the equipment id plus paging, and
	 * differ only in endpoint.
	 */
	public static void getEquMarket(int id, int pageNumber, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put(PARAM_ID, id);
		params.put(PARAM_PAGE_NUMBER, pageNumber);
		params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
		ApiHttpClient.get(EQUIPMENT_MARKET_ARTICLE, params, handler);
	}
	
	public static void getEquOrigin(int id, int pageNumber, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put(PARAM_ID, id);
		params.put(PARAM_PAGE_NUMBER, pageNumber);
		params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
		ApiHttpClient.get(EQUIPMENT_ORIGIN_ARTICLE, params, handler);
	}
	
	public static void getEquVideo(int id, int pageNumber, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put(PARAM_ID, id);
		params.put(PARAM_PAGE_NUMBER, pageNumber);
		params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
		ApiHttpClient.get(EQUIPMENT_VIDEO, params, handler);
	}
	
	public static void getEquArticle(int id, int pageNumber, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put(PARAM_ID, id);
		params.put(PARAM_PAGE_NUMBER, pageNumber);
		params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
		ApiHttpClient.get(EQUIPMENT_ARTICLE, params, handler);
	}
	
	/**
	 * Builds the path from the access token and the login user's id with no hasLogin check, so it
	 * expects a logged-in session; type and id are sent as given.
	 */
	public static void equipmentOperation(int type, int id, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put(PARAM_ID, id);
		params.put(PARAM_TYPE, type);
		ApiHttpClient.post(String.format(EQUIPMENT_OPERATION,Application.getAccessToken(),Application.getLoginUser().getId()),params,handler);
	}
	
}
