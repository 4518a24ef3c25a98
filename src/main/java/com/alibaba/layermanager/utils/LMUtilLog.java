/*
 * Writes info-level Android log messages tagged with the package name and the caller's simple
 * class name, each gated by a public static flag.
 */
package com.alibaba.layermanager.utils;

import android.util.Log;

/**
 * 
 * 日志工具类
 * 
 * 
 */
public class LMUtilLog {

    public static boolean needLog = true;
    public static boolean needDebugLog = true;

    public static void debugLog(Class<?> classes, String msg)
    {
        if (needDebugLog)
        {
            // Appending "" turns a null msg into the text null.
            Log.i("com.alibaba.layermanager" + ": " + classes.getSimpleName(), msg + "");
        }
    }

    public static void log(Class<?> classes, String msg)
    {
        if (needLog)
        {
            Log.i("com.alibaba.layermanager" + ": " + classes.getSimpleName(), msg + "");
        }
    }

}
