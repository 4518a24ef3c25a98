/*
 * Wraps one request and the CallDispatcher chosen for it. setRequest and setCallListener fill the
 * call, execute hands the request to the RequestHolder and the dispatcher, and getResponse returns
 * the dispatcher's result.
 */
package com.youku.network;

import com.youku.network.call.BaseCall;
import com.youku.network.call.CallDispatcher;
import com.youku.network.request.RequestHandler;
import com.youku.network.request.RequestHolder;

public class NetworkCall {

    public static volatile boolean enabled = true;

    /**
     * Package-private so the Runnables in this package can enqueue on it; null until
     * setCallListener runs.
     */
    CallDispatcher callExecutor;
    private RequestHandler callbacks = new RequestHolder<>();
    private RequestConfig request;

    /**
     * setCallListener must run first, because callExecutor starts null.
     */
    final void execute() {
        callbacks.setRequest(request);
        callExecutor.setRequest(request);
    }

    public NetworkResponse getResponse() {
        return callExecutor.execute();
    }

    public void setCallListener(BaseCall baseCall) {
        callExecutor = new CallDispatcher(baseCall);
    }

    public void setRequest(RequestConfig request) {
        this.request = request;
    }

}
