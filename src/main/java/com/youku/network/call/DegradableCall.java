/*
 * Sends a request through the anet degradable network. setRequest converts the RequestConfig into
 * an anet Request once, and the converter maps each result back to a NetworkResponse. setRequest
 * must run before execute or either enqueue method, since it creates the network and the request
 * they use.
 */
package com.youku.network.call;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;

import com.youku.httpcommunication.Config2;
import com.youku.network.Converters;
import com.youku.network.NetworkResponse;
import com.youku.network.RequestConfig;
import com.youku.network.ResponseCallback;

import java.util.concurrent.Future;

public class DegradableCall extends BaseCall {

    /**
     * Holds the handle of the latest async send for cancel; each enqueue overwrites it.
     */
    private Future<Response> future;

    private Network network;
    private Request anetRequest;

    @Override
    public void setRequest(RequestConfig request) {
        this.request = request;
        network = new DegradableNetwork(Config2.appContext);
        converter = new Converters.DegradableConverter<>();
        anetRequest = ((Converters.DegradableConverter) converter).toRequest(request);
    }

    /**
     * send synchronized request
     * @return the response
     */
    public NetworkResponse execute() {
        // Blocks until the network returns, then the converter maps the anet Response.
        Response anetResponse = network.syncSend(anetRequest, null);
        return converter.convert(anetResponse);
    }

    /**
     * send the request asynchronously
     * @param callback the callback for callback responseState
     */
    public void enqueue(ResponseCallback callback){
        future = network.asyncSend(anetRequest, null, null, new NetworkListener(callback));
    }

    /**
     * send the request asynchronously, and callback the responseState onMainThread
     * @param callback the callback for callback responseState
     */
    public void enqueueOnMainThread(ResponseCallback callback){
        // Passes the shared main-looper handler to the listener along with the callback.
        future = network.asyncSend(anetRequest, null, null, new NetworkListener(handler ,callback));

    }

    public void cancel(){
        // There is nothing to cancel before an async send, since execute never sets future.
        if(future!=null){
            this.future.cancel(true);
        }
    }
}
