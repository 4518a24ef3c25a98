/*
 * Builds and sends the HTTP requests behind the jifen endpoints: category, item list and detail,
 * favorites, delivery addresses and orders. Each static method fills a RequestParams, formats a
 * path template and hands both to ApiHttpClient get or post with the caller's handler, so results
 * arrive only through that handler. Apart from category, list and detail, every path embeds
 * Application.getAccessToken() as the _t query value, and detail adds it only when logged in.
 * Paged calls send pageNumber from the caller and pageSize from TDevice.getPageSize().
 */
package com.ez.android.api.remote;

import com.ez.android.api.ApiHttpClient;
import com.ez.android.base.Application;
import com.ez.android.model.exchange.Address;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telvitia.common.kit.util.TDevice;

public class ExchangeApi extends BaseApi {
    private static final String PARAM_NUM = "num";

    private static final String CATEGORY = "jifen/category.php";
    /**
     * String.format fills each %s: LIST and DETAIL take an id, and the templates below take the
     * access token.
     */
    private static final String LIST = "jifen/list.php?cid=%s";
    private static final String DETAIL = "jifen/detail.php?id=%s";
    private static final String FAVORITE = "jifen/favorite_oper.php?_t=%s";
    private static final String FAVORITE_EXCHANGE = "jifen/favorite.php?_t=%s";
    private static final String ADDRESS = "jifen/address.php?_t=%s";
    private static final String SAVEADDRESS = "jifen/address_oper.php?_t=%s";
    private static final String ORDER = "jifen/my_order.php?_t=%s";
    private static final String SUBMIT_ORDER = "jifen/order.php?_t=%s";

    public static void getExchangeCategory(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get(CATEGORY, handler);
    }

    /**
     * catId goes into the path as cid while paging goes in params; page 2 of category 7 gives
     * jifen/list.php?cid=7 with pageNumber=2.
     */
    public static void getExchangeList(int pageIndex,int catId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();

        params.put("pageNumber", pageIndex);
        params.put("pageSize", TDevice.getPageSize());
        ApiHttpClient.get(String.format(LIST,catId), params, handler);
    }

    public static void getExchangeDetail(int exchangeId, AsyncHttpResponseHandler handler) {
        String url = String.format(DETAIL,exchangeId);
        // DETAIL already holds a query, so the token is appended with & rather than ?; id 5 with
        // token abc yields jifen/detail.php?id=5&_t=abc.
        if (Application.hasLogin()) {
            url += "&_t=" + Application.getAccessToken();
        }
        ApiHttpClient.get(url, handler);
    }

    public static void favoriteExchange(int exchangeId, boolean isFavorite,
                                        AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // true sends operation=1 and false sends 0, so one endpoint serves both directions.
        params.put("operation", isFavorite ? 1 : 0);
        params.put("id", exchangeId);
        ApiHttpClient.post(String.format(FAVORITE, Application.getAccessToken()), params, handler);
    }

    public static void getFavoriteExchange(int pageIndex, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("pageNumber", pageIndex);
        params.put("pageSize", TDevice.getPageSize());
        ApiHttpClient.get(String.format(FAVORITE_EXCHANGE, Application.getAccessToken()), params, handler);
    }

    public static void getAddress(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get(String.format(ADDRESS, Application.getAccessToken()), handler);
    }

    public static void saveAddress(Address address, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Sets the params content encoding to gbk for the text fields added below.
        params.setContentEncoding("gbk");
        params.put("name", address.getName());
        params.put("phone", address.getPhone());
        params.put("postcode", address.getPostCode());
        params.put("qq", address.getQq());
        params.put("province", address.getProvince());
        params.put("city", address.getCity());
        params.put("districe", address.getDistrict());
        params.put("community", address.getCommunity());
        params.put("address", address.getAddress());
        ApiHttpClient.post(String.format(SAVEADDRESS, Application.getAccessToken()), params, handler);
    }

    public static void getExchangeOrder(int pageIndex,  AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("pageNumber", pageIndex);
        params.put("pageSize", TDevice.getPageSize());
        ApiHttpClient.get(String.format(ORDER, Application.getAccessToken()), params, handler);
    }

    public static void submitOrder(int itemId, int count, int addressId, String remark, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("gbk");
        params.put("id", itemId);
        params.put(PARAM_NUM, count);
        // sid is sent only for addressId 0 or higher; -1 or any lower value leaves it out of the
        // request.
        if(addressId > -1) {
            params.put("sid", addressId);
        }
        // remark is added whatever its value, after the optional sid.
        params.put("remark", remark);
        ApiHttpClient.post(String.format(SUBMIT_ORDER, Application.getAccessToken()), params, handler);
    }
}
