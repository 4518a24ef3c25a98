/*
 * Connects the goods list activity's sort, filter and back-to-top views to its fields and click
 * methods, on top of the base list bindings set up by the super constructor. Each clickable view
 * is also kept in its own field so unbind can remove its listener later. A lookup throws if a
 * required id is missing or the view has the wrong type.
 */
package com.ez.android.activity.article;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ez.android.R;
import com.ez.android.base.BaseRecyclerClientActivity_ViewBinding;

public class RebateGoodsListActivity_ViewBinding extends BaseRecyclerClientActivity_ViewBinding {
  private RebateGoodsListActivity target;

  private View recommendTarget;
  private View soldTarget;
  private View newestTarget;
  private View priceTarget;
  private View tmallTarget;
  private View goTopTarget;

  @UiThread
  public RebateGoodsListActivity_ViewBinding(RebateGoodsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RebateGoodsListActivity_ViewBinding(final RebateGoodsListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_sort_recommend, "field 'mTvSortRecommend' and method 'clickRecommend'");
    target.mTvSortRecommend = Utils.castView(view, R.id.tv_sort_recommend, "field 'mTvSortRecommend'", TextView.class);
    recommendTarget = view;
    // Clicks go through a debouncing listener, which ignores repeated taps in quick succession
    // before calling the activity's method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecommend();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_sold, "field 'mTvSortSold' and method 'clickSold'");
    target.mTvSortSold = Utils.castView(view, R.id.tv_sort_sold, "field 'mTvSortSold'", TextView.class);
    soldTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSold();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_newest, "field 'mTvSortNewest' and method 'clickNewest'");
    target.mTvSortNewest = Utils.castView(view, R.id.tv_sort_newest, "field 'mTvSortNewest'", TextView.class);
    newestTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNewest();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_price, "field 'mTvSortPrice' and method 'clickPrice'");
    target.mTvSortPrice = Utils.castView(view, R.id.tv_sort_price, "field 'mTvSortPrice'", TextView.class);
    priceTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrice();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_tmall, "field 'mTvViewTmall' and method 'clickViewTmall'");
    target.mTvViewTmall = Utils.castView(view, R.id.tv_view_tmall, "field 'mTvViewTmall'", TextView.class);
    tmallTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickViewTmall();
      }
    });
    // lyFilter is bound as a plain View with no click handler.
    target.lyFilter = Utils.findRequiredView(source, R.id.ly_filter, "field 'lyFilter'");
    view = Utils.findRequiredView(source, R.id.btn_go_top, "field 'btnGoTop' and method 'clickGoTop'");
    // No cast is needed because the btnGoTop field is a plain View.
    target.btnGoTop = view;
    goTopTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGoTop();
      }
    });
  }

  @Override
  public void unbind() {
    RebateGoodsListActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSortRecommend = null;
    target.mTvSortSold = null;
    target.mTvSortNewest = null;
    target.mTvSortPrice = null;
    target.mTvViewTmall = null;
    target.lyFilter = null;
    target.btnGoTop = null;

    // Clearing the listeners means the views no longer reach the activity through these callbacks,
    // which capture target.
    recommendTarget.setOnClickListener(null);
    recommendTarget = null;
    soldTarget.setOnClickListener(null);
    soldTarget = null;
    newestTarget.setOnClickListener(null);
    newestTarget = null;
    priceTarget.setOnClickListener(null);
    priceTarget = null;
    tmallTarget.setOnClickListener(null);
    tmallTarget = null;
    goTopTarget.setOnClickListener(null);
    goTopTarget = null;

    // The base bindings are released last, after this class's own fields and listeners.
    super.unbind();
  }
}
