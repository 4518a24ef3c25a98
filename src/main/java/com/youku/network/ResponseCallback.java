/*
 * Receives the finished NetworkResponse of an enqueued call.
 */
package com.youku.network;

public interface ResponseCallback {
    void onResponse(NetworkResponse response);
}
