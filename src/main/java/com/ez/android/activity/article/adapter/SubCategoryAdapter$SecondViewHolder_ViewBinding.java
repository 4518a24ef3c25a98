/*
 * Binds SubCategoryAdapter.SecondViewHolder's name field to the tv_name TextView through Butter
 * Knife, failing with the field named in the message if the view is missing or is not a TextView.
 * unbind nulls the field and rejects any call after the first.
 */
package com.ez.android.activity.article.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ez.android.R;

public class SubCategoryAdapter$SecondViewHolder_ViewBinding implements Unbinder {
  private SubCategoryAdapter.SecondViewHolder target;

  @UiThread
  public SubCategoryAdapter$SecondViewHolder_ViewBinding(SubCategoryAdapter.SecondViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubCategoryAdapter.SecondViewHolder target = this.target;
    // target is null after the first unbind, so repeated calls throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
