/*
 * Connects the category activity's three view fields to views in its layout and releases them
 * again. The one-argument constructor searches the window's decor view. Each lookup throws if the
 * id is absent or the view has another type. unbind can run only once: a second call throws, and
 * after the first call the activity's view fields are null.
 */
package com.ez.android.activity.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ez.android.R;
import com.ez.android.activity.widget.LCEView;

public class RebateCategoryActivity_ViewBinding implements Unbinder {
  private RebateCategoryActivity target;

  @UiThread
  public RebateCategoryActivity_ViewBinding(RebateCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RebateCategoryActivity_ViewBinding(RebateCategoryActivity target, View source) {
    this.target = target;

    target.mLyTopContainer = Utils.findRequiredViewAsType(source, R.id.ly_top_category_container, "field 'mLyTopContainer'", LinearLayout.class);
    target.mRvSubCategory = Utils.findRequiredViewAsType(source, R.id.rv_sub_category, "field 'mRvSubCategory'", RecyclerView.class);
    target.mSubLCEView = Utils.findRequiredViewAsType(source, R.id.sub_lce_view, "field 'mSubLCEView'", LCEView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RebateCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLyTopContainer = null;
    target.mRvSubCategory = null;
    target.mSubLCEView = null;
  }
}
