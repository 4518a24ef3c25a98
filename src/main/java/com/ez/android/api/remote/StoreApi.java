/*
 * Builds the store requests and sends them through ApiHttpClient under its default v1.2 prefix.
 * The tab, index, brand and category calls send no params at all. The list and search calls add
 * the page number and the device's page size, and leave out any filter whose value is 0 or less.
 */
package com.ez.android.api.remote;

import com.ez.android.api.ApiHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telvitia.common.kit.util.TDevice;

/**
 * Store endpoints: category tabs, index modules, brands, categories, goods lists and search, all on
 * the default prefix.
 */
public class StoreApi extends BaseApi {

    private static final String PARAM_BID = "bid";
    private static final String PARAM_KEYWORD = "q";

    private static final String TABS = "store/tabs.php";
    private static final String INDEX = "store/index.php";
    private static final String BRANDS = "store/brand.php";
    private static final String CATEGORYS = "store/category.php";
    private static final String LIST = "store/list.php";
    private static final String CATEGORY_LIST = "store/ctglist.php";
    private static final String SEARCH = "store/search.php";

    public static void getTabs(AsyncHttpResponseHandler handler) {
        // The two-argument get passes null params, so the url carries no query.
        ApiHttpClient.get(TABS, handler);
    }

    public static void getIndexModels(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get(INDEX, handler);
    }

    public static void getBrands(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get(BRANDS, handler);
    }

    public static void getCategorys(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get(CATEGORYS, handler);
    }

    /**
     * Goods of one tab (id) or model; cid 0 or less leaves the category filter out.
     */
    public static void getStoreList(int pageNumber, int id, int cid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The tab or model id is always sent, even when it is 0.
        params.put(PARAM_ID, id);
        if (cid > 0)
            params.put(PARAM_CID, cid);
        params.put(PARAM_PAGE_NUMBER, pageNumber);
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        ApiHttpClient.get(LIST, params, handler);
    }

    /**
     * Goods filtered by brand and category; a value of 0 or less leaves that filter out.
     */
    public static void getStoreCtgList(int pageNumber, int bid, int cid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // For example, getStoreCtgList(1, 0, 5) sends only cid=5 with the page fields, so the
        // server receives no brand filter.
        if (bid > 0)
            params.put(PARAM_BID, bid);
        if (cid > 0)
            params.put(PARAM_CID, cid);
        params.put(PARAM_PAGE_NUMBER, pageNumber);
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        ApiHttpClient.get(CATEGORY_LIST, params, handler);
    }

    public static void searchGoods(String keyword, int pageNumber, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The keyword is sent under "q" exactly as given, with no trimming or empty check.
        params.put(PARAM_KEYWORD, keyword);
        params.put(PARAM_PAGE_NUMBER, pageNumber);
        // The page size is set by the device, so callers choose only which page to fetch.
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        ApiHttpClient.get(SEARCH, params, handler);
    }
}
