/*
 * Runs a fixed start-up sequence for subclasses and keeps one wait dialog tied to the resumed
 * period. onCreate attaches the swipe-back helper, sets the layout, configures the action bar and
 * then calls init, and onPostCreate finishes the helper. A visible flag set in onResume and
 * cleared in onPause gates showWaitDialog, and onPause also hides the dialog when the screen
 * pauses.
 */
package com.telvitia.common.ui.slideback;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewParent;

import com.telvitia.common.R;
import com.telvitia.common.base.DialogHelper;
import com.telvitia.common.kit.activity.DialogControl;
import com.telvitia.common.kit.activity.VisibilityControl;
import com.telvitia.common.ui.notify.WaitDialog;

/**
 * Activity base with swipe-back (below KITKAT_WATCH, as BaseLceActivity), the action bar set up
 * by {@link #initActionBar(ActionBar)}, the wait dialog and the visible flag.
 */
public abstract class SlidingActivityPlus extends AppCompatActivity
        implements View.OnClickListener, DialogControl, VisibilityControl {

    private SlidingActivityHelper mHelper;
    private boolean _isVisible;
    private WaitDialog _waitDialog;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is made only on versions below KITKAT_WATCH and when useSwipeBack is true;
        // otherwise mHelper stays null and onPostCreate skips it.
        if (useSwipeBack() && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            mHelper = new SlidingActivityHelper(this);
            mHelper.onActivityCreate();
        }
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // init runs last so subclass setup sees the content view and the configured action bar.
        if (getSupportActionBar() != null) {
            initActionBar(getSupportActionBar());
        }
        init();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mHelper != null) {
            mHelper.onPostCreate();
        }
    }

    protected boolean useSwipeBack() {
        return true;
    }

    protected void initActionBar(ActionBar actionBar) {
    }

    protected void init() {
    }

    /**
     * Removes the toolbar's start inset so a custom action bar view fills the whole width.
     */
    protected void fixedActionBarLeftPadding() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null || actionBar.getCustomView() == null) {
            return;
        }
        ViewParent parent = actionBar.getCustomView().getParent();
        // Only a Toolbar parent is handled; call this after the custom view is set, or the method
        // returns early.
        if (parent instanceof Toolbar) {
            ((Toolbar) parent).setContentInsetsAbsolute(0, 0);
        }
    }

    /**
     * Reloads the screen's data; screens that load something override it.
     */
    public void refresh() {
    }

    protected View inflateView(int resId) {
        // With a null root, layout_ attributes on the inflated root are not applied.
        return getLayoutInflater().inflate(resId, null);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        _isVisible = true;
    }

    @Override
    protected void onPause() {
        _isVisible = false;
        // Dismisses before the activity leaves the foreground; with the flag already false, no new
        // dialog can be shown until onResume.
        hideWaitDialog();
        super.onPause();
    }

    @Override
    public boolean isVisible() {
        return _isVisible;
    }

    @Override
    public WaitDialog showWaitDialog() {
        return showWaitDialog(R.string.midatia_please_wait);
    }

    @Override
    public WaitDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    /**
     * Shown only while the activity is resumed; otherwise null.
     */
    @Override
    public WaitDialog showWaitDialog(String message) {
        // When called before onResume, for example from onCreate or init, this returns null and
        // shows nothing.
        if (_isVisible) {
            if (_waitDialog == null) {
                _waitDialog = DialogHelper.getWaitDialog(this, message);
            }
            // The message is set on every call because a reused dialog keeps the text of its
            // previous show.
            _waitDialog.setMessage(message);
            _waitDialog.show();
            return _waitDialog;
        }
        return null;
    }

    @Override
    public void hideWaitDialog() {
        if (_waitDialog != null) {
            try {
                _waitDialog.dismiss();
            } catch (Exception e) {
                // A failed dismiss is only printed; the field is still cleared, so the next show
                // builds a new dialog.
                e.printStackTrace();
            }
            _waitDialog = null;
        }
    }
}
