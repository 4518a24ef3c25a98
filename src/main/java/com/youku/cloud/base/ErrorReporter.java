/*
 * Writes each error report as one info-level log line under the ErrorReporter tag, for example
 * type=1 cpt=2 code=3.
 */
package com.youku.cloud.base;

import android.content.Context;

import com.youku.cloud.utils.DebugLog;

/**
 * Error reports of the cloud player: type, play point and code.
 */
public class ErrorReporter {
    public static void reportError(Context context, int type, int cpt, int code) {
        DebugLog.log("ErrorReporter", "type=" + type + " cpt=" + cpt + " code=" + code);
    }
}
