/*
 * Runs a RequestConfig through OkHttp. setRequest derives a per-request client from one shared
 * OkHttpClient, adding timeouts, redirects, an optional RetryInterceptor and a DNS resolver, and
 * prebuilds the okhttp Request that execute and both enqueue methods use. A setup failure or
 * missing connectivity is stored in cachedResponse and returned by later calls instead of sending
 * anything. Async calls also schedule a timeout that delivers -3017 and cancels the call, and the
 * listener lets only the first of the two results reach the callback.
 */
package com.youku.network.call;

import android.os.Handler;
import android.text.TextUtils;

import anet.channel.status.NetworkStatusHelper;

import com.youku.network.NetworkExecutors;
import com.youku.network.NetworkResponse;
import com.youku.network.RequestConfig;
import com.youku.network.ResponseCallback;
import com.youku.network.config.ErrorCodes;
import com.youku.network.converter.OkHttpConverter;
import com.youku.network.policy.RetryPolicy;
import com.youku.network.url.UrlHostReplacer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpCall extends BaseCall
{
	/**
	 * Every per-request client is derived from this one through newBuilder, so they share its
	 * connection pool and dispatcher.
	 */
	private static OkHttpClient sharedClient = new OkHttpClient();

    private OkHttpClient client;
    /**
     * Holds only the most recently created call, which is the one cancel acts on.
     */
    private Call activeCall;
    private NetworkResponse defaultResponse;
    /**
     * A non-null value means the outcome is already known, so execute, enqueue and
     * enqueueOnMainThread return it without creating a call.
     */
    private NetworkResponse cachedResponse;
    private RetryInterceptor retryInterceptor;
    private Request request2;

    public OkHttpCall() {
        this.defaultResponse = NetworkResponse.create();
    }

    @Override
    public void setRequest(final RequestConfig request) {
        this.request = request;
        try {
            // OkHttp's own retry on connection failure is switched off, so retries come only from
            // the RetryInterceptor, which is added when getRetryTimes is above zero.
            final OkHttpClient.Builder newBuilder = OkHttpCall.sharedClient.newBuilder()
            		.connectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS)
            		.readTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS)
            		.followRedirects(request.isFollowRedirect())
            		.retryOnConnectionFailure(false);
            if (request.getRetryTimes() > 0) {
                newBuilder.addInterceptor(this.retryInterceptor = new RetryInterceptor(this, request.getRetryTimes()));
            }
            // When both an app key and a host are set, the URL's host is rewritten and RequestDns
            // resolves every lookup from the app key value; otherwise DefaultDns is used.
            if (!TextUtils.isEmpty(request.getAppKey()) && !TextUtils.isEmpty(request.getHost())) {
                request.setUrl(UrlHostReplacer.replaceHost(request.getUrl(), request.getHost()));
                newBuilder.dns(new RequestDns(this, request));
            }
            else {
                newBuilder.dns(new DefaultDns(this));
            }
            this.client = newBuilder.build();
            this.converter = new OkHttpConverter<>();
            this.request2 = ((OkHttpConverter)this.converter).buildRequest(request);
            // Clears any error left by an earlier setRequest, so the new request can run.
            this.cachedResponse = null;
        }
        catch (Exception ex) {
            // Any exception while building the client or request becomes a -3006 response carrying
            // the exception, which the run methods then return unchanged.
            ex.printStackTrace();
            (this.cachedResponse = NetworkResponse.create()).setError(ex);
            this.cachedResponse.setErrorCode(-3006);
        }
    }
    
    @Override
    public NetworkResponse execute() {
        if (this.cachedResponse != null) {
            return this.cachedResponse;
        }
        try {
            this.activeCall = this.client.newCall(this.request2);
            return this.converter.convert(this.activeCall.execute());
        }
        catch (IOException ex) {
            // An I/O failure from the synchronous call is attached to a fresh response and passed
            // to ErrorCodes.buildError with -3005.
            ex.printStackTrace();
            final NetworkResponse create = NetworkResponse.create();
            create.setError(ex);
            return ErrorCodes.buildError(create, ex, -3005);
        }
    }

    @Override
    public void enqueue(final ResponseCallback responseCallback) {
        if (this.cachedResponse != null) {
            // A null handler makes deliver call the callback on the current thread.
            this.deliver(null, responseCallback, this.cachedResponse);
            return;
        }
        if (!NetworkStatusHelper.isConnected()) {
            (this.cachedResponse = NetworkResponse.create()).setErrorCode(-3018);
            this.deliver(null, responseCallback, this.cachedResponse);
            return;
        }
        this.activeCall = this.client.newCall(this.request2);
        final OkHttpListener OkHttpListener = new OkHttpListener(responseCallback, this.converter);
        this.activeCall.enqueue(OkHttpListener);
        // The timeout is scheduled right after enqueue; the listener's one-time guard decides
        // whether it or the real response reaches the callback.
        this.scheduleRetry(OkHttpListener);
    }

    @Override
    public void enqueueOnMainThread(final ResponseCallback responseCallback) {
        if (this.cachedResponse != null) {
            // Cached results go through this.handler, so a callback bound to that handler runs on
            // its thread.
            this.deliver(this.handler, responseCallback, this.cachedResponse);
            return;
        }
        if (!NetworkStatusHelper.isConnected()) {
            (this.cachedResponse = NetworkResponse.create()).setErrorCode(-3018);
            // Like the cached path above, the offline error is delivered through the handler.
            this.deliver(this.handler, responseCallback, this.cachedResponse);
            return;
        }
        this.activeCall = this.client.newCall(this.request2);
        final OkHttpListener OkHttpListener = new OkHttpListener(this.handler, responseCallback, this.converter);
        this.activeCall.enqueue(OkHttpListener);
        this.scheduleRetry(OkHttpListener);
    }
    
    // Delivers a -3017 error and cancels the call once the whole read time for all attempts has passed.
    private void scheduleRetry(final OkHttpListener listener) {
        // Runs only when RetryPolicy is enabled. The delay covers every attempt: a 10000 ms read
        // timeout with 2 retries gives 10000 * 3 = 30000 ms.
        if (RetryPolicy.isEnabled()) {
            final int n = this.request.getReadTimeout() * (this.request.getRetryTimes() + 1);
            // A read timeout of zero or less gives n <= 0, so no timeout is scheduled.
            if (n > 0) {
                NetworkExecutors.getScheduledExecutor().schedule(new Runnable() {
                    @Override
                    public void run() {
                        final NetworkResponse create = NetworkResponse.create();
                        create.setErrorCode(-3017);
                        // If the real response was already delivered, the listener ignores this
                        // one, but cancel is still called.
                        listener.deliver(create);
                        OkHttpCall.this.cancel();
                    }
                }, n, TimeUnit.MILLISECONDS);
            }
        }
    }
    
    @Override
    public void cancel() {
        if (this.activeCall != null) {
            try {
                // Throwables from cancel are swallowed, so neither the timeout task nor a direct
                // caller fails here.
                this.activeCall.cancel();
            }
            catch (Throwable t) {}
        }
    }
    
    /**
     * Returns the number of retries made so far by the interceptor, or 0 when no interceptor was
     * installed.
     */
    public int getRetryCount() {
        if (this.retryInterceptor != null) {
            return this.retryInterceptor.getRetryCount();
        }
        return 0;
    }
 
    /**
     * Unlike OkHttpListener.deliver, this has no once-only guard; each call reaches the callback.
     */
    private void deliver(final Handler handler, final ResponseCallback callback, final NetworkResponse response) {
        if (callback != null) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response);
                    }
                });
            }
            else {
                callback.onResponse(response);
            }
        }
    }
}
