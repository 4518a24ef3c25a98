/*
 * Connects the views of a question row (avatar, nickname, title, content, count and image) to its
 * holder's fields by id. Each lookup throws if the view is missing or has the wrong type. unbind
 * sets each field to null. Calling it again throws IllegalStateException, because target is
 * already cleared.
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

public class QuestionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuestionListAdapter.ViewHolder target;

  @UiThread
  public QuestionListAdapter$ViewHolder_ViewBinding(QuestionListAdapter.ViewHolder target,
      View source) {
    this.target = target;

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
    QuestionListAdapter.ViewHolder target = this.target;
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
