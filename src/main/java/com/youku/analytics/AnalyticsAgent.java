/*
 * Keeps the app key from init in a static field and writes each custom event to the debug log
 * prefixed with it.
 */
package com.youku.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Entry of the player's usage statistics: custom events by page, event id and name. The events go
 * to the log; no statistics service is reached.
 */
public class AnalyticsAgent {

    /**
     * Shared by all callers; stays null until init runs, so earlier events log "null" as their
     * key.
     */
    private static String appKey;

    /** Keeps the app key the events are filed under; the SDK bootstrap calls it once. */
    public static void init(Context context, Application application, boolean debug, String appKey, String channel,
                            String source) {
        AnalyticsAgent.appKey = appKey;
        Log.d("AnalyticsAgent", "init " + appKey + " " + channel + " " + source);
    }

    public static void trackCustomEvent(String page, int eventId, String arg1, String arg2, String arg3,
                                        HashMap<String, String> args) {
        // Nulls and the args map are joined by string concatenation, so nothing here throws on
        // missing values.
        Log.d("AnalyticsAgent", appKey + " " + page + " " + eventId + " " + arg1 + " " + arg2 + " " + arg3 + " " + args);
    }
}
