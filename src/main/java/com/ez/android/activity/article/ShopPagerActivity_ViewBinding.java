/*
 * Binds ShopPagerActivity's tab strip and pager from its layout and clears them again on unbind.
 * The one-argument constructor searches the window's decor view, so it must run after
 * setContentView. findRequiredViewAsType throws if either id is missing or has another type.
 * unbind may run once, and a second call throws IllegalStateException.
 */
package com.ez.android.activity.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ez.android.R;
import com.flyco.tablayout.SlidingTabLayout;

public class ShopPagerActivity_ViewBinding implements Unbinder {
  private ShopPagerActivity target;

  @UiThread
  public ShopPagerActivity_ViewBinding(ShopPagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopPagerActivity_ViewBinding(ShopPagerActivity target, View source) {
    this.target = target;

    target.tab = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopPagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.mViewPager = null;
  }
}
