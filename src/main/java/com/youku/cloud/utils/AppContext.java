package com.youku.cloud.utils;

import android.content.Context;

/**
 * The application context and user agent shared by the cloud player's SDK code.
 */
public class AppContext {

    public static String userAgent = "Youku Cloud Player;Android " + android.os.Build.VERSION.RELEASE;

    /** The application of this process, or null before it exists. */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
