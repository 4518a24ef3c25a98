// Stand-in for the outside library Cyan comment SDK (com.sohu.cyan.android.sdk), which no registry serves.
package com.sohu.cyan.android.sdk.api;

/*
 * Client of the comment service. It talks over HTTP to the server named by the Java system property
 * `ez.server` (scheme://host:port, e.g. http://127.0.0.1:8765); when the property is unset every
 * request fails with CyanException ("评论服务未配置"). Each request runs on a worker thread and its
 * answer comes on the UI thread.
 *
 * Protocol. GET parameters are URL-encoded UTF-8 in the query string; POST bodies are a JSON object
 * (Content-Type: application/json; charset=utf-8). Every answer is a JSON object. Success: HTTP 200
 * and no non-zero "error_code". Failure: any other HTTP status, or a body with a non-zero
 * "error_code"; the body's "error_msg" becomes CyanException.error_msg. Calls marked (token) send
 * the access token that setAccountInfo obtained; without one they fail locally with "未登录", and
 * the server answers 401 {"error_code":..,"error_msg":"未登录"} for a token it does not know.
 *
 *   setAccountInfo   POST /cyan/account/login
 *                    body   {"isv_refer_id":"<app user id>","nickname":"..","img_url":".."}
 *                    answer {"access_token":".."}   (the same user id may log in again: new or same token)
 *   logOut           POST /cyan/account/logout (token)
 *                    body   {"access_token":".."}   answer {}   (the token stops working)
 *   loadTopic        GET  /cyan/topic/load?source_id=..&url=..&title=..&category_id=..
 *                    answer {"topic_id":123}   (the topic of that source_id, made on first load)
 *   getCommentCount  GET  /cyan/topic/count?source_id=..&url=..&topic_id=..
 *                    answer {"count":5}   (topic_id 0 means: find the topic by source_id; unknown topic: 0)
 *   getTopicComments GET  /cyan/topic/comments?topic_id=..&page_size=..&page=..   (page counts from 1)
 *                    answer {"comments":[Comment,..]}   newest first; a page past the end is empty
 *   submitComment    POST /cyan/comment/submit (token)
 *                    body   {"access_token":"..","topic_id":123,"content":"..","reply_id":0,
 *                            "attach_code":"","cmt_spec":43,"score":5.0,"metadata":".."}
 *                    answer {"id":456}   (reply_id 0: a new comment; else the id of the comment replied to,
 *                            which then appears, with the comments it replies to, in the new one's "comments")
 *   getUserNewReply  GET  /cyan/user/replies?access_token=..&page=..&page_size=.. (token)
 *                    answer {"comments":[Comment,..]}   replies to the user's comments, newest first
 *
 *   Comment = {"comment_id":456,"content":"..","create_time":<ms since 1970>,
 *              "passport":{"nickname":"..","img_url":".."},"comments":[Comment,..]}
 *             ("comments": the comments this one replies to, oldest first; [] for a new comment)
 */

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.http.response.UserReplyResp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CyanSdk {
    private static final String PREFS = "cyan_sdk";
    private static final String KEY_TOKEN = "access_token";
    private static CyanSdk sInstance;

    private SharedPreferences mPrefs;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "CyanSdk");
            t.setDaemon(true);
            return t;
        }
    });
    private final Gson mGson = new Gson();

    private CyanSdk(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The client, its saved sign-in read from the given context's application (which may be a new one). */
    public static synchronized CyanSdk getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null) {
            sInstance = new CyanSdk(app);
        } else {
            sInstance.mPrefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        return sInstance;
    }

    /** The token of the signed-in user, or null when none is signed in. */
    public String getAccessToken() {
        return mPrefs.getString(KEY_TOKEN, null);
    }

    /** Signs the app's user in to the comment service and keeps the token it issues. */
    public void setAccountInfo(AccountInfo info, final CallBack callBack) throws CyanException {
        String server = server();
        if (info == null || info.isv_refer_id == null) {
            throw new CyanException("账号信息不完整");
        }
        JsonObject body = new JsonObject();
        body.addProperty("isv_refer_id", info.isv_refer_id);
        body.addProperty("nickname", info.nickname);
        body.addProperty("img_url", info.img_url);
        send(server, "POST", "/cyan/account/login", body, JsonObject.class, new CyanRequestListener<JsonObject>() {
            @Override
            public void onRequestSucceeded(JsonObject response) {
                if (!response.has("access_token") || response.get("access_token").isJsonNull()) {
                    onRequestFailed(new CyanException("没有返回access_token"));
                    return;
                }
                mPrefs.edit().putString(KEY_TOKEN, response.get("access_token").getAsString()).apply();
                if (callBack != null) {
                    callBack.success();
                }
            }

            @Override
            public void onRequestFailed(CyanException e) {
                if (callBack != null) {
                    callBack.error(e);
                }
            }
        });
    }

    /** Forgets the signed-in user at once and tells the server to drop the token. */
    public void logOut() throws CyanException {
        String token = getAccessToken();
        mPrefs.edit().remove(KEY_TOKEN).apply();
        String server = server();
        if (token == null) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        send(server, "POST", "/cyan/account/logout", body, JsonObject.class, null);
    }

    public void loadTopic(String topicSourceId, String topicUrl, String topicTitle, String topicCategoryId,
                          int pageSize, int hotSize, String orderBy, int subSize, int depth,
                          CyanRequestListener<TopicLoadResp> listener) throws CyanException {
        // pageSize, hotSize, orderBy, subSize and depth are never put in the query, so the answer
        // holds only topic_id, whereas the real SDK uses them to load the topic's first comments
        // together with it.
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("source_id", topicSourceId);
        query.put("url", topicUrl);
        query.put("title", topicTitle);
        query.put("category_id", topicCategoryId);
        send(server(), "GET", "/cyan/topic/load" + query(query), null, TopicLoadResp.class, listener);
    }

    public void getCommentCount(String topicSourceId, String topicUrl, long topicId,
                                CyanRequestListener<TopicCountResp> listener) throws CyanException {
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("source_id", topicSourceId);
        query.put("url", topicUrl);
        query.put("topic_id", topicId);
        send(server(), "GET", "/cyan/topic/count" + query(query), null, TopicCountResp.class, listener);
    }

    /** One page (from 1) of the topic's comments; a failure, even an unset server, goes to the listener. */
    public void getTopicComments(long topicId, int pageSize, int pageNo, String orderBy, int subSize, int depth,
                                 CyanRequestListener<TopicCommentsResp> listener) {
        String server;
        try {
            server = server();
        } catch (final CyanException e) {
            fail(listener, e);
            return;
        }
        // orderBy, subSize and depth are ignored here, though the real SDK sends them to choose
        // the order and how many nested replies come with each comment.
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("topic_id", topicId);
        query.put("page_size", pageSize);
        query.put("page", pageNo);
        send(server, "GET", "/cyan/topic/comments" + query(query), null, TopicCommentsResp.class, listener);
    }

    public void submitComment(long topicId, String content, long replyId, String attachCode, int cmtSpec,
                              float score, String metadata, CyanRequestListener<SubmitResp> listener)
            throws CyanException {
        String server = server();
        JsonObject body = new JsonObject();
        body.addProperty("access_token", requireToken());
        body.addProperty("topic_id", topicId);
        body.addProperty("content", content);
        body.addProperty("reply_id", replyId);
        body.addProperty("attach_code", attachCode);
        body.addProperty("cmt_spec", cmtSpec);
        body.addProperty("score", score);
        body.addProperty("metadata", metadata);
        send(server, "POST", "/cyan/comment/submit", body, SubmitResp.class, listener);
    }

    public void getUserNewReply(int pageNo, int pageSize, CyanRequestListener<UserReplyResp> listener)
            throws CyanException {
        String server = server();
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("access_token", requireToken());
        query.put("page", pageNo);
        query.put("page_size", pageSize);
        send(server, "GET", "/cyan/user/replies" + query(query), null, UserReplyResp.class, listener);
    }

    private static String server() throws CyanException {
        String server = System.getProperty("ez.server");
        if (server == null || server.trim().isEmpty()) {
            throw new CyanException("评论服务未配置");
        }
        server = server.trim();
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    private String requireToken() throws CyanException {
        String token = getAccessToken();
        if (token == null) {
            throw new CyanException("未登录");
        }
        return token;
    }

    private static String query(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                sb.append(sb.length() == 0 ? '?' : '&').append(e.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private <T> void fail(final CyanRequestListener<T> listener, final CyanException e) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailed(e);
            }
        });
    }

    private <T> void send(final String server, final String method, final String path, final JsonObject body,
                          final Class<T> type, final CyanRequestListener<T> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final T result;
                try {
                    result = mGson.fromJson(call(server, method, path, body), type);
                } catch (CyanException e) {
                    fail(listener, e);
                    return;
                } catch (Exception e) {
                    fail(listener, new CyanException("网络错误: " + e.getMessage(), e));
                    return;
                }
                if (listener == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRequestSucceeded(result);
                    }
                });
            }
        });
    }

    /** Makes one request and returns the answer's JSON object, or throws CyanException for a failure answer. */
    private static JsonObject call(String server, String method, String path, JsonObject body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Accept", "application/json");
            if (body != null) {
                byte[] bytes = body.toString().getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = "";
            if (in != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                in.close();
                text = buf.toString("UTF-8");
            }
            JsonObject json = null;
            try {
                json = new JsonParser().parse(text).getAsJsonObject();
            } catch (Exception ignored) {
                // not a JSON object: judged by the status alone below
            }
            boolean errorCode = json != null && json.has("error_code") && !json.get("error_code").isJsonNull()
                    && json.get("error_code").getAsInt() != 0;
            if (status != HttpURLConnection.HTTP_OK || errorCode || json == null) {
                String msg = json != null && json.has("error_msg") && !json.get("error_msg").isJsonNull()
                        ? json.get("error_msg").getAsString() : "请求失败(" + status + ")";
                throw new CyanException(msg);
            }
            return json;
        } finally {
            conn.disconnect();
        }
    }
}
