/*
 * Static ad-tracking hooks. report and the item callbacks only write debug log lines, and
 * trackClick is the single method that sends a network request.
 */
package com.youku.cloud.base;

import android.content.Context;
import android.text.TextUtils;

import com.youku.cloud.module.AdItem;
import com.youku.cloud.utils.DebugLog;
import com.youku.cloud.utils.HttpClient;

/**
 * Ad life-cycle tracking: phase/code reports go to the log, clicks to the ad's click-monitor url.
 */
public class AdTracker {
    private static final String TAG = "AdTracker";

    /** phase 1 request, 2 answer, 3 play; cpt the play point; code the result. */
    public static void report(Context context, int phase, int cpt, int code) {
        DebugLog.d(TAG, "phase=" + phase + " cpt=" + cpt + " code=" + code);
    }

    public static void prepareAd(AdItem item) {
        // Each item hook logs the item's RS field, or null for a null item, so a missing item does
        // not throw.
        DebugLog.d(TAG, "prepare " + (item != null ? item.RS : null));
    }

    public static void loadAdResource(AdItem item) {
        DebugLog.d(TAG, "load " + (item != null ? item.RS : null));
    }

    public static void releaseAd(AdItem item) {
        DebugLog.d(TAG, "release " + (item != null ? item.RS : null));
    }

    public static void onAdSkipped(AdItem item) {
        DebugLog.d(TAG, "skipped " + (item != null ? item.RS : null));
    }

    public static void trackClick(String clickMonitorUrl) {
        // Null or empty urls are skipped; others get a GET through the shared HttpClient with both
        // extra arguments null.
        if (!TextUtils.isEmpty(clickMonitorUrl)) {
            HttpClient.getInstance().get(clickMonitorUrl, null, null);
        }
    }
}
