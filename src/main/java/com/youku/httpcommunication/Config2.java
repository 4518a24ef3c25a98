/*
 * Process-wide settings kept in static fields. init overwrites the four app fields together, and
 * they stay null until it runs. Logger reads logEnabled on each call.
 */
package com.youku.httpcommunication;

import android.content.Context;

public class Config2
{
    public static String appName;
    public static String appVersion;
    public static Context appContext;
    public static String channel;
    /**
     * Starts true, so Logger writes everything until code sets this to false.
     */
    public static boolean logEnabled = true;
    
    public static void init(final Context context, final String channel, final String appName, final String appVersion) {
        com.youku.httpcommunication.Config2.appContext = context;
        com.youku.httpcommunication.Config2.channel = channel;
        com.youku.httpcommunication.Config2.appName = appName;
        com.youku.httpcommunication.Config2.appVersion = appVersion;
    }
}
