/*
 * Builds WaitDialog instances with a message, either non-cancelable or cancelable. Showing the
 * dialog is left to the caller.
 */
package com.midatia.common.widget;

import android.app.Activity;

/**
 * Factory of the library's dialogs.
 */
public class DialogHelper {

    public static WaitDialog getWaitDialog(Activity activity, int message) {
        // The string resource is resolved through the activity before the dialog is built.
        return getWaitDialog(activity, activity.getString(message));
    }

    /**
     * Not cancelable; the caller may change that.
     */
    public static WaitDialog getWaitDialog(Activity activity, String message) {
        WaitDialog dialog = new WaitDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    public static WaitDialog getCancelableWaitDialog(Activity activity, String message) {
        WaitDialog dialog = getWaitDialog(activity, message);
        // Starts from the non-cancelable dialog and turns cancelable back on.
        dialog.setCancelable(true);
        return dialog;
    }
}
