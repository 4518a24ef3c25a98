/*
 * Connects a GrouponListAdapter.ViewHolder's fields to the views in its item layout for Butter
 * Knife. The constructor looks up each id in the source view through Utils, which enforces that
 * the view is required and checks its type. unbind() clears the fields again and drops the target
 * reference.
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

public class GrouponListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GrouponListAdapter.ViewHolder target;

  @UiThread
  public GrouponListAdapter$ViewHolder_ViewBinding(GrouponListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'pic'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'price'", TextView.class);
    target.orgPrice = Utils.findRequiredViewAsType(source, R.id.tv_org_price, "field 'orgPrice'", TextView.class);
    target.zk = Utils.findRequiredViewAsType(source, R.id.tv_zk, "field 'zk'", TextView.class);
    // root is bound as a plain View, so the item container can be any view type in the layout.
    target.root = Utils.findRequiredView(source, R.id.item_container, "field 'root'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GrouponListAdapter.ViewHolder target = this.target;
    // Since the first unbind() nulls the target, a second call throws IllegalStateException
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic = null;
    target.title = null;
    target.price = null;
    target.orgPrice = null;
    target.zk = null;
    target.root = null;
  }
}
