/*
 * Binds the reply bar view to mTvReply and routes its clicks through a debouncing listener to
 * clickReply. unbind clears the field and the listener.
 */
package com.ez.android.activity.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ez.android.R;

public class ThreadDetailActivity_ViewBinding implements Unbinder {
  private ThreadDetailActivity target;

  private View viewTvReply;

  @UiThread
  public ThreadDetailActivity_ViewBinding(ThreadDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreadDetailActivity_ViewBinding(final ThreadDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the layout has no tv_reply, so the activity's layout must contain it.
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'mTvReply' and method 'clickReply'");
    target.mTvReply = Utils.castView(view, R.id.tv_reply, "field 'mTvReply'", TextView.class);
    viewTvReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadDetailActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvReply = null;

    viewTvReply.setOnClickListener(null);
    viewTvReply = null;
  }
}
