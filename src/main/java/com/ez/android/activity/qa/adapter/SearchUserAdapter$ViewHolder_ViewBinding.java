/*
 * Connects the views of a user search row (nickname, avatar and invite button) to its holder's
 * fields by id; lookups throw if a view is missing. unbind sets them to null, and a second call
 * throws IllegalStateException. invite is kept as a plain View, so its type is not checked.
 */
package com.ez.android.activity.qa.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ez.android.R;

public class SearchUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchUserAdapter.ViewHolder target;

  @UiThread
  public SearchUserAdapter$ViewHolder_ViewBinding(SearchUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nickname'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
    target.invite = Utils.findRequiredView(source, R.id.tv_invite, "field 'invite'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickname = null;
    target.avatar = null;
    target.invite = null;
  }
}
