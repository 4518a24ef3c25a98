/*
 * Base fragment that keeps its root view between view recreations, so the layout is inflated only
 * once per fragment instance. onCreateView either inflates a view and marks it as new, or detaches
 * the cached one and marks it as reused. onViewCreated then binds and initialises a new view
 * through initViews, or passes a reused one to onReCreateView. Fragment arguments are injected in
 * onCreate, and Icepick state is saved and restored around the view. Wait dialogs and API services
 * are delegated to the host activity when it implements BaseLceView, and starting another activity
 * notifies a BaseLceActivity host.
 */
package com.midatia.common.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.midatia.common.R;
import com.midatia.common.base.mvp.BaseLcePresenter;
import com.midatia.common.base.mvp.BaseLceView;
import com.midatia.common.widget.WaitDialog;

import icepick.Icepick;

/**
 * fragment基类
 */
public abstract class BaseLceFragment<V extends BaseLceView, P extends BaseLcePresenter<V>> extends TMvpLceFragment<V, P>
        implements BaseLceView {
    /**
     * Cached root view, created on the first onCreateView and returned again on later calls for as
     * long as this fragment instance lives.
     */
    private View mRootView;
    /**
     * True when the latest onCreateView inflated a fresh view, false when it returned the cached
     * one; onViewCreated reads it to choose between initViews and onReCreateView.
     */
    private boolean mInit;
    /**
     * Set in onViewCreated and cleared only in onDestroy, so it stays true while the view is
     * destroyed and the fragment waits on the back stack.
     */
    private boolean _isAvailable;

    @Override
    public boolean isAvailable() {
        return _isAvailable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the injected argument fields are set before any view
        // callback uses them.
        FragmentArgs.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Dependencies are injected before the superclass handles the view, so anything they set
        // up is already in place when it does.
        injectDependencies();
        //必须放后面
        super.onViewCreated(view, savedInstanceState);
        _isAvailable = true;
        // Stays null when getLayoutRes returns 0 and the superclass creates no view; in that case
        // neither setup hook runs.
        if (mRootView != null) {
            if (mInit) {
                // Binding happens only for a freshly inflated view; a reused view keeps the
                // bindings made the first time.
                ButterKnife.bind(this, view);
                initViews(mRootView);
            } else {
                onReCreateView(mRootView);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        FragmentActivity activity = getActivity();
        // instanceof is false for a null activity, so a detached fragment just starts the activity
        // without notifying anyone.
        if (activity instanceof BaseLceActivity) {
            BaseLceActivity baseLceActivity = (BaseLceActivity) activity;
            baseLceActivity.executeOnFragmentStartActivity();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseLceActivity) {
            BaseLceActivity baseLceActivity = (BaseLceActivity) activity;
            baseLceActivity.executeOnFragmentStartActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restored on every view creation rather than in onCreate, so Icepick fields are back
        // before the view is built or reused.
        Icepick.restoreInstanceState(this, savedInstanceState);
        if (mRootView == null) {
            mInit = true;
            // A layout id of 0 means the subclass supplies no layout and the superclass creates
            // the view instead.
            if (getLayoutRes() == 0) {
                mRootView = super.onCreateView(inflater, container, savedInstanceState);
            } else {
                mRootView = inflater.inflate(getLayoutRes(), container, false);
            }
            return mRootView;
        } else {
            mInit = false;
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            return mRootView;
        }
    }

    /**
     * 缓存的rootView再次创建时调用
     *
     * @param view rootView
     */
    protected void onReCreateView(View view) {
    }

    protected abstract void initViews(View view);

    protected void injectDependencies() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _isAvailable = false;
    }

    /**
     * 隐藏等待dialog
     */
    @Override
    public void hideWaitDialog() {
        FragmentActivity activity = getActivity();
        // Without a BaseLceView host, including when the fragment is detached, this does nothing.
        if (activity instanceof BaseLceView) {
            BaseLceView baseActivity = (BaseLceView) activity;
            baseActivity.hideWaitDialog();
        }
    }

    /**
     * 显示等待dialog
     */
    @Override
    public WaitDialog showWaitDialog() {
        // Falls back to the library's default wait text resource.
        return showWaitDialog(R.string.midatia_please_wait);
    }

    /**
     * 显示等待dialog
     */
    @Override
    public WaitDialog showWaitDialog(@StringRes int textResId) {
        FragmentActivity activity = getActivity();
        // Each showWaitDialog overload returns the host's dialog, or null when the host is not a
        // BaseLceView, so callers must handle null.
        if (activity instanceof BaseLceView) {
            BaseLceView baseActivity = (BaseLceView) activity;
            return baseActivity.showWaitDialog(textResId);
        }
        return null;
    }

    /**
     * 显示等待dialog
     */
    @Override
    public WaitDialog showWaitDialog(String text) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseLceView) {
            BaseLceView baseActivity = (BaseLceView) activity;
            return baseActivity.showWaitDialog(text);
        }
        return null;
    }

    /**
     * 显示等待dialog
     */
    @Override
    public WaitDialog showWaitDialog(@StringRes int textResId, boolean cancelable) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseLceView) {
            BaseLceView baseActivity = (BaseLceView) activity;
            return baseActivity.showWaitDialog(textResId, cancelable);
        }
        return null;
    }

    /**
     * 显示等待dialog
     */
    @Override
    public WaitDialog showWaitDialog(String text, boolean cancelable) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseLceView) {
            BaseLceView baseActivity = (BaseLceView) activity;
            return baseActivity.showWaitDialog(text, cancelable);
        }
        return null;
    }

    /**
     * 显示等待dialog
     */
    @Override
    public WaitDialog showWaitDialog(String text, DialogInterface.OnCancelListener cancelListener) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseLceView) {
            BaseLceView baseActivity = (BaseLceView) activity;
            return baseActivity.showWaitDialog(text, cancelListener);
        }
        return null;
    }

    /**
     * 显示等待dialog
     */
    @Override
    public WaitDialog showWaitDialog(@StringRes int textResId, DialogInterface.OnCancelListener cancelListener) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseLceView) {
            BaseLceView baseActivity = (BaseLceView) activity;
            return baseActivity.showWaitDialog(textResId, cancelListener);
        }
        return null;
    }

    @Override
    public <API> API createApiService(Class<API> clz) {
        FragmentActivity activity = getActivity();
        // Returns null in the same way when no BaseLceView host is attached.
        if (activity instanceof BaseLceView) {
            BaseLceView baseActivity = (BaseLceView) activity;
            return baseActivity.createApiService(clz);
        }
        return null;
    }
}
