/*
 * Assigns the five row views of a MyAnswerAdapter holder from its item view and sets them back to
 * null in unbind. The lookups are required ones, so a layout that lacks any of these ids fails
 * when the row is bound.
 */
package com.ez.android.activity.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ez.android.R;

public class MyAnswerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyAnswerAdapter.ViewHolder target;

  @UiThread
  public MyAnswerAdapter$ViewHolder_ViewBinding(MyAnswerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup also checks the view's class, so an id on a view of the wrong type throws here
    // rather than at a later cast.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nickname'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAnswerAdapter.ViewHolder target = this.target;
    // unbind works only once. The second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.title = null;
    target.nickname = null;
    target.content = null;
    target.time = null;
  }
}
