package com.youku.network.call;

import com.youku.network.NetworkResponse;
import com.youku.network.ResponseCallback;

public class NetworkCall{

    private BaseCall call;
    private CallStrategy strategy;
    public NetworkCall(BaseCall call) {
        this.call = call;
        // The strategy is picked once here from the call's runtime type, so a call passed in is
        // never re-examined later.
        chooseStrategy();
    }

    private void chooseStrategy(){
        // Only MtopCall and its subclasses get the Mtop strategy; every other BaseCall, including
        // DegradableCall, falls to the degradable one.
        if(call instanceof MtopCall){
            strategy = new MtopCallStrategy();
        }else{
            strategy = new DegradableCallStrategy();
        }
    }

    /**
     * send synchronized request
     * @return the response
     */
    public NetworkResponse execute() {
        NetworkResponse response = null;
        // The call is bound to the strategy before sending, so the strategy sees it before any
        // response arrives.
        prepare();
        response = call.execute();
        handleResponse(response);
        return response;
    }

    /**
     * send the request asynchronously
     * @param callback the callback for callback responseState
     */
    public void enqueue(ResponseCallback callback){
        prepare();
        // Async responses reach the strategy through the wrapper instead of handleResponse.
        call.enqueue(new CallbackWrapper(callback, strategy));
    }

    /**
     * send the request asynchronously, and callback the responseState onMainThread
     * @param callback the callback for callback responseState
     */
    public void enqueueOnMainThread(ResponseCallback callback){
        prepare();
        call.enqueueOnMainThread(new CallbackWrapper(callback, strategy));
    }

    public void prepare(){
        strategy.bindCall(call);
    };

    public void handleResponse(NetworkResponse response){
        strategy.onResponse(response);
    };
}
