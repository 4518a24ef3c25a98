/*
 * Binds SubCategoryAdapter.ThirdViewHolder's name and icon fields to tv_name and iv_icon through
 * Butter Knife. A missing view or a view of the wrong type fails with the field named in the
 * message. unbind clears both fields and may only run once per binding.
 */
package com.ez.android.activity.article.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ez.android.R;

public class SubCategoryAdapter$ThirdViewHolder_ViewBinding implements Unbinder {
  private SubCategoryAdapter.ThirdViewHolder target;

  @UiThread
  public SubCategoryAdapter$ThirdViewHolder_ViewBinding(SubCategoryAdapter.ThirdViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubCategoryAdapter.ThirdViewHolder target = this.target;
    // A binding that was already cleared throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.icon = null;
  }
}
