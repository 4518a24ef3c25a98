/*
 * Wires MainQuestionFragment's views for ButterKnife. The constructor looks up the tab layout and
 * both containers, failing if a required view is missing. It also attaches a debounced click
 * handler that calls clickPublish. unbind reverses this once, clearing the fields and the click
 * listener.
 */
package com.ez.android.activity.qa.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ez.android.R;
import com.flyco.tablayout.CommonTabLayout;

public class MainQuestionFragment_ViewBinding implements Unbinder {
  private MainQuestionFragment target;

  private View tvPublishView;

  @UiThread
  public MainQuestionFragment_ViewBinding(final MainQuestionFragment target, View source) {
    this.target = target;

    View view;
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", CommonTabLayout.class);
    target.hotContainer = Utils.findRequiredView(source, R.id.hot_container, "field 'hotContainer'");
    target.allContainer = Utils.findRequiredView(source, R.id.all_container, "field 'allContainer'");
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'clickPublish'");
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPublish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainQuestionFragment target = this.target;
    // Because target is nulled right after this check, a second unbind call throws instead of
    // clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.hotContainer = null;
    target.allContainer = null;

    // The publish view's listener is removed so it no longer holds the fragment through the click
    // handler.
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
  }
}
