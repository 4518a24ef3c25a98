/*
 * Gives list fragments a load-state field, a no-op click and back hook, and wait-dialog calls that
 * reach the hosting activity when it implements DialogControl. The fragment owns no dialog itself,
 * so showing and hiding always act on the activity's single instance.
 */
package com.telvitia.common.kit.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.telvitia.common.ui.notify.WaitDialog;

/**
 * Fragment base: load state of list pages, the host's wait dialog and back handling.
 */
public class PFragment extends Fragment implements View.OnClickListener, DialogControl {

    public static final int STATE_NONE = 0;
    public static final int STATE_REFRESH = 1;
    public static final int STATE_LOADMORE = 2;

    /**
     * 0 idle, 1 refreshing the first page, 2 loading the next page.
     */
    protected int mState = STATE_NONE;

    /**
     * Return true when the fragment consumed the back key.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    private DialogControl host() {
        // getActivity is null while detached, and an activity that does not implement
        // DialogControl also yields null, so every dialog call below becomes a no-op (show returns
        // null) rather than a crash.
        FragmentActivity activity = getActivity();
        return activity instanceof DialogControl ? (DialogControl) activity : null;
    }

    @Override
    public WaitDialog showWaitDialog() {
        DialogControl host = host();
        return host != null ? host.showWaitDialog() : null;
    }

    @Override
    public WaitDialog showWaitDialog(int resid) {
        DialogControl host = host();
        return host != null ? host.showWaitDialog(resid) : null;
    }

    @Override
    public WaitDialog showWaitDialog(String message) {
        DialogControl host = host();
        return host != null ? host.showWaitDialog(message) : null;
    }

    @Override
    public void hideWaitDialog() {
        DialogControl host = host();
        if (host != null) {
            host.hideWaitDialog();
        }
    }
}
