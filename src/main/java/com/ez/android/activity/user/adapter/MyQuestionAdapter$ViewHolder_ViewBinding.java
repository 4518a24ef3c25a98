/*
 * Fills the six view fields of a MyQuestionAdapter.ViewHolder with views found by id under one
 * row's root view, and clears them again on unbind. The constructor runs on the UI thread, before
 * the holder's fields are read. Unbind nulls every field once, and a second call throws
 * IllegalStateException because target is already null.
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

public class MyQuestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyQuestionAdapter.ViewHolder target;

  @UiThread
  public MyQuestionAdapter$ViewHolder_ViewBinding(MyQuestionAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is missing under source or the view
    // found has another type; the quoted field name goes into that message.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nickname'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'count'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQuestionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.nickname = null;
    target.title = null;
    target.content = null;
    target.count = null;
    target.image = null;
  }
}
