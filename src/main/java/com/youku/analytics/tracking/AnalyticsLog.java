/*
 * Sends Android log lines only while the static debug switch is on, and prefixes each message with
 * the current thread's description.
 */
package com.youku.analytics.tracking;

import android.util.Log;

public class AnalyticsLog {
    private static final String TAG = "Youku_Analytics";
    private static boolean debugEnabled;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Each logging method returns 0 whether or not it logged, so the return value tells the caller
     * nothing.
     */
    public static int debugWithTag(String str, String str2) {
        if (debugEnabled) {
            Log.d(str, formatMessage(str2));
        }
        return 0;
    }

    public static int debug(String str) {
        if (debugEnabled) {
            Log.d(TAG, formatMessage(str));
        }
        return 0;
    }

    public static int error(String str) {
        if (debugEnabled) {
            Log.e(TAG, formatMessage(str));
        }
        return 0;
    }

    private static String formatMessage(String str) {
        return Thread.currentThread().toString() + ": " + str;
    }
}
