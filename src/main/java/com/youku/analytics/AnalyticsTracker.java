/*
 * Thin static front over AnalyticsAgent for page events.
 */
package com.youku.analytics;

import java.util.HashMap;

/**
 * Click and custom-event tracking of the player's pages.
 */
public class AnalyticsTracker {

    public static void trackClick(String page, String eventName, HashMap<String, String> args) {
        // Clicks use the fixed event id 2101, the event name as first argument and empty second
        // and third arguments.
        AnalyticsAgent.trackCustomEvent(page, 2101, eventName, "", "", args);
    }

    public static void trackCustomEvent(String page, int eventId, String arg1, String arg2, String arg3,
                                        HashMap<String, String> args) {
        AnalyticsAgent.trackCustomEvent(page, eventId, arg1, arg2, arg3, args);
    }
}
