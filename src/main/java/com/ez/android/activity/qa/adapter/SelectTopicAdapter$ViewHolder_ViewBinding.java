/*
 * Fills the name and delete fields of a SelectTopicAdapter row holder from its item view, and
 * clears them again in unbind. The constructor does the lookups, and unbind may be called only
 * once.
 */
package com.ez.android.activity.qa.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ez.android.R;

public class SelectTopicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectTopicAdapter.ViewHolder target;

  @UiThread
  public SelectTopicAdapter$ViewHolder_ViewBinding(SelectTopicAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws if the layout has no view with this id. A missing view shows up as
    // soon as the row is bound, not later as a null.
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.delete = Utils.findRequiredView(source, R.id.iv_delete, "field 'delete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTopicAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target has already been set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.delete = null;
  }
}
