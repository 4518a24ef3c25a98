package com.youku.network.call;

import com.youku.network.Converters;
import com.youku.network.NetworkResponse;
import com.youku.network.RequestConfig;
import com.youku.network.ResponseCallback;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.intf.MtopBuilder;

public class MtopCall extends BaseCall {

    private ApiID apiId;
    private MtopBuilder mtopBuilder;

    @Override
    protected void setRequest(RequestConfig request) {
        this.request = request;
        converter = new Converters.MtopConverter<>();
        // The builder is made once per request; each enqueue adds another listener to it.
        mtopBuilder = ((Converters.MtopConverter) converter).toMtopBuilder(request);
    }

    /**
     * send synchronized request
     * @return the response
     */
    public NetworkResponse execute() {
        return converter.convert(mtopBuilder.syncRequest());
    }

    /**
     * send the request asynchronously
     * @param callback the callback for callback responseState
     */
    public void enqueue(ResponseCallback callback){
        // The listener is added before the async request starts so no response can arrive without
        // it.
        mtopBuilder.addListener(new MtopListener(callback, converter));
        // Keeping the ApiID lets cancel stop this request; a later enqueue replaces it.
        apiId = mtopBuilder.asyncRequest();
    }

    /**
     * send the request asynchronously, and callback the responseState onMainThread
     * @param callback the callback for callback responseState
     */
    public void enqueueOnMainThread(ResponseCallback callback){
        // The shared handler lets the listener post the callback on the main thread.
        mtopBuilder.addListener(new MtopListener(callback, handler, converter));
        apiId = mtopBuilder.asyncRequest();
    }

    public void cancel(){
        // no api call to cancel until an async request has been sent
        if(apiId!=null){
            apiId.cancelApiCall();
        }
    }
}
