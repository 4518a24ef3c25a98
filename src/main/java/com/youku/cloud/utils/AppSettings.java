/*
 * sessionId is a fresh random UUID with its dashes removed (32 hex characters), made once per
 * process when the class loads.
 */
package com.youku.cloud.utils;

import java.util.UUID;

/**
 * Per-process settings of the cloud player: the session id and the caller tag of requests.
 */
public class AppSettings {
    public static String sessionId = UUID.randomUUID().toString().replace("-", "");
    public static String tag = "cloud";

    public static String getTag() {
        return tag;
    }
}
