/*
 * Defines the log tag for network code, built from NetworkCall's simple class name.
 */
package com.youku.network.url;

import com.youku.network.NetworkCall;

public class HttpConstants {

    public static final String LOG_TAG =
            "HttpCommunication." + NetworkCall.class.getSimpleName();

}
