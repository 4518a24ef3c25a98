package com.ez.android.activity.qa.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ez.android.R;

/**
 * Connects the views of an answer row, among them the image row container and three thumbnail
 * slots, to its holder's fields by id. Each lookup throws if its view is missing, and lyImage is
 * kept as a plain View because its type is not checked. unbind sets every field to null. A second
 * call throws IllegalStateException, because target is already null.
 */
public class AnswerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AnswerListAdapter.ViewHolder target;

  @UiThread
  public AnswerListAdapter$ViewHolder_ViewBinding(AnswerListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nickname'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'info'", TextView.class);
    target.lyImage = Utils.findRequiredView(source, R.id.ly_image, "field 'lyImage'");
    target.thumb1 = Utils.findRequiredViewAsType(source, R.id.iv_thumb_1, "field 'thumb1'", ImageView.class);
    target.thumb2 = Utils.findRequiredViewAsType(source, R.id.iv_thumb_2, "field 'thumb2'", ImageView.class);
    target.thumb3 = Utils.findRequiredViewAsType(source, R.id.iv_thumb_3, "field 'thumb3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.nickname = null;
    target.content = null;
    target.info = null;
    target.lyImage = null;
    target.thumb1 = null;
    target.thumb2 = null;
    target.thumb3 = null;
  }
}
