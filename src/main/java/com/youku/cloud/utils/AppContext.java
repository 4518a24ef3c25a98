/*
 * Passes out the application context that PlayerApplication holds and a user-agent string shared
 * by the SDK's requests.
 */
package com.youku.cloud.utils;

import android.content.Context;

import com.youku.cloud.player.PlayerApplication;

/**
 * The application context and user agent shared by the cloud player's SDK code.
 */
public class AppContext {

    /**
     * Built once when the class loads, from the device's OS release; HttpClient sends it as the
     * User-Agent header.
     */
    public static String userAgent = "Youku Cloud Player;Android " + android.os.Build.VERSION.RELEASE;

    /** The application PlayerApplication.init was given, or null before it ran. */
    public static Context getContext() {
        return PlayerApplication.getApplication();
    }
}
