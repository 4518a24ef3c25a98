/*
 * Binds FinanceActivity's balance TextView and routes clicks on four rows to its handler methods.
 * It keeps each row view so that unbind can detach the listeners and drop every reference.
 */
package com.ez.android.activity.finance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ez.android.R;

public class FinanceActivity_ViewBinding implements Unbinder {
  private FinanceActivity target;

  private View viewLyOrder;
  private View viewLyTaobaoCart;
  private View viewLyTaobaoOrder;
  private View viewLyWithdraw;

  @UiThread
  public FinanceActivity_ViewBinding(FinanceActivity target) {
    // Uses the activity window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinanceActivity_ViewBinding(final FinanceActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or the view has the wrong type. The quoted text names
    // the target in that error message.
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_order, "method 'clickOrder'");
    viewLyOrder = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a double
    // tap does not start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_taobao_cart, "method 'clickTaobaoCart'");
    viewLyTaobaoCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTaobaoCart();
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_taobao_order, "method 'clickTaobaoOrder'");
    viewLyTaobaoOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTaobaoOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_withdraw, "method 'clickWithdraw'");
    viewLyWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWithdraw();
      }
    });
  }

  /**
   * May be called only once. target is cleared first, so a second call hits the null check and
   * throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    FinanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBalance = null;

    viewLyOrder.setOnClickListener(null);
    viewLyOrder = null;
    viewLyTaobaoCart.setOnClickListener(null);
    viewLyTaobaoCart = null;
    viewLyTaobaoOrder.setOnClickListener(null);
    viewLyTaobaoOrder = null;
    viewLyWithdraw.setOnClickListener(null);
    viewLyWithdraw = null;
  }
}
