/*
 * Builds request parameters for the article, search, gallery, video, groupon and slider-ad
 * endpoints and hands each request to ApiHttpClient with the caller's handler, so every method
 * returns at once and results arrive through that handler. Paged list calls share one shape: the
 * caller's page number plus TDevice's page size under the BaseApi parameter names. Most calls pass
 * the "v1.3" argument to ApiHttpClient, a few use the overload without it, and the V3 groupon
 * detail goes to an absolute URL. Detail calls switch to a path carrying the access token and user
 * id when Application reports a login.
 */
package com.ez.android.api.remote;

import com.ez.android.api.ApiHttpClient;
import com.ez.android.api.BaseApiResponseHandler;
import com.ez.android.base.Application;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telvitia.common.kit.util.TDevice;

public class ArticleApi extends BaseApi {

    private final static String SEARCH_LIST = "search/index.php";

    private final static String NEWEST_ARTICLE = "list/indexflow.php";
    private final static String ALL_ARTICLE = "list/article.php";
    private final static String ADVANCE_ARTICLE = "cms/articlelist.php";
    private final static String MARKET_ARTICLE = "cms/hangqing.php";
    private final static String MARKET_ARTICLE_V2 = "list/hangqing.php";
    private final static String ORIGINAL_ARTICLE = "cms/yuanchuang.php";
    private final static String COLLOCATION_ARTICLE = "cms/collocation.php";
    private final static String QIUYI_ARTICLE = "cms/qiuyi.php";

    private final static String VIDEO_ARTICLE = "list/video.php";

    private final static String GALLERY_LIST = "list/gallery.php";

    private final static String GROUPON_ARTICLE_DETAIL = "groupon/detail.php";
    /**
     * Templates ending in _t=%s&_m=%s are filled by String.format with the access token and then
     * the login user's id; each is paired with a bare path that is used when logged out.
     */
    private final static String GROUPON_ARTICLE_DETAIL_LOGIN = "groupon/detail.php?_t=%s&_m=%s";

    private final static String GROUPON_ARTICLE_DETAILV2 = "news/detail.php";
    private final static String GROUPON_ARTICLE_DETAIL_LOGINV2 = "news/detail.php?_t=%s&_m=%s";

    /**
     * Full URL rather than a relative path, so getGrouponArticleDetailV3 sends it through getAbs
     * instead of get.
     */
    private final static String GROUPON_ARTICLE_DETAILV3 = "https://console.shop-host.example/api/fanli/detail";
    private final static String GROUPON_ARTICLE_DETAIL_LOGINV3 = "https://console.shop-host.example/api/fanli/detail?_t=%s&_m=%s";

    private final static String ARTICLE_DETAIL = "news/json_article_detail.php";
    private final static String ARTICLE_DETAIL_LOGIN = "news/json_article_detail.php?_t=%s&_m=%s";

    private final static String ARTICLE_PICTURE = "picture/article.php";
    private final static String FAVORITE_ARTICLE = "cms/favorite.php?_t=%s&_m=%s";

    /**
     * The cid is already part of this path, so getVideoCategory sends no RequestParams.
     */
    private final static String VIDEO_CATEGORY = "list/category.php?cid=69";//微视频分类列表
    private final static String VIDEO_URL = "news/video_new.php?id=%s&cid=%s";

    /**
     * Formatted by getVideoUrl; for example, id 12 and cid 5 give news/video.php?id=12&cid=5.
     */
    private final static String VIDEO_URL_V2 = "news/video.php?id=%s&cid=%s";

    private final static String API_INDEX_AD = "adv/getSlider.php";//首页广告

    /**
     * Requests the slider with a fixed id of 29 and sends no paging values.
     */
    public static void getIndexAD(AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", 29);
        ApiHttpClient.get("v1.3",API_INDEX_AD,params, handler);
    }

    /**
     * The page number comes from the caller, but the page size always comes from TDevice, so
     * callers cannot choose how many items a page holds.
     */
    public static void getNewsestArticles(int pageNumber, BaseApiResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_PAGE_NUMBER, pageNumber);
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        ApiHttpClient.get("v1.3",NEWEST_ARTICLE, params,handler);
    }

    public static void getAllArticles(int pageNumber, BaseApiResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_PAGE_NUMBER, pageNumber);
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        ApiHttpClient.get("v1.3",ALL_ARTICLE, params,handler);
    }

    /**
     * Same endpoint as getAllArticles, narrowed by cid; the four-argument overload below adds a
     * type filter on top.
     */
    public static void getArticleList(int pageNumber, int cid, BaseApiResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_PAGE_NUMBER, pageNumber);
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        params.put(PARAM_CID, cid);
        ApiHttpClient.get("v1.3",ALL_ARTICLE, params,handler);
    }

    public static void getArticleList(int pageNumber, int cid, int type, BaseApiResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_PAGE_NUMBER, pageNumber);
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        params.put(PARAM_CID, cid);
        params.put("type",type);
        ApiHttpClient.get("v1.3",ALL_ARTICLE, params,handler);
    }

    /**
     * GBK content encoding makes the keyword and the other values go out as GBK. A cid of zero or
     * below leaves the cid filter out entirely rather than sending it.
     */
    public static void getSearchList(String keyword, int typeId, int pageNumber, int cid, BaseApiResponseHandler handler) {
        final RequestParams params = new RequestParams();
        params.setContentEncoding(ENCODE_GBK);
        if (cid > 0)
            params.put(PARAM_CID, cid);
        params.put("q",keyword);
        params.put("typeid",typeId);
        params.put(PARAM_PAGE_NUMBER, pageNumber);
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        ApiHttpClient.get("v1.3",SEARCH_LIST, params,handler);
    }

    /**
     * Always requests the fixed cid 131, whatever the caller's context.
     */
    public static void getGalleryList(int pageNumber, BaseApiResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_PAGE_NUMBER, pageNumber);
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        params.put(PARAM_CID, 131);
        ApiHttpClient.get("v1.3",GALLERY_LIST, params,handler);
    }

    public static void getAdvanceArticles(int pageNumber, BaseApiResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_PAGE_NUMBER, pageNumber);
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        params.put(PARAM_CID, "171");
        ApiHttpClient.get("v1.3",ADVANCE_ARTICLE, params,handler);
    }

    public static void getMarkets(int pageNumber, BaseApiResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_PAGE_NUMBER, pageNumber);
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        // Uses the ApiHttpClient overload without the "v1.3" argument, unlike getMarketsV2, which
        // also adds the fixed cid 103 and targets list/hangqing.php.
        ApiHttpClient.get(MARKET_ARTICLE, params,handler);
    }

    public static void getMarketsV2(int pageNumber, BaseApiResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_PAGE_NUMBER, pageNumber);
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        params.put(PARAM_CID, 103);
        ApiHttpClient.get("v1.3",MARKET_ARTICLE_V2, params,handler);
    }

    public static void getOriginalEvaluating(int pageNumber, BaseApiResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_PAGE_NUMBER, pageNumber);
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        ApiHttpClient.get("v1.3",ORIGINAL_ARTICLE, params,handler);
    }

    public static void getCollocations(int pageNumber, BaseApiResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_PAGE_NUMBER, pageNumber);
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        // Also goes through the overload without the "v1.3" argument.
        ApiHttpClient.get(COLLOCATION_ARTICLE, params,handler);
    }

    /**
     * A cid of zero or below omits the filter, so only the paging values are sent.
     */
    public static void getVideos(int cid, int pageNumber, BaseApiResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_PAGE_NUMBER, pageNumber);
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        if(cid > 0)
            params.put(PARAM_CID, cid);
        ApiHttpClient.get(VIDEO_ARTICLE, params,handler);
    }

    public static void getVideoCategory(AsyncHttpResponseHandler handler){
        ApiHttpClient.get(VIDEO_CATEGORY,handler);
    }

    /**
     * Formats the token and the login user's id into the path without checking hasLogin first, so
     * it expects a logged-in session; operation is forwarded as given.
     */
    public static void favoriteArticle(int id, int cid, int operation, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_ID, id);
        params.put(PARAM_CID, cid);
        params.put("operation",operation);
        ApiHttpClient.post(String.format(FAVORITE_ARTICLE, Application.getAccessToken(),Application.getLoginUser().getId()),params,handler);
    }

    /**
     * Picks the path by login state. Logged in, token abc and user 7 give
     * news/json_article_detail.php?_t=abc&_m=7; logged out, the bare path is used. id and cid are
     * sent as parameters either way.
     */
    public static void getArticleDetail(int id, int cid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_ID, id);
        params.put(PARAM_CID, cid);
        ApiHttpClient.get("v1.3",Application.hasLogin()
                ? String.format(ARTICLE_DETAIL_LOGIN,Application.getAccessToken(),Application.getLoginUser().getId()) : ARTICLE_DETAIL,params,handler);
    }

    /**
     * Same login-dependent path choice as getArticleDetail, against groupon/detail.php.
     */
    public static void getGrouponArticleDetail(int id, int cid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_ID, id);
        params.put(PARAM_CID, cid);
        ApiHttpClient.get("v1.3",Application.hasLogin()
                ? String.format(GROUPON_ARTICLE_DETAIL_LOGIN,Application.getAccessToken(),Application.getLoginUser().getId()) : GROUPON_ARTICLE_DETAIL,params,handler);
    }

    /**
     * Same login-dependent path choice, against news/detail.php.
     */
    public static void getGrouponArticleDetailV2(int id, int cid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_ID, id);
        params.put(PARAM_CID, cid);
        ApiHttpClient.get("v1.3",Application.hasLogin()
                ? String.format(GROUPON_ARTICLE_DETAIL_LOGINV2,Application.getAccessToken(),Application.getLoginUser().getId()) : GROUPON_ARTICLE_DETAILV2,params,handler);
    }

    /**
     * Keys the request by numiid instead of id and cid, and sends it with getAbs because both V3
     * templates are full URLs.
     */
    public static void getGrouponArticleDetailV3(long numiid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("numiid", numiid);
        ApiHttpClient.getAbs(Application.hasLogin()
                ? String.format(GROUPON_ARTICLE_DETAIL_LOGINV3,Application.getAccessToken(),Application.getLoginUser().getId()) : GROUPON_ARTICLE_DETAILV3,params,handler);
    }

    /**
     * Takes cid before id, the reverse of the detail calls; the parameters are keyed by name, so
     * only the caller's argument order matters.
     */
    public static void getArticlePicture(int cid, int id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_ID, id);
        params.put(PARAM_CID, cid);
        ApiHttpClient.get(ARTICLE_PICTURE, params,handler);
    }

    /**
     * Paged like the other lists, but it accepts any AsyncHttpResponseHandler rather than a
     * BaseApiResponseHandler.
     */
    public static void getQiuYiArticle(int pageNumber, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_PAGE_NUMBER, pageNumber);
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        ApiHttpClient.get("v1.3",QIUYI_ARTICLE,params,handler);
    }

    /**
     * Sends nothing. It returns the URL that getAbsoluteApiUrl builds from the formatted
     * VIDEO_URL_V2 path.
     */
    public static String getVideoUrl(int id, int cid){
        return ApiHttpClient.getAbsoluteApiUrl("v1.3",String.format(VIDEO_URL_V2,id,cid));
    }
}
