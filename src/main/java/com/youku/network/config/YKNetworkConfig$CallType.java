/*
 * Lists the three transports through which a request can be sent.
 */
package com.youku.network.config;

public enum YKNetworkConfig$CallType {
    NETWORKSDK, OKHTTP, MTOP
}
