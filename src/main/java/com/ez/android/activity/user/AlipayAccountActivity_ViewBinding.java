/*
 * Connects AlipayAccountActivity's annotated fields and click methods to its layout. The
 * constructor looks up each required view by id, assigns it to the matching field, and attaches
 * debounced click listeners that call clickGetCode and clickSubmit. unbind reverses all of this,
 * clearing the fields and detaching the listeners, and may run only once.
 */
package com.ez.android.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ez.android.R;

public class AlipayAccountActivity_ViewBinding implements Unbinder {

  private AlipayAccountActivity target;

  private View tvGetCodeView;
  private View btnSubmitView;

  @UiThread
  public AlipayAccountActivity_ViewBinding(AlipayAccountActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlipayAccountActivity_ViewBinding(final AlipayAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mEtAccountConfirm = Utils.findRequiredViewAsType(source, R.id.et_account_confirm, "field 'mEtAccountConfirm'", EditText.class);
    target.mEtRealName = Utils.findRequiredViewAsType(source, R.id.et_realname, "field 'mEtRealName'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    // One view serves as both a field and a click target; it is also kept in tvGetCodeView so
    // unbind can later detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'clickGetCode'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    tvGetCodeView = view;
    // The debouncing listener drops rapid repeat clicks, so the code request is not fired twice by
    // a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetCode();
      }
    });
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressbar'", ProgressBar.class);
    // The submit button is not bound to a field; it is looked up only to attach clickSubmit.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'clickSubmit'");
    btnSubmitView = view;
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
    AlipayAccountActivity target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMobile = null;
    target.mEtAccount = null;
    target.mEtAccountConfirm = null;
    target.mEtRealName = null;
    target.mEtCode = null;
    target.mTvGetCode = null;
    target.mProgressbar = null;

    // Listeners are removed so the views no longer hold references back to the cleared activity.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
