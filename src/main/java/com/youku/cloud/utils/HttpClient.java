/*
 * Runs each GET on a new thread named cloud-http and posts the outcome to the main looper through
 * deliver. onRequestStart runs on the caller's thread before that thread starts. The target url is
 * the given url with the params appended and then passed through UpsNetworkClient.withServer.
 * Answers with a 2xx code go to onSuccess, while other codes and exceptions go to onFailure with
 * whatever code, headers and body were read before the failure.
 */
package com.youku.cloud.utils;

import android.os.Handler;
import android.os.Looper;

import com.youku.cloud.utils.http.HttpParams;
import com.youku.cloud.utils.http.async.HttpCallback;
import com.youku.playerservice.data.request.service.UpsNetworkClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * GET requests of the cloud player on a worker thread; the callback runs on the main thread.
 * Urls take scheme, host and port from the ez.server setting when it is set.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    /**
     * Bound to the main looper, so callbacks run on the main thread whichever thread calls get.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void get(final String url, final HttpParams params, final HttpCallback callback) {
        if (callback != null) {
            callback.onRequestStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String target = url;
                if (params != null) {
                    target += (url.contains("?") ? "&" : "?") + params.toQueryString();
                }
                // Stays 0 when the connection fails before any response, and deliver then reports
                // a failure.
                int code = 0;
                Map<String, List<String>> headers = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(UpsNetworkClient.withServer(target)).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestProperty("User-Agent", AppContext.userAgent);
                    code = connection.getResponseCode();
                    headers = connection.getHeaderFields();
                    // Codes of 400 and above carry their body on the error stream, which may be
                    // null, so the body is read in both cases.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                        in.close();
                    }
                    connection.disconnect();
                    // The body is decoded as UTF-8 whatever charset the server names.
                    deliver(callback, code, headers, out.toString("UTF-8"), null);
                } catch (Exception e) {
                    deliver(callback, code, headers, null, e);
                }
            }
        }, "cloud-http").start();
    }

    private void deliver(final HttpCallback callback, final int code, final Map<String, List<String>> headers,
                         final String content, final Throwable error) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                // Only a 2xx code without an exception counts as success; a 304 or a 404 goes to
                // onFailure together with its body.
                if (error == null && code >= 200 && code < 300) {
                    callback.onSuccess(code, headers, content);
                } else {
                    callback.onFailure(code, headers, content, error);
                }
            }
        });
    }
}
