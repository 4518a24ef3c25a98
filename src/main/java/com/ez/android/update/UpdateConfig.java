/*
 * Static update settings, each returning a fixed value: no ignored MD5, no Wi-Fi-only, forced,
 * silent, rich-notification or delta updates, and automatic popup turned on.
 */
package com.ez.android.update;

import android.content.Context;

public class UpdateConfig {

    /**
     * Returns null whatever context is passed, so no ignored MD5 is ever reported.
     */
    public static String getIgnoreMd5(Context context) {
        return null;
    }

    public static boolean isUpdateOnlyWifi() {
        return false;
    }

    public static boolean isUpdateForce() {
        return false;
    }

    public static boolean isUpdateAutoPopup() {
        return true;
    }

    public static boolean isSilentDownload() {
        return false;
    }

    public static boolean isRichNotification() {
        return false;
    }

    public static boolean isDeltaUpdate() {
        return false;
    }
}
