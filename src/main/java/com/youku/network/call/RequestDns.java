/*
 * OkHttp DNS resolver that ignores the hostname OkHttp asks for and resolves the request's app key
 * instead, returning every address InetAddress.getAllByName finds for it.
 */
package com.youku.network.call;

import com.youku.network.RequestConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

class RequestDns implements Dns
{
    final OkHttpCall call;
    final RequestConfig request;
    
    RequestDns(final OkHttpCall call, final RequestConfig request) {
        this.call = call;
        this.request = request;
    }
    
    @Override
    public List<InetAddress> lookup(final String s) throws UnknownHostException {
        // If the app key cannot be resolved, getAllByName throws UnknownHostException, which
        // propagates to OkHttp as a failed lookup.
        return Arrays.asList(InetAddress.getAllByName(this.request.getAppKey()));
    }
}
