/*
 * Thin wrappers over android.util.Log; String.valueOf makes a null message log as the text null.
 */
package com.youku.cloud.utils;

import android.util.Log;

/**
 * Debug log of the cloud player.
 */
public class DebugLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
