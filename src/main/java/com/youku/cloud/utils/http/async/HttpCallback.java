/*
 * Callback base for HttpClient: the success and failure methods are required, and the start and
 * cancel hooks do nothing by default.
 */
package com.youku.cloud.utils.http.async;

import java.util.List;
import java.util.Map;

/**
 * Result of an HTTP request, called on the main thread.
 */
public abstract class HttpCallback {
    /**
     * HttpClient calls this on the thread that calls get, before the request thread starts.
     */
    public void onRequestStart() {
    }

    public abstract void onSuccess(int statesCode, Map<String, List<String>> headers, String content);

    public abstract void onFailure(int statesCode, Map<String, List<String>> headers, String content, Throwable error);

    /** A request that could not be made at all. */
    public void onFailure() {
        // Passes code 0 and nulls, the same shape HttpClient delivers when it fails before any
        // response.
        onFailure(0, null, null, null);
    }

    public void onCancelled() {
    }
}
