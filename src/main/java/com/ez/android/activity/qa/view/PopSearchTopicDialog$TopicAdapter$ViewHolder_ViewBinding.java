/*
 * Fills the icon, name and description fields of one topic row holder from its row view, and nulls
 * them again on unbind. Each view is looked up by id and must exist with the expected widget type.
 * The constructor sets the holder, and unbind may run only once after it.
 */
package com.ez.android.activity.qa.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ez.android.R;

public class PopSearchTopicDialog$TopicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PopSearchTopicDialog.TopicAdapter.ViewHolder target;

  @UiThread
  public PopSearchTopicDialog$TopicAdapter$ViewHolder_ViewBinding(PopSearchTopicDialog.TopicAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopSearchTopicDialog.TopicAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so any second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.desc = null;
  }
}
