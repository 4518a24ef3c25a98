/*
 * Wraps a BaseCall so that each execute, enqueue or enqueueAsync first checks the global
 * NetworkSettings.enabled flag. While the flag is off, the method answers with a response carrying
 * error code -3001 and never touches the network. setRequest must run before any of these methods,
 * because it configures the wrapped call and builds the NetworkCall they forward to.
 */
package com.youku.network.call;

import com.youku.network.NetworkResponse;
import com.youku.network.NetworkSettings;
import com.youku.network.RequestConfig;
import com.youku.network.ResponseCallback;

public class CallDispatcher
{
    /**
     * Stays null until setRequest runs, so forwarding before that fails with a
     * NullPointerException.
     */
    private NetworkCall converter;
    private BaseCall networkCall;
    
    public CallDispatcher(final BaseCall networkCall) {
        this.networkCall = networkCall;
    }
    
    public void setRequest(final RequestConfig requestConfig) {
        this.networkCall.setRequest(requestConfig);
        // The wrapper is created after the request is set, so it wraps an already configured call.
        this.converter = new NetworkCall(this.networkCall);
    }
    
    public NetworkResponse execute() {
        final NetworkResponse buildDisabledResponse = this.buildDisabledResponse();
        if (buildDisabledResponse != null) {
            return buildDisabledResponse;
        }
        return this.converter.execute();
    }
    
    public void enqueue(final ResponseCallback responseCallback) {
        final NetworkResponse buildDisabledResponse = this.buildDisabledResponse();
        if (buildDisabledResponse != null) {
            // The disabled result is delivered synchronously on the caller's thread; with a null
            // callback it is simply dropped.
            if (responseCallback != null) {
                responseCallback.onResponse(buildDisabledResponse);
            }
        }
        else {
            this.converter.enqueue(responseCallback);
        }
    }
    
    public void enqueueAsync(final ResponseCallback responseCallback) {
        final NetworkResponse buildDisabledResponse = this.buildDisabledResponse();
        // The disabled path calls the callback directly on the current thread, not through the
        // main-thread route used by the enabled path.
        if (buildDisabledResponse != null) {
            if (responseCallback != null) {
                responseCallback.onResponse(buildDisabledResponse);
            }
        }
        else {
            this.converter.enqueueOnMainThread(responseCallback);
        }
    }
    
    /**
     * Returning null means networking is enabled, which each caller treats as permission to
     * proceed.
     */
    private NetworkResponse buildDisabledResponse() {
        if (!NetworkSettings.enabled) {
            final NetworkResponse create = NetworkResponse.create();
            create.setErrorCode(-3001);
            return create;
        }
        return null;
    }
}
