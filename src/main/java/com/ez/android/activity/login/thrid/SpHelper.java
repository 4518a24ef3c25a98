/*
 * Stores and reads string preferences by key, passing both calls unchanged to Application's
 * getString and commitString.
 */
package com.ez.android.activity.login.thrid;

import com.ez.android.base.Application;

/**
 * 说明：SharedPreferences存取工具
 */
public class SpHelper {
    public static String getString(String key) {
        return Application.getString(key);
    }

    public static void commitString(String key, String str) {
        Application.commitString(key, str);
    }
}
