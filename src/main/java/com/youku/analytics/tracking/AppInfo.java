/*
 * Keeps one static application context and reads the app's version name and debuggable flag from
 * it, while the device id lookup uses whatever context the caller passes.
 */
package com.youku.analytics.tracking;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ut.device.UTDevice;

public class AppInfo {
    private static Context appContext;

    /**
     * Stores the application context rather than the caller's context; it must run before
     * getAppVersionName, which uses appContext without a null check.
     */
    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String getUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }

    public static String getAppVersionName() {
        PackageManager packageManager = appContext.getPackageManager();
        String str = "";
        try {
            return packageManager.getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return str;
        }
    }

    public static boolean isDebuggable() {
        Context context = appContext;
        boolean z = false;
        // Until setAppContext has run, reports not debuggable instead of failing.
        if (context == null) {
            return false;
        }
        // flag 2 is ApplicationInfo.FLAG_DEBUGGABLE
        if ((context.getApplicationInfo().flags & 2) != 0) {
            z = true;
        }
        return z;
    }
}
