package com.midatia.common.kit.utils;

import android.util.Log;

public class TLog {
	/**
	 * the app is debug or not.
	 */
    public static boolean DEBUG = true;
    
    /**
     * Default tag for the one-argument methods.
     */
    public final static String LOG_TAG = "M1248";

    /**
     * if the app is debug,analytics module will be work.
     */
    public static final void analytics(String msg) {
        // When DEBUG is false nothing is written; DEBUG is public and mutable, so it can be
        // switched at run time.
        if (TLog.isDebug()) {
            Log.d(LOG_TAG, msg);
        }
    }

    /**
     * @return the app is debug or not.
     */
    private static boolean isDebug() {
        return DEBUG;
    }

    /**
     * if the app is debug,error module will be work.
     * 
     * @param msg
     */
    public static final void error(String msg) {
        if (TLog.isDebug()) {
            // Appending "" turns a null message into the text "null" before it reaches Log.e.
            Log.e(LOG_TAG, msg + "");
        }
    }

    /**
     * if the app is debug,error module will be work.
     * 
     * @param msg
     */
    public static final void error(String tag, String msg) {
        if (TLog.isDebug()) {
            Log.e(tag, msg + "");
        }
    }

    /**
     * if the app is debug,message module will be work.
     * 
     * @param msg
     */
    public static final void log(String msg) {
        if (TLog.isDebug()) {
            Log.d(LOG_TAG, msg);
        }
    }

    /**
     * if the app is debug,message module will be work.
     * 
     * @param msg
     */
    public static final void log(String tag, String msg) {
        if (TLog.isDebug()) {
            // Unlike error, msg is passed to Log.d as is, with no "" appended.
            Log.d(tag, msg);
        }
    }

    /**
     * if the app is debug,verbose module will be work.
     */
    public static final void logv(String msg) {
        if (TLog.isDebug()) {
            Log.v(LOG_TAG, msg);
        }
    }

    /**
     * if the app is debug,warn module will be work.
     */
    public static final void warn(String msg) {
        if (TLog.isDebug()) {
            Log.w(LOG_TAG, msg);
        }
    }
}
