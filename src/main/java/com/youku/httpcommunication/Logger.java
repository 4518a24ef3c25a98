/*
 * Thin wrappers over android.util.Log that write only while Config2.logEnabled is true, and that
 * replace a null message with an empty string before passing it on. Callers pick the level and
 * tag, except logThrowable, which always uses the fixed tag "HttpCommunication".
 */
package com.youku.httpcommunication;

import android.util.Log;

public class Logger
{
    public static void logVerbose(final String tag, final String msg) {
        // The flag is read on every call, so changing it affects the very next log line.
        if (com.youku.httpcommunication.Config2.logEnabled) {
            String message;
            // Null becomes "", so the message handed to Log is never null.
            if (msg == null) {
                message = "";
            }
            else {
                message = msg;
            }
            Log.v(tag, message);
        }
    }
    
    public static void logDebug(final String tag, final String msg) {
        if (com.youku.httpcommunication.Config2.logEnabled) {
            String message;
            if (msg == null) {
                message = "";
            }
            else {
                message = msg;
            }
            Log.d(tag, message);
        }
    }
    
    public static void logError(final String tag, final String msg) {
        if (com.youku.httpcommunication.Config2.logEnabled) {
            String message;
            if (msg == null) {
                message = "";
            }
            else {
                message = msg;
            }
            Log.e(tag, message);
        }
    }
    
    public static void logErrorWithThrowable(final String tag, final String msg, final Throwable throwable) {
        if (com.youku.httpcommunication.Config2.logEnabled) {
            String message;
            if (msg == null) {
                message = "";
            }
            else {
                message = msg;
            }
            // Passing the throwable makes Log append its stack trace after the message.
            Log.e(tag, message, throwable);
        }
    }
    
    public static void logThrowable(final String msg, final Throwable throwable) {
        if (com.youku.httpcommunication.Config2.logEnabled) {
            String message = msg;
            if (msg == null) {
                message = "";
            }
            // The tag is fixed here, so every entry from this method can be filtered under one
            // tag.
            Log.e("HttpCommunication", message, throwable);
        }
    }
}
