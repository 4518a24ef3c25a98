/*
 * Wraps a caller's callback so that the bound strategy sees each response first, and the caller's
 * callback, if one was given, gets it after.
 */
package com.youku.network.call;

import com.youku.network.NetworkResponse;
import com.youku.network.ResponseCallback;

public class CallbackWrapper implements ResponseCallback {
    private ResponseCallback callback;
    private CallStrategy strategy;

    public CallbackWrapper(ResponseCallback callback, CallStrategy strategy) {
        this.callback = callback;
        this.strategy = strategy;
    }

    @Override
    public void onResponse(NetworkResponse response) {
        // The strategy runs before the caller's callback and is not null-checked, so it must be
        // set.
        dispatchResponse(response);
        if(callback!=null){
            callback.onResponse(response);
        }
    }

    private void dispatchResponse(NetworkResponse response) {
        strategy.onResponse(response);
    }


}
