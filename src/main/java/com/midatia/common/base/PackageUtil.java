/*
 * Reads the PackageInfo of the calling app from the PackageManager. If the package cannot be read,
 * it returns a blank PackageInfo, so callers can read versionName without a null check.
 */
package com.midatia.common.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Package information of the running application.
 */
public class PackageUtil {

    /**
     * Returns an empty PackageInfo (versionName "") when the package cannot be read.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only versionName is set on the fallback; every other field keeps its default value.
        PackageInfo info = new PackageInfo();
        info.versionName = "";
        return info;
    }
}
