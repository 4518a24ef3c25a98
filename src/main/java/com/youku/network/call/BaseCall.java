package com.youku.network.call;

import android.os.Handler;
import android.os.Looper;

import com.youku.network.Converters;
import com.youku.network.NetworkResponse;
import com.youku.network.RequestConfig;
import com.youku.network.ResponseCallback;

public class BaseCall{

    /**
     * One handler on the main looper is shared by all calls; subclasses pass it to listeners to
     * deliver callbacks on the main thread.
     */
    protected static Handler handler = new Handler(Looper.getMainLooper());

    protected Converters.ConverterFactory converter;
    protected RequestConfig request;

    /**
     * Does nothing here, so request stays null unless a subclass overrides this.
     */
    protected void setRequest(RequestConfig request){

    }

    public RequestConfig getRequest(){
        return request;
    }

    /**
     * send synchronized request
     * @return the response
     */
    public NetworkResponse execute() {
        // The base call sends nothing and always returns null; subclasses supply the real
        // transport.
        NetworkResponse response = null;
        return response;
    }

    /**
     * send the request asynchronously
     * @param callback the callback for callback responseState
     */
    public void enqueue(ResponseCallback callback){
    }

    /**
     * send the request asynchronously, and callback the responseState onMainThread
     * @param callback the callback for callback responseState
     */
    public void enqueueOnMainThread(ResponseCallback callback){

    }

    public void cancel(){
    }
}
