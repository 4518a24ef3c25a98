/*
 * Builds the forum requests and sends them through ApiHttpClient, always under the v1.3 prefix.
 * Read calls send their arguments as query params, some with the extra params from addLoginParams.
 * Write calls put the token and user id into the path through withLogin and send their fields in
 * the POST body. Paged lists send the page number together with the device's page size from
 * TDevice. getThreadUrl is the only method that returns a URL instead of sending a request.
 */
package com.ez.android.api.remote;

import android.text.TextUtils;

import com.ez.android.api.ApiHttpClient;
import com.ez.android.base.Application;
import com.ez.android.modeV2.Type;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Forum endpoints: boards, circles, featured threads, thread lists and details, check-in,
 * favourites, posting and replying. Paths that need the session carry the access token (_t) and
 * the login user's id (_m).
 */
public class ForumApi extends BaseApi {
    /**
     * Version prefix passed to every ApiHttpClient call in this class in place of the default
     * v1.2.
     */
    private static final String V13 = "v1.3";

    private static final String FORUM_LIST = "forum/forum_list.php";
    private static final String CITY_FORUM_LIST = "forum/forum_city.php";
    private static final String SUB_FORUM_LIST = "forum/forum_sub.php";
    private static final String FORUM_DETAIL = "forum/forum_detail.php";
    /**
     * Templates that end in "?_t=%s&_m=%s" are filled only by withLogin; the other paths carry no
     * placeholders, except THREAD_VIEW.
     */
    private static final String FORUM_FAVORITE = "forum/forum_favorite_oper.php?_t=%s&_m=%s";
    private static final String FORUM_SIGN = "forum/sign.php?_t=%s&_m=%s";
    private static final String CIRCLE_LIST = "forum/circle.php";
    private static final String CIRCLE_JOIN = "forum/circle_join.php?_t=%s&_m=%s";
    private static final String JINGXUAN_CATEGORY = "forum/jingxuan_category.php";
    private static final String JINGXUAN_LIST = "forum/jingxuan.php";
    private static final String JINGHUA_LIST = "forum/jinghua.php";
    private static final String THREAD_LIST = "forum/thread_list.php";
    private static final String THREAD_CATEGORY = "forum/thread_category.php";
    private static final String TRADE_PARAMS = "forum/trade_params.php";
    private static final String THREAD_DETAIL = "forum/thread_detail.php";
    private static final String THREAD_FAVORITE = "forum/thread_favorite_oper.php?_t=%s&_m=%s";
    /**
     * Filled with tid and page by getThreadUrl; it never goes through withLogin.
     */
    private static final String THREAD_VIEW = "forum/thread_view.php?tid=%s&page=%s";
    private static final String THREAD_PICTURE = "picture/thread.php";
    private static final String UPLOAD_PIC = "forum/upload_pic.php?_t=%s&_m=%s";
    private static final String POST_THREAD = "forum/thread_post.php?_t=%s&_m=%s";
    private static final String REPLY_THREAD = "forum/thread_reply.php?_t=%s&_m=%s";

    private static final String PARAM_FID = "fid";
    private static final String PARAM_TID = "tid";

    private static String withLogin(String path) {
        // Fills the two %s in order, token first; for example, FORUM_SIGN becomes
        // "forum/sign.php?_t=<token>&_m=<id>". It reads the login user on every call, so these
        // paths need a logged-in session.
        return String.format(path, Application.getAccessToken(), Application.getLoginUser().getId());
    }

    public static void getForums(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get(V13, FORUM_LIST, addLoginParams(new RequestParams()), handler);
    }

    public static void getCityForums(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get(V13, CITY_FORUM_LIST, new RequestParams(), handler);
    }

    public static void getSubForums(int fid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_FID, fid);
        ApiHttpClient.get(V13, SUB_FORUM_LIST, params, handler);
    }

    public static void getForumDetail(int fid, AsyncHttpResponseHandler handler) {
        RequestParams params = addLoginParams(new RequestParams());
        params.put(PARAM_FID, fid);
        ApiHttpClient.get(V13, FORUM_DETAIL, params, handler);
    }

    /**
     * @param operation 1 = add to favourites, 0 = remove
     */
    public static void favoriteForum(int fid, int operation, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_FID, fid);
        params.put(PARAM_OPERATION, operation);
        // The token and user id travel in the url's query, while fid and operation go in the POST
        // body.
        ApiHttpClient.post(V13, withLogin(FORUM_FAVORITE), params, handler);
    }

    /** Daily check-in; error code 3001 means today's check-in is already done. */
    public static void forumSign(AsyncHttpResponseHandler handler) {
        // A GET with an empty param set, so the user is identified only by the token and id in the
        // path.
        ApiHttpClient.get(V13, withLogin(FORUM_SIGN), new RequestParams(), handler);
    }

    public static void getCircle(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get(V13, CIRCLE_LIST, addLoginParams(new RequestParams()), handler);
    }

    /**
     * @param operation 1 = join (support) the circle
     */
    public static void joinCircle(int id, int operation, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_ID, id);
        params.put(PARAM_OPERATION, operation);
        ApiHttpClient.post(V13, withLogin(CIRCLE_JOIN), params, handler);
    }

    public static void getJingXuanCategory(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get(V13, JINGXUAN_CATEGORY, new RequestParams(), handler);
    }

    /**
     * @param cid category id, 0 = all
     */
    public static void getJingXuan(int page, int cid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_PAGE_NUMBER, page);
        // The page size comes from the device rather than from the caller, so on one device every
        // page has the same length.
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        params.put(PARAM_CID, cid);
        ApiHttpClient.get(V13, JINGXUAN_LIST, params, handler);
    }

    public static void getJingHua(int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_PAGE_NUMBER, page);
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        ApiHttpClient.get(V13, JINGHUA_LIST, params, handler);
    }

    /**
     * @param type  0 = by last reply, 1 = newest, 2 = essence
     * @param types selected filters; each adds requestKey=id, and the id "-1" (all) adds nothing
     */
    public static void getThreads(int fid, int type, int page, List<Type> types,
                                  AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_FID, fid);
        // The sort order is sent under the key "filter".
        params.put("filter", type);
        params.put(PARAM_PAGE_NUMBER, page);
        params.put(PARAM_PAGE_SIZE, TDevice.getPageSize());
        if (types != null) {
            for (Type t : types) {
                // Filters whose request key is null or empty are skipped, so only filters that
                // name a key reach the query.
                if (!TextUtils.isEmpty(t.getRequestKey()) && !ILLEGAL.equals(t.getId())) {
                    params.put(t.getRequestKey(), t.getId());
                }
            }
        }
        ApiHttpClient.get(V13, THREAD_LIST, params, handler);
    }

    public static void getThreadCategory(int fid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_FID, fid);
        ApiHttpClient.get(V13, THREAD_CATEGORY, params, handler);
    }

    public static void getTradeParams(String cid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Here cid is a String, unlike the int cid of getJingXuan, and it is sent as given.
        params.put(PARAM_CID, cid);
        ApiHttpClient.get(V13, TRADE_PARAMS, params, handler);
    }

    public static void getThreadDetail(int tid, AsyncHttpResponseHandler handler) {
        RequestParams params = addLoginParams(new RequestParams());
        params.put(PARAM_TID, tid);
        ApiHttpClient.get(V13, THREAD_DETAIL, params, handler);
    }

    /**
     * @param operation 1 = add to favourites, 0 = remove
     */
    public static void favoriteThread(int tid, int operation, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_TID, tid);
        params.put(PARAM_OPERATION, operation);
        ApiHttpClient.post(V13, withLogin(THREAD_FAVORITE), params, handler);
    }

    /** The page URL of a thread for the web views; it already holds a query string. */
    public static String getThreadUrl(int tid, int page) {
        // The tid and page are formatted into the path, and getAbsoluteApiUrl applies the server
        // setting; for example, tid 12 and page 2 give
        // ".../v1.3/forum/thread_view.php?tid=12&page=2".
        String url = ApiHttpClient.getAbsoluteApiUrl(V13, String.format(THREAD_VIEW, tid, page));
        // Only a logged-in user's url gets the token appended; guests receive the page url without
        // it.
        if (Application.hasLogin()) {
            url += "&_t=" + Application.getAccessToken();
        }
        return url;
    }

    public static void getThreadPicture(int tid, int fid, int uid, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(PARAM_TID, tid);
        params.put(PARAM_FID, fid);
        params.put("uid", uid);
        ApiHttpClient.get(V13, THREAD_PICTURE, params, handler);
    }

    /** Uploads the pictures in one request; data[] answers {url} in the same order. */
    public static void uploadPic(List<File> images, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        for (int i = 0; i < images.size(); i++) {
            try {
                // Files are sent under the keys pic0, pic1 and so on, by their position in the
                // list.
                params.put("pic" + i, images.get(i));
            } catch (FileNotFoundException e) {
                // A file that cannot be opened is logged and left out, leaving a gap in the key
                // numbering, and the upload still goes ahead with the remaining files.
                TLog.error("uploadPic: " + e.getMessage());
            }
        }
        ApiHttpClient.post(V13, withLogin(UPLOAD_PIC), params, handler);
    }

    public static void postThread(int fid, int typeId, String title, String html,
                                  AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The title and HTML content are encoded in the body with ENCODE_GBK rather than the
        // default encoding of RequestParams; replyThread does the same.
        params.setContentEncoding(ENCODE_GBK);
        params.put(PARAM_FID, fid);
        params.put("typeid", typeId);
        params.put("title", title);
        params.put("content", html);
        ApiHttpClient.post(V13, withLogin(POST_THREAD), params, handler);
    }

    /**
     * @param ptid the floor replied to, 0 = the thread itself
     */
    public static void replyThread(int fid, int tid, int ptid, String html,
                                   AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.setContentEncoding(ENCODE_GBK);
        params.put(PARAM_FID, fid);
        params.put(PARAM_TID, tid);
        // ptid is always sent, including 0.
        params.put("ptid", ptid);
        params.put("content", html);
        ApiHttpClient.post(V13, withLogin(REPLY_THREAD), params, handler);
    }
}
