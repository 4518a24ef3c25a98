/*
 * Base screen for MVP load-content-error views; onCreate runs a fixed setup sequence for its
 * subclasses: dependency injection, an optional swipe-back helper, the window title feature, the
 * content layout, the toolbar, and then init. The hook methods that return booleans, layouts and
 * titles steer each step. The activity also registers receivers that finish it on an exit
 * broadcast and, when sign-in is needed, on a sign-out broadcast; onDestroy unregisters them and
 * removes the content view from SlideViewKeeper. Visibility is tracked through onResume and
 * onPause, so one shared wait dialog is shown only while the screen is visible and is dismissed on
 * pause and destroy.
 */
package com.midatia.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midatia.common.R;
import com.midatia.common.base.mvp.BaseLcePresenter;
import com.midatia.common.base.mvp.BaseLceView;
import com.midatia.common.kit.app.BaseApplication;
import com.midatia.common.kit.utils.TDevice;
import com.midatia.common.kit.utils.TLog;
import com.midatia.common.widget.DialogHelper;
import com.midatia.common.widget.WaitDialog;
import com.midatia.common.widget.swipeback.SlideViewKeeper;
import com.midatia.common.widget.swipeback.SlidingActivityHelper;

import icepick.Icepick;

public abstract class BaseLceActivity<V extends BaseLceView, P extends BaseLcePresenter<V>>
        extends TMvpLceActivity<V, P>
        implements BaseLceView {

    /**
     * Sending a broadcast with this action finishes every live instance of this class.
     */
    public static final String INTENT_ACTION_EXIT_APP = "INTENT_ACTION_EXIT_APP_8888";
    /**
     * Finishes only instances whose isNeedSignIn returned true, since only those register for this
     * action.
     */
    public static final String INTENT_ACTION_SIGNOUT = "INTENT_ACTION_SIGNOUT_8888";

    private static final String TAG = "BaseLceActivity";

    /**
     * True from onResume until onPause; showWaitDialog does nothing while this is false.
     */
    protected boolean _isVisible;
    /**
     * A single dialog reused by every showWaitDialog call until hideWaitDialog dismisses it and
     * clears the field.
     */
    protected WaitDialog _waitDialog;

    protected Toolbar mActionBar;
    protected LayoutInflater mInflater;
    /**
     * Set only when getActionBarCustomView inflates a layout with these ids, so they may stay
     * null; every use checks for null.
     */
    private TextView mTvActionTitle, mTvRight;

    /**
     * True from the first line of onCreate until onDestroy, and reported by isAvailable.
     */
    private boolean _isAvailable;
    /**
     * Non-null only when onCreate created it: swipe-back on, a back button, and an API level below
     * KITKAT_WATCH.
     */
    private SlidingActivityHelper mHelper;

    /** 广播接收者 */
    private BroadcastReceiver mExistReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    /** 广播接收者 */
    private BroadcastReceiver mSignOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @StringRes
    protected int getActionBarTitle() {
        // Override to give the toolbar title; initActionBar applies it only when the id is
        // non-zero.
        return R.string.midatia_empty_string;
    }

    @Override
    public void onBackPressed() {
        // The helper gets the first chance to close the screen; default back handling runs when
        // swipe-back is off, no helper exists, or closeActivity returns false.
        if (!useSwipeBack() || mHelper == null || !mHelper.closeActivity()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Must match the condition used for registration in onCreate, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        if (isNeedSignIn()) {
            unregisterReceiver(mSignOutReceiver);
        }
        unregisterReceiver(mExistReceiver);
        mExistReceiver = null;
        _isAvailable = false;
        // Dismisses any wait dialog while the window still exists.
        hideWaitDialog();
        // Removes the same content view that onCreate pushed, keeping SlideViewKeeper's stack in
        // step with the live activities.
        SlideViewKeeper.removeView(getWindow()
                .getDecorView()
                .findViewById(android.R.id.content));
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        startAnimForActivity();
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        startAnimForActivity();
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Lets a fragment that starts an activity on its own run the same pre-start step as
     * startActivity here.
     */
    public void executeOnFragmentStartActivity() {
        startAnimForActivity();
    }

    private void startAnimForActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else, so isAvailable already returns true during super.onCreate and
        // init.
        _isAvailable = true;
        // Runs before super.onCreate, so injected fields are set before the parent's creation
        // logic runs.
        injectDependencies();
        super.onCreate(savedInstanceState);
        // KITKAT_WATCH is API 20, so the swipe-back helper is only created on API 19 and below.
        if (useSwipeBack() && hasBackButton() && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            mHelper = new SlidingActivityHelper(this);
            mHelper.onActivityCreate();
        }
        BaseApplication.saveDisplaySize(this);
        if (!hasActionBar()) {
            // Must come before setContentView, because Android rejects window features requested
            // after the content is set.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        onBeforeSetContentLayout();
        TLog.log(TAG, "layout res:" + getLayoutRes());
        // A layout id of 0 skips setContentView; otherwise setting the content fires
        // onContentChanged, which binds ButterKnife views before init runs.
        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
        }
        // Null when the layout has no R.id.action_bar view; initActionBar then returns without
        // changes.
        mActionBar = (Toolbar) findViewById(R.id.action_bar);
        mInflater = getLayoutInflater();

        if (hasActionBar()) {
            initActionBar(mActionBar);
        }
        // Runs after the views are bound and the toolbar is set up, but before the broadcast
        // receivers are registered.
        init(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(INTENT_ACTION_EXIT_APP);
        registerReceiver(mExistReceiver, intentFilter);
        if (isNeedSignIn()) {
            IntentFilter signoutfilter = new IntentFilter(INTENT_ACTION_SIGNOUT);
            registerReceiver(mSignOutReceiver, signoutfilter);
        }
        // Pairs with the removeView call in onDestroy.
        SlideViewKeeper.pushTopView(getWindow()
                .getDecorView()
                .findViewById(android.R.id.content));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A non-null helper means the conditions checked in onCreate held, so the helper can
        // finish its setup here.
        if (useSwipeBack() && hasBackButton() && mHelper != null) {
            mHelper.onPostCreate();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Binds again on every content change, so views from a later setContentView are bound too.
        ButterKnife.bind(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick adds the subclass's annotated state fields to the bundle after the framework's
        // own state.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    protected void onPause() {
        // Cleared before the dialog is hidden, so a showWaitDialog call made after this point
        // returns null instead of reopening it.
        _isVisible = false;
        hideWaitDialog();
        super.onPause();
    }

    @Override
    protected void onResume() {
        _isVisible = true;
        super.onResume();
    }

    @Override
    public boolean isVisible() {
        return _isVisible;
    }

    /**
     * 显示等待dialog
     */
    @Override
    public WaitDialog showWaitDialog() {
        return showWaitDialog(R.string.midatia_please_wait);
    }

    /**
     * 显示等待dialog
     */
    @Override
    public WaitDialog showWaitDialog(@StringRes int resid) {
        return showWaitDialog(getString(resid), false);
    }

    @Override
    public WaitDialog showWaitDialog(@StringRes int resid, boolean isCancel) {
        return showWaitDialog(getString(resid), isCancel);
    }

    @Override
    public WaitDialog showWaitDialog(String message) {
        return showWaitDialog(message, false);
    }

    @Override
    public WaitDialog showWaitDialog(String message, DialogInterface.OnCancelListener onCancel) {
        // Both listener overloads always make the dialog cancelable, so the listener can fire.
        return showWaitDialog(message, true, onCancel);
    }

    @Override
    public WaitDialog showWaitDialog(@StringRes int resid, DialogInterface.OnCancelListener onCancel) {
        return showWaitDialog(getString(resid), true, onCancel);
    }

    @Override
    public WaitDialog showWaitDialog(String message, boolean isCancel) {
        return showWaitDialog(message, isCancel, null);
    }

    /**
     * Every other showWaitDialog overload ends here; for example showWaitDialog() reads
     * midatia_please_wait and passes it with cancelable false and no listener. While visible, the
     * shared dialog is created once and then reused, and each call overwrites its cancelable flag,
     * message and listener. When the screen isn't visible the method returns null, so callers must
     * handle null.
     */
    public WaitDialog showWaitDialog(String message, boolean isCancel, DialogInterface.OnCancelListener onCancel) {
        if (_isVisible) {
            if (_waitDialog == null) {
                _waitDialog = DialogHelper.getWaitDialog(this, message);
            }
            // Also guards against DialogHelper returning null, in which case null is returned.
            if (_waitDialog != null) {
                _waitDialog.setCancelable(isCancel);
                _waitDialog.setMessage(message);
                _waitDialog.setOnCancelListener(onCancel);
                _waitDialog.show();
            }
            return _waitDialog;
        }
        return null;
    }

    /**
     * 隐藏等待dialog
     */
    @Override
    public void hideWaitDialog() {
        // The cancel listener is cleared and the field nulled so the next show builds a new
        // dialog; if dismiss throws, the exception is only printed and the field keeps the old
        // dialog.
        if (_waitDialog != null) {
            try {
                _waitDialog.setOnCancelListener(null);
                _waitDialog.dismiss();
                _waitDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return _isAvailable;
    }

    @Override
    public abstract <API> API createApiService(Class<API> service);

    @CallSuper
    protected void setActionBarTitle(@StringRes int text) {
        // An id of 0 leaves the title unchanged.
        if (text != 0) {
            setActionBarTitle(getString(text));
        }
    }

    @CallSuper
    protected void setActionBarTitle(String actionBarTitle) {
        // Updates the custom title view and the toolbar only when there is an action bar; the
        // support action bar is updated whenever one exists, and after initActionBar it is the
        // same toolbar.
        if (hasActionBar()) {
            if (mTvActionTitle != null) {
                mTvActionTitle.setText(actionBarTitle);
            }
            if (mActionBar != null) {
                mActionBar.setTitle(actionBarTitle);
            }
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(actionBarTitle);
        }
    }

    /**
     * 右侧按钮控件
     *
     */
    public void setActionBarRight(String text) {
        if (mTvRight != null) {
            mTvRight.setText(text);
        }
    }

    public void setActionBarRight(int resId) {
        if (mTvRight != null) {
            mTvRight.setText(resId);
        }
    }

    protected void showActionBarRight() {
        if (mTvRight != null) {
            mTvRight.setVisibility(View.VISIBLE);
        }
    }

    protected void hideActionBarRight() {
        if (mTvRight != null) {
            mTvRight.setVisibility(View.GONE);
        }
    }

    @CallSuper
    protected void initActionBar(Toolbar actionBar) {
        // Null when the content layout has no R.id.action_bar view.
        if (actionBar == null) {
            return;
        }
        //替换掉原来的ActionBar
        setSupportActionBar(actionBar);

        // The back-button branch also wires the back view and zeroes the toolbar padding; the
        // other branch does neither.
        boolean backButton = hasBackButton();

        if (backButton) {
            // A result of 0 means no custom view, so the toolbar keeps its own title only.
            int layoutRes = getActionBarCustomView();
            if (layoutRes != 0) {
                // Uses mInflater, which onCreate sets before it calls initActionBar.
                View view = inflateView(layoutRes);
                mTvActionTitle = (TextView) view.findViewById(R.id.tv_title);
                mTvRight = (TextView) view.findViewById(R.id.tv_right);
                // The text button and the icon button on the right both call onActionRightClick,
                // so subclasses handle both in one method.
                if (mTvRight != null) {
                    mTvRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onActionRightClick(v);
                        }
                    });
                }

                View rightButton = view.findViewById(R.id.iv_right);
                if (rightButton != null) {
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onActionRightClick(v);
                        }
                    });
                }

                Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                        Toolbar.LayoutParams.MATCH_PARENT,
                        Toolbar.LayoutParams.MATCH_PARENT);

                // The view id comes from getBackButtonResId; a tap hides the soft keyboard first,
                // then goes through onBackPressed so the swipe-back helper can close the screen.
                View backButtonView = view.findViewById(getBackButtonResId());
                if (backButtonView != null) {
                    backButtonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TDevice.hideSoftKeyboard(getCurrentFocus());
                            onBackPressed();
                        }
                    });
                }
                // The MATCH_PARENT params make the custom view fill the toolbar.
                actionBar.addView(view, params);
            }
            int title = getActionBarTitle();
            if (title != 0) {
                actionBar.setTitle(title);
                setActionBarTitle(title);
            }
            //设置一下ToolBar左右的padding为0
            actionBar.setPadding(0, 0, 0, 0);
        } else {
            int layoutRes = getActionBarCustomView();
            if (layoutRes != 0) {
                // Without a back button, no back view is wired, and the toolbar keeps its default
                // padding.
                View view = inflateView(layoutRes);
                mTvActionTitle = (TextView) view.findViewById(R.id.tv_title);
                Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                        Toolbar.LayoutParams.MATCH_PARENT,
                        Toolbar.LayoutParams.MATCH_PARENT);
                actionBar.addView(view, params);
                mTvActionTitle = (TextView) view.findViewById(R.id.tv_title);
                mTvRight = (TextView) view.findViewById(R.id.tv_right);
                if (mTvRight != null) {
                    mTvRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onActionRightClick(v);
                        }
                    });
                }

                View rightButton = view.findViewById(R.id.iv_right);
                if (rightButton != null) {
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onActionRightClick(v);
                        }
                    });
                }
            }
            int title = getActionBarTitle();
            if (title != 0) {
                actionBar.setTitle(title);
                setActionBarTitle(title);
            }
        }

    }

    protected int getBackButtonResId() {
        return R.id.iv_back;
    }

    @LayoutRes
    protected int getActionBarCustomView() {
        return 0;
    }

    protected void onActionRightClick(View v) {

    }


    protected View inflateView(@LayoutRes int resId) {
        // The null parent means no layout params come from the XML root; initActionBar supplies
        // Toolbar.LayoutParams when it adds the view.
        return mInflater.inflate(resId, null);
    }


    /**
     * Swipe-back needs both this and hasBackButton to be true, and it only takes effect below API
     * 20.
     */
    protected boolean useSwipeBack() {
        return true;
    }

    protected boolean hasBackButton() {
        return false;
    }

    /**
     * When false, onCreate requests FEATURE_NO_TITLE and skips initActionBar.
     */
    protected boolean hasActionBar() {
        return true;
    }

    protected void onBeforeSetContentLayout() {

    }

    /**
     * Returning 0 skips setContentView, leaving the subclass to set its content in
     * onBeforeSetContentLayout or init.
     */
    protected abstract
    @LayoutRes
    int getLayoutRes();

    /** 如果要使用Dagger依赖注入，则inject */
    protected void injectDependencies() {
    }

    /**
     * Called once per onCreate, after the content and toolbar are set up.
     */
    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected void requestData(int page, boolean forceRefresh, boolean isFromSwipRefresh) {
        // The default only logs a warning; subclasses that load data override it.
        TLog.warn("your are not request data.");
    }


    /**
     * Must return the same value in onCreate and onDestroy, since both decide from it whether the
     * sign-out receiver exists.
     */
    protected boolean isNeedSignIn() {
        return false;
    }
}
