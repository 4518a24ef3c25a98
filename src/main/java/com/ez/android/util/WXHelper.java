/*
 * Starts the app of package WX_PACKAGE from an activity, or shows a short toast when the package
 * manager has no launch intent for that package.
 */
package com.ez.android.util;

import android.app.Activity;
import android.content.Intent;

import com.ez.android.base.Application;

/**
 * WeChat helpers.
 */
public class WXHelper {

    public static final String WX_PACKAGE = "com.tencent.mm";

    /**
     * Opens WeChat, or tells the user that it is not installed.
     */
    public static void openApp(Activity activity) {
        if (activity == null) {
            return;
        }
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
        if (intent == null) {
            Application.showToastShort("您还没有安装微信哦~");
            return;
        }
        activity.startActivity(intent);
    }
}
