package com.youku.httpcommunication;

import android.util.Log;

public class Logger
{
    public static void logVerbose(final String s, final String s2) {
        // Nothing is written while logEnabled is false; the message is not even inspected.
        if (com.youku.httpcommunication.Config2.logEnabled) {
            String message;
            // A null message becomes "" before it reaches Log, which rejects a null message.
            if (s2 == null) {
                message = "";
            }
            else {
                message = s2;
            }
            Log.v(s, message);
        }
    }
    
    public static void logDebug(final String s, final String s2) {
        if (com.youku.httpcommunication.Config2.logEnabled) {
            String message;
            if (s2 == null) {
                message = "";
            }
            else {
                message = s2;
            }
            Log.d(s, message);
        }
    }
    
    public static void logError(final String s, final String s2) {
        if (com.youku.httpcommunication.Config2.logEnabled) {
            String message;
            if (s2 == null) {
                message = "";
            }
            else {
                message = s2;
            }
            Log.e(s, message);
        }
    }
    
    /**
     * Same null-message rule as logError, but the throwable's stack trace is logged too.
     */
    public static void logErrorWithThrowable(final String s, final String s2, final Throwable t) {
        if (com.youku.httpcommunication.Config2.logEnabled) {
            String message;
            if (s2 == null) {
                message = "";
            }
            else {
                message = s2;
            }
            Log.e(s, message, t);
        }
    }
    
    /**
     * The first argument is the message, not the tag; the tag is always "HttpCommunication".
     */
    public static void logThrowable(final String s, final Throwable t) {
        if (com.youku.httpcommunication.Config2.logEnabled) {
            String message = s;
            if (s == null) {
                message = "";
            }
            Log.e("HttpCommunication", message, t);
        }
    }
}
