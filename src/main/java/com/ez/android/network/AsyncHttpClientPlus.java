/*
 * Extends the async HTTP client so a GET can carry cache parameters. The extra get overload stores
 * them in a field and then delegates to the base get. While building the request, the base class
 * calls newAsyncHttpRequest, which returns the cache-aware AsyncHttpRequestPlus whenever that
 * field is set.
 */
package com.ez.android.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * AsyncHttpClient that uses a cache-aware request once cache params have been given.
 */
public class AsyncHttpClientPlus extends AsyncHttpClient {
    
    protected CacheParams mCacheParams;
    
    @Override
    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client,
            HttpContext httpContext, HttpUriRequest uriRequest,
            String contentType,
            ResponseHandlerInterface responseHandler, Context context) {
        // Checks the field rather than a per-call argument, so the choice depends on whatever get
        // stored last.
        if(mCacheParams!=null) {
            return new AsyncHttpRequestPlus(client, httpContext, uriRequest ,mCacheParams, responseHandler);
        } else {
            return super.newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
        }
    }

    public RequestHandle get(Context context, String url, CacheParams cache, ResponseHandlerInterface responseHandler) {
        // The field is not cleared afterwards, so later requests on this client, plain gets
        // included, keep these cache parameters.
        mCacheParams = cache;
        return super.get(context, url, responseHandler);
    }
    
}
