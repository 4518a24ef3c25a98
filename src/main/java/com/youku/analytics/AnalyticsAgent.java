package com.youku.analytics;

import android.util.Log;

import java.util.HashMap;

/**
 * Entry of the player's usage statistics: custom events by page, event id and name. The events go
 * to the log; no statistics service is reached.
 */
public class AnalyticsAgent {

    public static void trackCustomEvent(String page, int eventId, String arg1, String arg2, String arg3,
                                        HashMap<String, String> args) {
        Log.d("AnalyticsAgent", page + " " + eventId + " " + arg1 + " " + arg2 + " " + arg3 + " " + args);
    }
}
