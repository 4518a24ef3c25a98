/*
 * Writes to the platform log under one fixed tag and prefixes each message with the class and
 * method that called the helper.
 */
package com.alibaba.analytics.identity;

import android.util.Log;

/**
 * Log helper of the analytics service; messages are tagged with the calling method.
 */
public class Logger {
    private static final String TAG = "Analytics";

    public static void debug(String msg) {
        Log.d(TAG, caller() + " " + msg);
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag == null ? TAG : tag, caller(), e);
    }

    /** Marks that the calling method ran. */
    public static void trace() {
        Log.v(TAG, caller());
    }

    private static String caller() {
        StackTraceElement[] st = new Throwable().getStackTrace();
        // Index 0 is caller() itself, index 1 is debug, error or trace, and index 2 is the code
        // that called them. A shorter stack gives an empty prefix.
        return st.length > 2 ? st[2].getClassName() + "." + st[2].getMethodName() : "";
    }
}
