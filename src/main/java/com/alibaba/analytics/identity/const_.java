/*
 * Forwards a tag and a message unchanged to the platform debug log.
 */
package com.alibaba.analytics.identity;

import android.util.Log;

/**
 * Debug log helper of the analytics library.
 */
public class const_ {
    public static void if__8(String tag, String msg) {
        Log.d(tag, msg);
    }
}
