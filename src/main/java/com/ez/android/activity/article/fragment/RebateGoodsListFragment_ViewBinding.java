/*
 * Connects RebateGoodsListFragment to its layout. The constructor looks up each required view by
 * id and stores it in the fragment's field, and for clickable views it installs a listener that
 * calls the matching click method. It keeps its own reference to each clickable view so unbind can
 * detach the listeners after clearing the fragment's fields. unbind may be called only once per
 * binding.
 */
package com.ez.android.activity.article.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ez.android.R;
import com.ez.android.base.BaseRecyclerClientFragment_ViewBinding;

public class RebateGoodsListFragment_ViewBinding extends BaseRecyclerClientFragment_ViewBinding {
    /**
     * Non-null from construction until unbind, which uses it to detect a second call.
     */
    private RebateGoodsListFragment target;

    /**
     * Held only so unbind can remove the click listeners.
     */
    private View recommendView;
    private View soldView;
    private View newestView;
    private View priceView;
    private View viewTmallView;
    private View goTopView;

    @UiThread
    public RebateGoodsListFragment_ViewBinding(final RebateGoodsListFragment target, View source) {
        // The base binding runs first, so the inherited views are bound before this class's own.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout, and castView fails unless
        // the view is a TextView. The description string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_sort_recommend, "field 'mTvSortRecommend' and method 'clickRecommend'");
        target.mTvSortRecommend = Utils.castView(view, R.id.tv_sort_recommend, "field 'mTvSortRecommend'", TextView.class);
        recommendView = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives right after
        // another, so a quick double tap calls clickRecommend once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRecommend();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sort_sold, "field 'mTvSortSold' and method 'clickSold'");
        target.mTvSortSold = Utils.castView(view, R.id.tv_sort_sold, "field 'mTvSortSold'", TextView.class);
        soldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSold();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sort_newest, "field 'mTvSortNewest' and method 'clickNewest'");
        target.mTvSortNewest = Utils.castView(view, R.id.tv_sort_newest, "field 'mTvSortNewest'", TextView.class);
        newestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNewest();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sort_price, "field 'mTvSortPrice' and method 'clickPrice'");
        target.mTvSortPrice = Utils.castView(view, R.id.tv_sort_price, "field 'mTvSortPrice'", TextView.class);
        priceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPrice();
            }
        });
        // lyFilter gets no listener, so no separate reference is kept for it.
        target.lyFilter = Utils.findRequiredView(source, R.id.ly_filter, "field 'lyFilter'");
        view = Utils.findRequiredView(source, R.id.tv_view_tmall, "field 'mTvViewTmall' and method 'clickViewTmall'");
        target.mTvViewTmall = Utils.castView(view, R.id.tv_view_tmall, "field 'mTvViewTmall'", TextView.class);
        viewTmallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickViewTmall();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_go_top, "field 'btnGoTop' and method 'clickGoTop'");
        // btnGoTop is declared as a plain View, so no cast is needed.
        target.btnGoTop = view;
        goTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGoTop();
            }
        });
    }

    @Override
    public void unbind() {
        RebateGoodsListFragment target = this.target;

        // A second unbind throws instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        // Nulling the fragment's fields drops its references to the views.
        target.mTvSortRecommend = null;
        target.mTvSortSold = null;
        target.mTvSortNewest = null;
        target.mTvSortPrice = null;
        target.lyFilter = null;
        target.mTvViewTmall = null;
        target.btnGoTop = null;

        // Removing the listeners means the views no longer reach the fragment through the captured
        // target.
        recommendView.setOnClickListener(null);
        recommendView = null;
        soldView.setOnClickListener(null);
        soldView = null;
        newestView.setOnClickListener(null);
        newestView = null;
        priceView.setOnClickListener(null);
        priceView = null;
        viewTmallView.setOnClickListener(null);
        viewTmallView = null;
        goTopView.setOnClickListener(null);
        goTopView = null;

        // The base binding is cleared last, after this class's own fields.
        super.unbind();
    }
}
