/*
 * Thin wrapper over the platform log: d and debug both write at debug level, and e writes at error
 * level.
 */
package com.youku.upsplayer.util;

import android.util.Log;

/**
 * Log helper of the player's request and subtitle code.
 */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
