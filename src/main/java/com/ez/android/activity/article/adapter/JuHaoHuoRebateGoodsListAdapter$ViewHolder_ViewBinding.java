/*
 * Connects a JuHaoHuoRebateGoodsListAdapter.ViewHolder's fields to the views in its item layout
 * for Butter Knife. The constructor looks up each of the eight ids in the source view through
 * Utils, which checks that the view is present and of the expected type. unbind() sets every one
 * of those fields back to null and releases the target reference.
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

public class JuHaoHuoRebateGoodsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private JuHaoHuoRebateGoodsListAdapter.ViewHolder target;

  @UiThread
  public JuHaoHuoRebateGoodsListAdapter$ViewHolder_ViewBinding(
      JuHaoHuoRebateGoodsListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvCommissionRate = Utils.findRequiredViewAsType(source, R.id.tv_commission_rate, "field 'mTvCommissionRate'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    // The split is bound as a plain View, since only its visibility is changed.
    target.verticalSplit = Utils.findRequiredView(source, R.id.vertical_split, "field 'verticalSplit'");
    target.orgPrice = Utils.findRequiredViewAsType(source, R.id.tv_org_price, "field 'orgPrice'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'price'", TextView.class);
    target.soldCount = Utils.findRequiredViewAsType(source, R.id.tv_sold_count, "field 'soldCount'", TextView.class);
    target.coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'coupon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JuHaoHuoRebateGoodsListAdapter.ViewHolder target = this.target;
    // The first unbind() clears the target, so any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
