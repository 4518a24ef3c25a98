/*
 * Issues the user-account requests: profile, messages, threads, replies, favorites, password
 * change, notifications and avatar upload. Each static method builds optional RequestParams,
 * formats a path and passes it with the caller's handler to ApiHttpClient get or post, so replies
 * come back only through that handler. Most templates take two values, the access token as _t and
 * the login user's id as _m, both read from Application at call time. UPDATE_AVATAR takes only the
 * token, while USER_PROFILE and USER_THREAD take neither and name the target by username instead.
 * Paged calls send pageNumber from the caller and pageSize from TDevice.getPageSize().
 */
package com.ez.android.api.remote;

import com.ez.android.api.ApiHttpClient;
import com.ez.android.base.Application;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telvitia.common.kit.util.TDevice;

import java.io.File;
import java.io.FileNotFoundException;

public class UserApi extends BaseApi {
    /**
     * The order of %s matters: the token fills _t first and the user id fills _m second, matching
     * each String.format call below.
     */
    private static final String MY_PROFILE = "user/personal.php?_t=%s&_m=%s";
    private static final String MESSAGE_LIST = "user/message_list.php?_t=%s&_m=%s";
    private static final String PRIVATE_MESSAGE = "user/message.php?_t=%s&_m=%s";
    private static final String SEND_MESSAGE = "user/message_send.php?_t=%s&_m=%s";
    private static final String MY_THREADS = "user/thread_my.php?_t=%s&_m=%s";
    private static final String FORUM_REPLY = "user/thread_reply.php?_t=%s&_m=%s";
    private static final String MY_FAVORITE_FORUM = "user/forum_favorite.php?_t=%s&_m=%s";
    private static final String MY_FAVORITE_THREAD = "user/thread_favorite.php?_t=%s&_m=%s";
    private static final String MY_FAVORITE_ARTICLE = "user/article_favorite.php?_t=%s&_m=%s";
    private static final String USER_PROFILE = "user/user.php";
    private static final String USER_THREAD = "user/user_thread.php";
    private static final String UPDATE_AVATAR = "user/avatar.php?_t=%s";
    private static final String CHANGE_PWD = "user/resetpwd.php?_t=%s&_m=%s";
    private static final String NOTIFY = "user/notify.php?_t=%s&_m=%s";

    /**
     * Shared body keys; PARAM_UID names the other user both when listing and when sending private
     * messages.
     */
    private static final String PARAM_UID = "uid";
    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_CONTENT = "content";
    private static final String PARAM_NEW_PASSWORD = "password";
    private static final String PARAM_OLD_PASSWORD = "oldpwd";
    private static final String PARAM_CONFIRM_PASSWORD = "confirmpwd";

    public static void getMyInfo( AsyncHttpResponseHandler handler) {

        // No params: the whole request is the formatted path, so token abc and id 42 give
        // user/personal.php?_t=abc&_m=42.
        ApiHttpClient.get(String.format(MY_PROFILE, Application.getAccessToken(),
                Application.getLoginUser().getId()), handler);
    }

    /**
     * Lists the login user's forum replies page by page through the FORUM_REPLY template.
     */
    public static void getForumComments(int pageIndex, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("pageNumber", pageIndex);
        params.put("pageSize", TDevice.getPageSize());
        ApiHttpClient.get(String.format(FORUM_REPLY, Application.getAccessToken(),
                Application.getLoginUser().getId()), params, handler);
    }

    public static void getMyMessage(int pageIndex, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("pageNumber", pageIndex);
        params.put("pageSize", TDevice.getPageSize());
        ApiHttpClient.get(String.format(PRIVATE_MESSAGE, Application.getAccessToken(),
                Application.getLoginUser().getId()), params, handler);
    }

    public static void getMessageList(int pageIndex, int userId,
                                      AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("pageNumber", pageIndex);
        params.put("pageSize", TDevice.getPageSize());
        // uid picks the conversation partner, while _m in the path stays the logged-in user's own
        // id.
        params.put(PARAM_UID, userId);
        ApiHttpClient.get(
                String.format(MESSAGE_LIST, Application.getAccessToken(),
                        Application.getLoginUser().getId()), params,handler);

    }

    public static void sendPrivateMessage(String content, int to,
                                          AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Sets gbk content encoding so the free-text message body is sent in that charset.
        params.setContentEncoding("gbk");
        params.put(PARAM_CONTENT, content);
        params.put(PARAM_UID, to);
        ApiHttpClient.post(
                String.format(SEND_MESSAGE, Application.getAccessToken(),
                        Application.getLoginUser().getId()), params,
                handler);
    }

    public static void getMyThreads(int pageIndex, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("pageNumber", pageIndex);
        params.put("pageSize", TDevice.getPageSize());
        ApiHttpClient.get(String.format(MY_THREADS, Application.getAccessToken(),
                Application.getLoginUser().getId()), params, handler);
    }

    public static void getFavoriteArticle(int pageIndex, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("pageNumber", pageIndex);
        params.put("pageSize", TDevice.getPageSize());
        // This get overload takes an extra leading argument, here "v1.3", ahead of the path.
        ApiHttpClient.get("v1.3",
                String.format(MY_FAVORITE_ARTICLE, Application.getAccessToken(),
                        Application.getLoginUser().getId()), params, handler);
    }

    public static void getFavoriteGoods(int pageIndex, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("pageNumber", pageIndex);
        params.put("pageSize", TDevice.getPageSize());
        // Same endpoint and v1.3 argument as getFavoriteArticle; the only difference is the extra
        // modelid=24 param.
        params.put("modelid", 24);
        ApiHttpClient.get("v1.3",
                String.format(MY_FAVORITE_ARTICLE, Application.getAccessToken(),
                        Application.getLoginUser().getId()), params, handler);
    }

    /**
     * Unpaged: sends no params, unlike the article and goods favorites.
     */
    public static void getFavoriteForums(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get(String.format(MY_FAVORITE_FORUM, Application.getAccessToken(),
                Application.getLoginUser().getId()), handler);
    }

    public static void getFavoriteThread(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get(String.format(MY_FAVORITE_THREAD, Application.getAccessToken(),
                Application.getLoginUser().getId()), handler);
    }

    public static void getUserInfo(String userName, AsyncHttpResponseHandler handler) {
        // The constructor seeds the params with the single username pair before the encoding is
        // set.
        RequestParams params = new RequestParams(PARAM_USERNAME, userName);
        params.setContentEncoding("gbk");
        // The path has no token or id, so this lookup does not read the login state in
        // Application.
        ApiHttpClient.post(USER_PROFILE, params, handler);
    }

    public static void getUserThreads(String userName, int pageIndex,
                                      AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("gbk");
        params.put(PARAM_USERNAME, userName);
        params.put("pageNumber", pageIndex);
        params.put("pageSize", TDevice.getPageSize());
        // Uses post rather than get, with username and paging carried in the body.
        ApiHttpClient.post(USER_THREAD, params, handler);
    }

    /**
     * All three password fields are sent as given; pwd and confirmpwd are not compared here.
     */
    public static void changePwd(String oldpwd, String pwd, String confirmpwd,
                                 AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.setContentEncoding("gbk");
        params.put(PARAM_OLD_PASSWORD, oldpwd);
        params.put(PARAM_NEW_PASSWORD, pwd);
        params.put(PARAM_CONFIRM_PASSWORD, confirmpwd);
        ApiHttpClient.post(String.format(CHANGE_PWD, Application
                .getAccessToken(), Application.getLoginUser().getId()), params,
                handler);
    }

    /**
     * Unpaged GET with only the token and the user id in the path.
     */
    public static void notify(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get(String.format(NOTIFY, Application.getAccessToken(),
                Application.getLoginUser().getId()), handler);
    }

    public static void updateAvatar(File file, AsyncHttpResponseHandler handler) throws FileNotFoundException {
        RequestParams params = new RequestParams();
        params.setContentEncoding("gbk");
        // Adding a File can throw FileNotFoundException, which propagates to the caller before any
        // request is sent.
        params.put("avatar", file);
        // Only the token goes in this path; the user id is not sent.
        ApiHttpClient.post(String.format(UPDATE_AVATAR, Application.getAccessToken()),
                params, handler);
    }
}
