/*
 * Holds process-wide player settings in static fields that any code can read. init marks the
 * environment initialized and stores the package name, version name and Context. Only after that
 * does it initialize the PlayerEgg singleton, so that call already sees the new values.
 */
package com.youku.nativeplayer;

import android.content.Context;

import com.youku.log.PlayerEgg;

public class PlayerEnvironment {
    public static Context context;
    public static boolean enabled = true;
    public static boolean initialized;
    public static boolean loggable = true;
    public static boolean ready;
    public static String basePath = "/data/data/";

    public static String packageName;
    public static String versionName = "";

    public static void init(String packageName, String versionName, Context aContext) {
        initialized = true;
        PlayerEnvironment.packageName = packageName;
        PlayerEnvironment.versionName = versionName;
        PlayerEnvironment.context = aContext;
        PlayerEgg.getInstance().init();
    }
}
