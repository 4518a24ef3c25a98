/*
 * Connects the views of an answer comment row to its holder's fields and disconnects them again.
 * The constructor finds the avatar, name, content and time views in the row by id, and each lookup
 * throws if the view is missing or has the wrong type. unbind sets all four fields to null.
 * Calling it a second time throws IllegalStateException, because target has already been cleared.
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

public class AnswerCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which then acts as the marker that the bindings are already cleared.
   */
  private AnswerCommentAdapter.ViewHolder target;

  @UiThread
  public AnswerCommentAdapter$ViewHolder_ViewBinding(AnswerCommentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'name'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerCommentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.content = null;
    target.time = null;
  }
}
