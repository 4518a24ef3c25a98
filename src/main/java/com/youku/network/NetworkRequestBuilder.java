/*
 * Builds a NetworkCall by filling one RequestConfig through chained setters, then choosing the
 * transport in build. Each setter writes straight into that RequestConfig, except setCallType,
 * which is kept in the builder. build attaches the request and picks DegradableCall, OkHttpCall or
 * MtopCall by call type. It then calls execute so the request reaches the dispatcher. Calling
 * build twice on one builder gives both calls the same RequestConfig object.
 */
package com.youku.network;

import com.youku.httpcommunication.Logger;
import com.youku.network.call.DegradableCall;
import com.youku.network.call.MtopCall;
import com.youku.network.call.OkHttpCall;
import com.youku.network.config.YKNetworkConfig;
import com.youku.network.config.YKNetworkConfig$CallType;
import com.youku.network.strategy.CallTypeResolver;

public class NetworkRequestBuilder {
    /**
     * Created once per builder; build passes this same object to the call, not a copy.
     */
    private RequestConfig request = RequestConfig.create();
    /**
     * Null until setCallType runs. build fills it in when it is null, so a second build reuses the
     * derived type.
     */
    private YKNetworkConfig$CallType callType = null;

    public NetworkRequestBuilder() {
    }

    public NetworkRequestBuilder setAction(String action) {
        request.setAction(action);
        return this;
    }

    public NetworkRequestBuilder setUrl(String url){
        request.setUrl(url);
        return this;
    }

    public NetworkRequestBuilder setAppKey(String key){
        request.setAppKey(key);
        return this;
    }

    public NetworkRequestBuilder setHost(String host){
        request.setHost(host);
        return this;
    }

    /**
     * Read only in build, where it replaces the selection based on url and action.
     */
    public NetworkRequestBuilder setCallType(YKNetworkConfig$CallType type){
        this.callType = type;
        return this;
    }

    public NetworkRequestBuilder setConnectTimeout(int timeout){
        request.setConnectTimeout(timeout);
        return this;
    }

    public NetworkRequestBuilder setReadTimeout(int timeout){
        request.setReadTimeout(timeout);
        return this;
    }

    public NetworkRequestBuilder setSocketTimeout(int timeout){
        request.setSocketTimeout(timeout);
        return this;
    }

    public NetworkRequestBuilder setWriteTimeout(int timeout){
        request.setWriteTimeout(timeout);
        return this;
    }

    public NetworkRequestBuilder setMethod(String method){
        request.setMethod(method);
        return this;
    }

    public NetworkRequestBuilder setFollowRedirect(boolean followRedirect){
        request.setFollowRedirect(followRedirect);
        return this;
    }

    /**
     * A repeated key keeps the last value, because RequestConfig stores params in a HashMap.
     */
    public NetworkRequestBuilder addQueryParam(String key, String value){
        request.addQueryParam(key, value);
        return this;
    }

    public NetworkRequestBuilder addExtHeader(String key, String value){
        request.addExtHeader(key, value);
        return this;
    }

    public NetworkRequestBuilder setApiName(String name) {
        request.setApiName(name);
        return this;
    }

    public NetworkRequestBuilder setApiVersion(String version) {
        request.setApiVersion(version);
        return this;
    }

    public NetworkRequestBuilder setData(String data) {
        request.setData(data);
        return this;
    }

    public NetworkRequestBuilder setNeedEcode(boolean need) {
        request.setNeedEcode(need);
        return this;
    }

    public NetworkCall build(){
        NetworkCall call = new NetworkCall();
        // Set before the switch so that execute below has a request to pass on.
        call.setRequest(request);
        // without an explicit call type, derive it from the url and the action
        if (callType == null) {
            // Uses only the url, so setUrl must come before build. CallTypeResolver then gets the
            // action and this result, and its return value is used.
            callType = YKNetworkConfig.getCallType(request.getUrl());
            callType = CallTypeResolver.resolve(request.getAction(), callType);
        }
        Logger.d("YKNetwork", "callType---" + callType + "--url--:" + request.getUrl());
        // A switch on a null enum throws NullPointerException, so the resolver must return a type.
        switch (callType){
            case NETWORKSDK:
                call.setCallListener(new DegradableCall());
                break;
            case OKHTTP:
                call.setCallListener(new OkHttpCall());
                break;
            case MTOP:
                call.setCallListener(new MtopCall());
                break;
            default:
                break;
        }
        // Placed after setCallListener so the dispatcher exists when execute hands it the request.
        call.execute();
        return call;
    }
}
