/*
 * Looks up each LCEView child by id in the source view and stores it in the matching field of the
 * target, then clears those fields again in unbind(). A binding is used once: unbind() drops the
 * target, and a second call throws.
 */
package com.ez.android.activity.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ez.android.R;

/**
 * Binds the seven child views of LCEView from its inflated view_lce layout.
 */
public class LCEView_ViewBinding implements Unbinder {
  private LCEView target;

  /**
   * The LCEView is both the target and the view its children are looked up in.
   */
  @UiThread
  public LCEView_ViewBinding(LCEView target) {
    this(target, target);
  }

  @UiThread
  public LCEView_ViewBinding(LCEView target, View source) {
    this.target = target;

    // findRequiredView fails when the id is missing, and the description string names the field in
    // that error.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
    // The AsType variants also cast the view to the given class.
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mRefreshButton = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mRefreshButton'", TextView.class);
    target.mIvErrorIcon = Utils.findRequiredViewAsType(source, R.id.iv_error_icon, "field 'mIvErrorIcon'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LCEView target = this.target;
    // Guards against a second unbind, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the child views be released while the LCEView itself lives on.
    target.loadingView = null;
    target.errorView = null;
    target.mTvMessage = null;
    target.mTvDesc = null;
    target.mRefreshButton = null;
    target.mIvErrorIcon = null;
    target.mProgressBar = null;
  }
}
