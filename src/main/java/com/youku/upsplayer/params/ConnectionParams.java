/*
 * Plain holder; the timeouts stay 0 when the keyword path receives no entry.
 */
package com.youku.upsplayer.params;

/**
 * Connection settings of one video-info request: cookie, token and timeouts in ms.
 */
public class ConnectionParams {
    public String cookie;
    public String token;
    public int connectTimeout;
    public int readTimeout;
}
