/*
 * Preview-named entry points that forward to the inherited swipe-back start methods with their
 * arguments unchanged.
 */
package com.telvitia.common.ui.slideback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts screens that support swipe-back; the telvitia names of
 * {@link com.midatia.common.widget.swipeback.IntentUtils}.
 */
public class IntentUtils extends com.midatia.common.widget.swipeback.IntentUtils {

    public static void startPreviewActivity(Context context, Intent intent) {
        startActivity(context, intent);
    }

    public static void startPreviewActivity(Context context, Intent intent, boolean hasActionBar) {
        startActivity(context, intent, hasActionBar);
    }

    /**
     * The plain form goes to startActivityForResult, while both hasActionBar forms go to
     * startActivityResult.
     */
    public static void startPreviewActivityForResult(Activity context, Intent intent, int requestCode) {
        startActivityForResult(context, intent, requestCode);
    }

    public static void startPreviewActivityForResult(Activity context, Intent intent, boolean hasActionBar, int requestCode) {
        startActivityResult(context, intent, hasActionBar, requestCode);
    }

    /**
     * Makes the same call as the four-argument startPreviewActivityForResult above; both names
     * stay available to callers.
     */
    public static void startPreviewActivityResult(Activity context, Intent intent, boolean hasActionBar, int requestCode) {
        startActivityResult(context, intent, hasActionBar, requestCode);
    }
}
