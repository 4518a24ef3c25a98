/*
 * Adds to the loading, content, empty and error view contract: wait-dialog control, creation of
 * API services from an interface class, and the availability and visibility checks that a
 * presenter can make before it updates the view.
 */
package com.midatia.common.base.mvp;

import android.content.DialogInterface;
import android.support.annotation.StringRes;

import com.midatia.common.widget.WaitDialog;

/**
 * LCE view that also shows the wait dialog and creates the Retrofit services its presenter uses.
 */
public interface BaseLceView extends TMvpLceView {

    /**
     * The overloads differ in the message source, either a string resource or text, and in how
     * cancelling is set: a flag or a listener. Each one returns the dialog it shows.
     */
    WaitDialog showWaitDialog();

    WaitDialog showWaitDialog(@StringRes int resid);

    WaitDialog showWaitDialog(@StringRes int resid, boolean isCancel);

    WaitDialog showWaitDialog(String message);

    WaitDialog showWaitDialog(String message, boolean isCancel);

    WaitDialog showWaitDialog(String message, DialogInterface.OnCancelListener onCancel);

    WaitDialog showWaitDialog(@StringRes int resid, DialogInterface.OnCancelListener onCancel);

    void hideWaitDialog();

    <API> API createApiService(Class<API> service);

    /**
     * True from creation until destruction.
     */
    boolean isAvailable();

    /**
     * Visibility is separate from isAvailable, which covers only the span from creation to
     * destruction.
     */
    boolean isVisible();
}
