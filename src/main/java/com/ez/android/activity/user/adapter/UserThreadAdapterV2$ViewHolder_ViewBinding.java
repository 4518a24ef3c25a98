/*
 * Connects a UserThreadAdapterV2.ViewHolder to its row view. The constructor puts R.id.tv_text
 * into title and R.id.tv_desc into name, failing if a view is missing or has the wrong type. It
 * keeps the holder so that unbind can null both fields, and unbind may run only once.
 */
package com.ez.android.activity.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ez.android.R;

public class UserThreadAdapterV2$ViewHolder_ViewBinding implements Unbinder {
  private UserThreadAdapterV2.ViewHolder target;

  @UiThread
  public UserThreadAdapterV2$ViewHolder_ViewBinding(UserThreadAdapterV2.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserThreadAdapterV2.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second call hits the check above and throws.
    this.target = null;

    target.title = null;
    target.name = null;
  }
}
