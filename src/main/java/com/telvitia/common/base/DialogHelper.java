/*
 * Builds the library's two dialog types with preset cancel behaviour, so callers get a configured
 * PinterestDialog or WaitDialog from one static call instead of repeating the setup.
 */
package com.telvitia.common.base;

import android.app.Activity;
import android.content.Context;

import com.telvitia.common.ui.notify.PinterestDialog;
import com.telvitia.common.ui.notify.WaitDialog;

/**
 * Factory of the telvitia dialogs.
 */
public class DialogHelper {

    public static PinterestDialog getPinterestDialog(Context context) {
        return new PinterestDialog(context);
    }

    /**
     * Cancelable by back and by a touch outside.
     */
    public static PinterestDialog getPinterestDialogCancelable(Context context) {
        PinterestDialog dialog = new PinterestDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static WaitDialog getWaitDialog(Activity activity, String message) {
        WaitDialog dialog = new WaitDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    public static WaitDialog getCancelableWaitDialog(Activity activity, String message) {
        // Reuses the non-cancelable builder so the message is set the same way, then lifts the
        // cancel block that builder put in place.
        WaitDialog dialog = getWaitDialog(activity, message);
        dialog.setCancelable(true);
        return dialog;
    }
}
