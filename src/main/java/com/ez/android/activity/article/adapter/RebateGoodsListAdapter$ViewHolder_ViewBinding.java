/*
 * Connects a RebateGoodsListAdapter.ViewHolder to its row views through Butter Knife. The
 * constructor looks up each id in the source view and assigns the matching holder field, and
 * unbind clears them again. Utils.findRequiredView and findRequiredViewAsType throw when an id is
 * missing or, for the typed form, when the view has the wrong class, naming the field in the
 * message.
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

public class RebateGoodsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null afterwards marks the binding as released.
   */
  private RebateGoodsListAdapter.ViewHolder target;

  @UiThread
  public RebateGoodsListAdapter$ViewHolder_ViewBinding(RebateGoodsListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvCommissionRate = Utils.findRequiredViewAsType(source, R.id.tv_commission_rate, "field 'mTvCommissionRate'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.verticalSplit = Utils.findRequiredView(source, R.id.vertical_split, "field 'verticalSplit'");
    target.orgPrice = Utils.findRequiredViewAsType(source, R.id.tv_org_price, "field 'orgPrice'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'price'", TextView.class);
    target.soldCount = Utils.findRequiredViewAsType(source, R.id.tv_sold_count, "field 'soldCount'", TextView.class);
    target.coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'coupon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RebateGoodsListAdapter.ViewHolder target = this.target;
    // A second unbind fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to this row's views.
    target.mTvCommissionRate = null;
    target.image = null;
    target.title = null;
    target.verticalSplit = null;
    target.orgPrice = null;
    target.price = null;
    target.soldCount = null;
    target.coupon = null;
  }
}
