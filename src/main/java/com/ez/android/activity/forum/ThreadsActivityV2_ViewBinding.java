/*
 * Must be constructed after the activity's layout is in place, since tab, view_pager and fab are
 * looked up at once and a missing one throws. It keeps its own reference to the FAB so that unbind
 * can detach the click listener, and unbind works only once.
 */
package com.ez.android.activity.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ez.android.R;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Binds the tab strip and pager of ThreadsActivityV2 and routes the FAB's clicks to clickFab.
 */
public class ThreadsActivityV2_ViewBinding implements Unbinder {
  private ThreadsActivityV2 target;

  /**
   * Held only so that unbind can remove the click listener.
   */
  private View viewFab;

  @UiThread
  public ThreadsActivityV2_ViewBinding(ThreadsActivityV2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreadsActivityV2_ViewBinding(final ThreadsActivityV2 target, View source) {
    this.target = target;

    View view;
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.fab, "method 'clickFab'");
    viewFab = view;
    // Quick repeated clicks reach clickFab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFab();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadsActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.viewPager = null;

    // The anonymous listener captures target, so removing it stops the FAB from keeping the
    // activity alive.
    viewFab.setOnClickListener(null);
    viewFab = null;
  }
}
