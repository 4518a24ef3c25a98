/*
 * Static mutable fields shared across the process; readers always see the latest values set.
 */
package com.youku.cloud.player;

/**
 * The host app's client id and secret for the video service; empty until the host sets them.
 */
public class YoukuProfile {
    public static String clientId = "";
    public static String clientSecret = "";
}
