/*
 * Builds the app's API URLs and sends GET and POST requests through one shared loopj client.
 * Relative calls take a version prefix, or v1.2 when none is given, and go through
 * getAbsoluteApiUrl; absolute calls go straight to getAbs and postAbs. Both paths pass through
 * rewriteUrl, which reads the server setting on every call, so setting or clearing it takes effect
 * on the next request. The client is created lazily under the class lock and reused by all
 * requests.
 */
package com.ez.android.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.telvitia.common.kit.log.TLog;

/**
 * The loopj client of the app's API. Relative paths resolve under {@link #HOST}: unversioned
 * ones under /v1.2/, versioned ones under /&lt;version&gt;/. When the system property
 * {@value #SERVER_PROPERTY} is set (e.g. http://127.0.0.1:8765), it replaces scheme, host and port
 * of every URL, absolute ones included.
 */
public class ApiHttpClient {

    private static final String TAG = "ApiHttpClient";

    /** Setting that points every request of the app at another server. */
    public static final String SERVER_PROPERTY = "ez.server";
    public static final String HOST = "https://app.service.example";
    public static final String DEFAULT_VERSION = "v1.2";

    /**
     * Created on first use by getHttpClient and never replaced afterwards.
     */
    private static AsyncHttpClient sClient;

    public static synchronized AsyncHttpClient getHttpClient() {
        if (sClient == null) {
            // loopj shares one HttpContext between parallel requests, and httpclient keeps each request's
            // connection in it: a request could pick up another's released connection ("shut down").
            sClient = new AsyncHttpClient() {
                @Override
                protected com.loopj.android.http.AsyncHttpRequest newAsyncHttpRequest(org.apache.http.impl.client.DefaultHttpClient client,
                        org.apache.http.protocol.HttpContext shared, org.apache.http.client.methods.HttpUriRequest request,
                        String contentType, ResponseHandlerInterface handler, android.content.Context context) {
                    // A BasicHttpContext built on the shared one reads attributes it lacks from
                    // the shared context but keeps its own writes, so each request stores its
                    // connection in a context of its own.
                    return super.newAsyncHttpRequest(client, new org.apache.http.protocol.BasicHttpContext(shared), request,
                            contentType, handler, context);
                }
            };
            // 20 000 ms, applied to every request this client sends.
            sClient.setTimeout(20 * 1000);
        }
        return sClient;
    }

    /**
     * Replaces scheme://host[:port] of the url with the {@value #SERVER_PROPERTY} setting when it
     * is set; otherwise returns the url unchanged.
     */
    public static String rewriteUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // An unset or blank setting, or a null url, leaves the url as it is.
        if (server == null || server.trim().length() == 0 || url == null) {
            return url;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // A url without "://", such as a relative path, has no authority to replace and is
        // returned unchanged.
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int end = url.length();
        for (int i = scheme + 3; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                end = i;
                break;
            }
        }
        return server + url.substring(end);
    }

    public static String getAbsoluteApiUrl(String partUrl) {
        return getAbsoluteApiUrl(DEFAULT_VERSION, partUrl);
    }

    public static String getAbsoluteApiUrl(String version, String partUrl) {
        // At most one leading slash is dropped, so "/store/tabs.php" and "store/tabs.php" both
        // give HOST + "/v1.2/store/tabs.php".
        String path = partUrl.startsWith("/") ? partUrl.substring(1) : partUrl;
        return rewriteUrl(HOST + "/" + version + "/" + path);
    }

    public static RequestHandle get(String partUrl, ResponseHandlerInterface handler) {
        return get(DEFAULT_VERSION, partUrl, null, handler);
    }

    public static RequestHandle get(String partUrl, RequestParams params, ResponseHandlerInterface handler) {
        return get(DEFAULT_VERSION, partUrl, params, handler);
    }

    public static RequestHandle get(String version, String partUrl, RequestParams params, ResponseHandlerInterface handler) {
        return getAbs(getAbsoluteApiUrl(version, partUrl), params, handler);
    }

    public static RequestHandle getAbs(String url, RequestParams params, ResponseHandlerInterface handler) {
        // The url is rewritten here as well, because absolute urls passed in directly never went
        // through getAbsoluteApiUrl.
        String target = rewriteUrl(url);
        TLog.log(TAG, "GET " + target + (params != null ? "&" + params : ""));
        return getHttpClient().get(target, params, handler);
    }

    public static RequestHandle post(String partUrl, RequestParams params, ResponseHandlerInterface handler) {
        return post(DEFAULT_VERSION, partUrl, params, handler);
    }

    public static RequestHandle post(String version, String partUrl, RequestParams params, ResponseHandlerInterface handler) {
        return postAbs(getAbsoluteApiUrl(version, partUrl), params, handler);
    }

    public static RequestHandle postAbs(String url, RequestParams params, ResponseHandlerInterface handler) {
        // The params go in the POST body; only the url is rewritten.
        String target = rewriteUrl(url);
        TLog.log(TAG, "POST " + target + (params != null ? "&" + params : ""));
        return getHttpClient().post(target, params, handler);
    }
}
