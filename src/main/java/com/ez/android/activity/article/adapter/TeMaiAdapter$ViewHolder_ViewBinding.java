/*
 * Binds TeMaiAdapter.ViewHolder's image, title, coupon and two price fields to their layout ids
 * through Butter Knife. Each lookup fails on a missing view or a wrong type, naming the field in
 * the message. unbind releases all of them and refuses a second call.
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

public class TeMaiAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TeMaiAdapter.ViewHolder target;

  @UiThread
  public TeMaiAdapter$ViewHolder_ViewBinding(TeMaiAdapter.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.croupon = Utils.findRequiredViewAsType(source, R.id.tv_croupon, "field 'croupon'", TextView.class);
    target.orgPrice = Utils.findRequiredViewAsType(source, R.id.tv_org_price, "field 'orgPrice'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeMaiAdapter.ViewHolder target = this.target;
    // A null target marks bindings that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references stops the holder from keeping its row's views.
    target.image = null;
    target.title = null;
    target.croupon = null;
    target.orgPrice = null;
    target.price = null;
  }
}
