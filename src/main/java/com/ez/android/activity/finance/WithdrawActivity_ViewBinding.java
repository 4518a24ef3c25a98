/*
 * Butter Knife binding for WithdrawActivity. The constructor looks up four views into the
 * activity's fields and attaches debouncing click listeners to three views, which call
 * clickAccount, clickWithdrawAll and clickSubmit. The clicked views are kept in fields so unbind
 * can remove their listeners and clear every reference it set.
 */
package com.ez.android.activity.finance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ez.android.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
    private WithdrawActivity target;

    private View view2131297288;
    private View view2131296420;
    private View view2131296823;

    @UiThread
    public WithdrawActivity_ViewBinding(WithdrawActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is missing or the view has another type, so a
        // layout change fails at bind time instead of later.
        target.mEtPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'mEtPrice'", EditText.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        target.mTvLessMoney = Utils.findRequiredViewAsType(source, R.id.tv_less_money, "field 'mTvLessMoney'", TextView.class);
        target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ly_account, "method 'clickAccount'");
        view2131296823 = view;
        // DebouncingOnClickListener ignores quick repeat taps, which keeps a double tap from
        // starting two actions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAccount();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all, "method 'clickWithdrawAll'");
        view2131297288 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickWithdrawAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'clickSubmit'");
        view2131296420 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSubmit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawActivity target = this.target;
        // A second unbind throws; target is cleared first so no later call can reach the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtPrice = null;
        target.mTvHint = null;
        target.mTvLessMoney = null;
        target.mTvAccount = null;

        // Removing the listeners stops the views from keeping the destroyed activity reachable.
        view2131296823.setOnClickListener(null);
        view2131296823 = null;
        view2131297288.setOnClickListener(null);
        view2131297288 = null;
        view2131296420.setOnClickListener(null);
        view2131296420 = null;
    }
}
