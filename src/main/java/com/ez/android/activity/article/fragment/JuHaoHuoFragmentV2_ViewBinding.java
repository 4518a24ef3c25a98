/*
 * Binds JuHaoHuoFragmentV2's button bar and wires its go-to-top and category buttons to clickGoTop
 * and clickGoCategory through ButterKnife's debouncing listeners. unbind undoes all of this and
 * may run only once.
 */
package com.ez.android.activity.article.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ez.android.R;
import com.ez.android.base.BaseRecyclerClientFragment_ViewBinding;

public class JuHaoHuoFragmentV2_ViewBinding extends BaseRecyclerClientFragment_ViewBinding {
  private JuHaoHuoFragmentV2 target;

  /**
   * Holds the btn_go_top view so unbind can detach its listener; view2131296392 does the same for
   * btn_go_category.
   */
  private View view2131296394;

  private View view2131296392;

  @UiThread
  public JuHaoHuoFragmentV2_ViewBinding(final JuHaoHuoFragmentV2 target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws if the id is missing, so the layout must define ly_buttons and both
    // buttons.
    target.lyButtons = Utils.findRequiredView(source, R.id.ly_buttons, "field 'lyButtons'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_go_top, "method 'clickGoTop'");
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGoTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_category, "method 'clickGoCategory'");
    view2131296392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGoCategory();
      }
    });
  }

  @Override
  public void unbind() {
    JuHaoHuoFragmentV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyButtons = null;

    // Listeners are removed before the references are dropped, so the buttons can no longer call
    // into the fragment.
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
    view2131296392.setOnClickListener(null);
    view2131296392 = null;

    super.unbind();
  }
}
