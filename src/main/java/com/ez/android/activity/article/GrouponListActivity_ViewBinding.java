/*
 * Looks up the header and root views by id and assigns them to GrouponListActivity fields after
 * the base class has bound its own views. unbind nulls both fields before the base unbind runs. A
 * second unbind throws IllegalStateException.
 */
package com.ez.android.activity.article;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.ez.android.R;
import com.ez.android.base.BaseRecyclerClientActivity_ViewBinding;

public class GrouponListActivity_ViewBinding extends BaseRecyclerClientActivity_ViewBinding {
  private GrouponListActivity target;

  @UiThread
  public GrouponListActivity_ViewBinding(GrouponListActivity target) {
    // With no source view given, the activity's decor view is the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GrouponListActivity_ViewBinding(GrouponListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mStickyHeader = Utils.findRequiredViewAsType(source, R.id.ly_sticky_header, "field 'mStickyHeader'", LinearLayout.class);
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
  }

  @Override
  public void unbind() {
    GrouponListActivity target = this.target;
    // target is nulled on the first unbind, so this check rejects any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStickyHeader = null;
    target.mRoot = null;

    super.unbind();
  }
}
