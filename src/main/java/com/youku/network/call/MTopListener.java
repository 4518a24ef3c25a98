/*
 * Receives the finish event of an MTOP request, converts its MtopResponse into a NetworkResponse
 * through the MtopConverter, and hands the result to a ResponseCallback. When a Handler is given,
 * the callback runs on that handler's thread; otherwise it runs on whichever thread calls
 * onFinished.
 */
package com.youku.network.call;

import android.os.Handler;

import com.youku.network.NetworkResponse;
import com.youku.network.ResponseCallback;
import com.youku.network.converter.ConverterFactory;
import com.youku.network.converter.MtopConverter;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

public class MTopListener implements MtopCallback.MtopFinishListener
{
    private MtopConverter converter;
    private Handler handler;
    NetworkResponse response;
    ResponseCallback callback;
    
    public MTopListener(final ResponseCallback responseCallback, final ConverterFactory converterFactory) {
        this(responseCallback, null, converterFactory);
    }
    
    public MTopListener(final ResponseCallback responseCallback, final Handler handler, final ConverterFactory converterFactory) {
        this.callback = responseCallback;
        this.handler = handler;
        // The factory must actually be an MtopConverter, otherwise this cast throws
        // ClassCastException while the listener is being constructed.
        this.converter = (MtopConverter)converterFactory;
    }
    
    @Override
    public void onFinished(final MtopFinishEvent mtopFinishEvent, final Object o) {
        final MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
        // The result is kept in a field so the Runnable posted in dispatch can read it later on
        // the handler's thread.
        this.response = this.converter.convert(mtopResponse);
        this.dispatch();
    }
    
    private void dispatch() {
        // With a null callback, the converted response stays only in the field and nothing is
        // notified.
        if (this.callback != null) {
            if (this.handler != null) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MTopListener.this.callback.onResponse(MTopListener.this.response);
                    }
                });
            }
            else {
                this.callback.onResponse(this.response);
            }
        }
    }
}
