/*
 * Finds the tab strip and the pager in the activity's view tree, stores them in the activity's
 * fields, and sets those fields back to null on unbind. findRequiredViewAsType fails right away
 * when an id is missing or has the wrong type, so a broken layout shows up at bind time.
 */
package com.ez.android.activity.finance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ez.android.R;

public class OrderPagerActivity_ViewBinding implements Unbinder {
  private OrderPagerActivity target;

  @UiThread
  public OrderPagerActivity_ViewBinding(OrderPagerActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPagerActivity_ViewBinding(OrderPagerActivity target, View source) {
    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPagerActivity target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    target.mTab = null;
    target.mViewPager = null;
  }
}
