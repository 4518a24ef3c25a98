/*
 * OkHttp Callback that turns the outcome of an async call into a NetworkResponse and hands it to a
 * ResponseCallback. The callback runs either directly on OkHttp's callback thread or on a
 * Handler's thread. deliver is public so a timeout can compete with the real result, and an
 * AtomicBoolean lets only the first delivery through.
 */
package com.youku.network.call;

import android.os.Handler;

import com.youku.network.NetworkResponse;
import com.youku.network.ResponseCallback;
import com.youku.network.config.ErrorCodes;
import com.youku.network.converter.ConverterFactory;
import com.youku.network.converter.OkHttpConverter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OkHttpListener implements Callback
{
    private Handler handler;
    private NetworkResponse response;
    ResponseCallback callback;
    private OkHttpConverter converter;
    /**
     * Set to true by the first deliver; any later delivery, such as a timeout after the real
     * response, is dropped.
     */
    private AtomicBoolean delivered;
    
    public OkHttpListener(final Handler handler, final ResponseCallback callback, final ConverterFactory converterFactory) {
        // Prefilled so that onFailure has an object to attach the error to.
        this.response = NetworkResponse.create();
        this.delivered = new AtomicBoolean(false);
        this.handler = handler;
        this.callback = callback;
        // The factory must actually be an OkHttpConverter, otherwise construction throws
        // ClassCastException.
        this.converter = (OkHttpConverter)converterFactory;
    }
    
    public OkHttpListener(final ResponseCallback responseCallback, final ConverterFactory converterFactory) {
        this(null, responseCallback, converterFactory);
    }
    
    @Override
    public void onFailure(final Call call, final IOException ex) {
        this.response.setError(ex);
        // The IOException and the fallback code -3004 go to ErrorCodes.buildError, whose result
        // replaces the stored response.
        this.response = ErrorCodes.buildError(this.response, ex, -3004);
        this.deliver(this.response);
    }
    
    @Override
    public void onResponse(final Call call, final Response response) {
        // The converted response replaces the prefilled one.
        this.response = this.converter.convert(response);
        this.deliver(this.response);
    }
    

    public void deliver(final NetworkResponse response) {
        // compareAndSet claims delivery even when the callback is null, so later deliveries are
        // still suppressed.
        if (this.delivered.compareAndSet(false, true) && this.callback != null) {
            if (this.handler != null) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpListener.this.callback.onResponse(response);
                    }
                });
            }
            else {
                this.callback.onResponse(response);
            }
        }
    }
}
