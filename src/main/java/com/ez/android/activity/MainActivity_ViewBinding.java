/*
 * Connects a MainActivity to its views and click handlers, and undoes that on unbind. The
 * constructor looks up each view by id under a source view and stores it in the target's fields.
 * For four of those views it also sets a DebouncingOnClickListener that calls the matching target
 * method, and keeps the views in this object's own fields. unbind may run only once: it nulls the
 * target's view fields, detaches the four listeners and clears its references, and throws if
 * called again.
 */
package com.ez.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ez.android.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as a second call.
   */
  private MainActivity target;

  /**
   * The four view fields are kept so that unbind can remove the click listeners set in the
   * constructor.
   */
  private View view7f0901c5;

  private View view7f0901c6;

  private View view7f0901bc;

  private View view7f0901bb;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view has another type,
    // so the layout and the field types must match. The quoted string names the field in that
    // error.
    target.mNavigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'mNavigation'", BottomNavigationBar.class);
    target.mRlDrawerTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlDrawerTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_drawer_back, "field 'mIvDrawerBack' and method 'clickBackDrawer'");
    target.mIvDrawerBack = Utils.castView(view, R.id.iv_drawer_back, "field 'mIvDrawerBack'", ImageView.class);
    view7f0901c5 = view;
    // The debouncing listener drops extra clicks that arrive before the first is handled, so a
    // burst of taps runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackDrawer();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_drawer_close, "field 'mIvDrawerClose' and method 'clickCloseDrawer'");
    target.mIvDrawerClose = Utils.castView(view, R.id.iv_drawer_close, "field 'mIvDrawerClose'", ImageView.class);
    view7f0901c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloseDrawer();
      }
    });
    target.mTvDrawerTitle = Utils.findRequiredViewAsType(source, R.id.tv_drawer_title, "field 'mTvDrawerTitle'", TextView.class);
    // ball and mADball are stored as plain View, so no type cast applies to them.
    target.ball = Utils.findRequiredView(source, R.id.rl_ball, "field 'ball'");
    view = Utils.findRequiredView(source, R.id.iv_close_ball, "field 'closeBall' and method 'clickCloseBall'");
    target.closeBall = view;
    view7f0901bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloseBall();
      }
    });
    target.ivBall = Utils.findRequiredViewAsType(source, R.id.iv_ball, "field 'ivBall'", ImageView.class);
    target.mADball = Utils.findRequiredView(source, R.id.rl_ad_ball, "field 'mADball'");
    view = Utils.findRequiredView(source, R.id.iv_close_ad_ball, "field 'closeADBall' and method 'clickCloseADBall'");
    target.closeADBall = view;
    view7f0901bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloseADBall();
      }
    });
    target.ivADBall = Utils.findRequiredViewAsType(source, R.id.iv_ad_ball, "field 'ivADBall'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the rest of unbind can still reach the
    // target.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigation = null;
    target.mRlDrawerTitle = null;
    target.mIvDrawerBack = null;
    target.mIvDrawerClose = null;
    target.mTvDrawerTitle = null;
    target.ball = null;
    target.closeBall = null;
    target.ivBall = null;
    target.mADball = null;
    target.closeADBall = null;
    target.ivADBall = null;

    // Removing each listener drops the reference to the target that the view held through it.
    view7f0901c5.setOnClickListener(null);
    view7f0901c5 = null;
    view7f0901c6.setOnClickListener(null);
    view7f0901c6 = null;
    view7f0901bc.setOnClickListener(null);
    view7f0901bc = null;
    view7f0901bb.setOnClickListener(null);
    view7f0901bb = null;
  }
}
