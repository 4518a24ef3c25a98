/*
 * Fills a FavoriteAnswerAdapter.ViewHolder's five view fields from its row and later clears them
 * again. The constructor looks up each view by id under the given source and casts it to the
 * field's type. Utils.findRequiredViewAsType fails when a required view is absent, and its message
 * names the field. unbind releases the holder and its views, and it may be called only once per
 * binding.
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

public class FavoriteAnswerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; that null is how a second unbind is detected.
   */
  private FavoriteAnswerAdapter.ViewHolder target;

  @UiThread
  public FavoriteAnswerAdapter$ViewHolder_ViewBinding(FavoriteAnswerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nickname'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteAnswerAdapter.ViewHolder target = this.target;
    // A second call finds the target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.title = null;
    target.nickname = null;
    target.content = null;
    target.time = null;
  }
}
