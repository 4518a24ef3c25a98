/*
 * Connects SearchRebateInputActivity's three bound fields to views found under a source view, and
 * routes taps on tv_clear to clickDelete through a debouncing listener. The one-argument
 * constructor uses the activity window's decor view as the source. The required-view lookups throw
 * if a view is missing. unbind nulls the fields and removes the listener.
 */
package com.ez.android.activity.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ez.android.R;
import com.google.android.flexbox.FlexboxLayout;

public class SearchRebateInputActivity_ViewBinding implements Unbinder {
  private SearchRebateInputActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view7f090419;

  @UiThread
  public SearchRebateInputActivity_ViewBinding(SearchRebateInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchRebateInputActivity_ViewBinding(final SearchRebateInputActivity target,
                                               View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'delete' and method 'clickDelete'");
    target.delete = Utils.castView(view, R.id.tv_clear, "field 'delete'", TextView.class);
    view7f090419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
    target.label = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'label'", TextView.class);
    target.hisotryContainer = Utils.findRequiredViewAsType(source, R.id.history_container, "field 'hisotryContainer'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRebateInputActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delete = null;
    target.label = null;
    target.hisotryContainer = null;

    view7f090419.setOnClickListener(null);
    view7f090419 = null;
  }
}
