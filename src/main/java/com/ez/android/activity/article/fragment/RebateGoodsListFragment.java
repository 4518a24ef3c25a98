/*
 * Shows a paged list of rebate goods, loaded either by search keyword or by category, under a
 * filter bar of sort tabs and a Tmall toggle. Each filter tap changes mSortType or viewTmall, then
 * updateFilterUI restyles the bar, scrolls to the top and asks the base class to refresh. The base
 * class then calls getRequestObservable, which turns the current state into request options. A
 * scroll listener tracks the furthest visible item to slide a back-to-top button in or out, and
 * searchKeyword lets a host screen swap the keyword and reload.
 */
package com.ez.android.activity.article.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.article.adapter.RebateGoodsListAdapter;
import com.ez.android.api.ApiService;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetRebateGoodsListResult;
import com.ez.android.base.BaseRecyclerClientFragment;
import com.ez.android.modeV2.RebateCategory;
import com.ez.android.modeV2.RebateGoods;
import com.ez.android.model.Article;
import com.ez.android.mvp.rebate.RebateGoodsListPresenter;
import com.ez.android.mvp.rebate.RebateGoodsListPresenterImpl;
import com.ez.android.mvp.rebate.RebateGoodsListView;
import com.midatia.common.base.RecyclerBaseAdapter;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class RebateGoodsListFragment extends BaseRecyclerClientFragment<GetRebateGoodsListResult, GetBaseListResultClientResponse<GetRebateGoodsListResult>, RebateGoodsListView, RebateGoodsListPresenter> implements RebateGoodsListView {
    private static final String KEY_CATEGORY = "key_cid";
    public static final String KEY_KEYWORD = "key_keyword";

    /**
     * Values for mSortType: getRequestObservable maps them to sort strings and updateFilterUI maps
     * them to tab states.
     */
    private static final int SORT_TYPE_RECOMMEND = 1;
    private static final int SORT_TYPE_SOLD = 2;
    private static final int SORT_TYPE_NEWEST = 3;
    private static final int SORT_TYPE_PRICE_UP = 4;
    private static final int SORT_TYPE_PRICE_DOWN = 5;

    @BindView(R.id.tv_sort_recommend)
    TextView mTvSortRecommend;
    @BindView(R.id.tv_sort_sold)
    TextView mTvSortSold;
    @BindView(R.id.tv_sort_newest)
    TextView mTvSortNewest;
    @BindView(R.id.tv_sort_price)
    TextView mTvSortPrice;
    @BindView(R.id.ly_filter)
    View lyFilter;
    @BindView(R.id.tv_view_tmall)
    TextView mTvViewTmall;
    @BindView(R.id.btn_go_top)
    View btnGoTop;

    private RebateCategory mCategory;
    /**
     * Current sort, one of the SORT_TYPE constants. It and viewTmall are read on each request, so
     * a change takes effect only through the refresh that updateFilterUI starts.
     */
    private int mSortType = SORT_TYPE_RECOMMEND;
    /**
     * Either 0 or 1, flipped by clickViewTmall and sent as the tmall option.
     */
    private int viewTmall = 0;
    /**
     * When non-empty, requests go to the search endpoint. Set from the arguments in onCreate or
     * later by searchKeyword.
     */
    private String keyword;

    @OnClick(R.id.btn_go_top)
    void clickGoTop() {
        getRecyclerView().smoothScrollToPosition(0);
    }

    private void hideButtonTip() {
        // The button is set to GONE only in onAnimationEnd, so it stays visible while it slides
        // out. clearAnimation first cancels a slide-in that may still be running.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btnGoTop.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        btnGoTop.clearAnimation();
        btnGoTop.startAnimation(animation);
    }

    private void showButtonTip() {
        // Made visible before the slide-in starts so the animation is drawn. Unlike hideButtonTip,
        // nothing happens when it ends.
        btnGoTop.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        btnGoTop.clearAnimation();
        btnGoTop.startAnimation(animation);
    }

    // 滚动监听
    private RecyclerView.OnScrollListener mTipScrollListener = new RecyclerView.OnScrollListener() {
        // Highest adapter position among the last visible items of all spans, updated in
        // onScrolled. With a layout manager that isn't a StaggeredGridLayoutManager it stays 0, so
        // the button is then never shown.
        private int lastVisibleItemPosition;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            if (visibleItemCount > 0) {
                if (lastVisibleItemPosition == totalItemCount - 1) { // 页脚可见
                }
            }
        }

        // Buffer reused by findLastVisibleItemPositions, sized to the span count on the first
        // scroll.
        private int[] lastPositions;

        // Returns the largest entry, starting from the first; for example, two spans reporting {7,
        // 8} give 8. At least one span is assumed.
        private int findMax(int[] lastPositions) {
            int max = lastPositions[0];
            for (int value : lastPositions) {
                if (value > max) {
                    max = value;
                }
            }
            return max;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItemPosition = findMax(lastPositions);
            }

            // Scrolling down with the last visible position above 6 shows the button once; any
            // scroll with dy of 0 or less hides it if it is shown. For example, reaching position
            // 8 while scrolling down shows it, and one upward pixel hides it again.
            if (dy > 0) {
                if (lastVisibleItemPosition > 6 && btnGoTop.getVisibility() != View.VISIBLE) {
                    showButtonTip();
                }
            } else {
                if (btnGoTop.getVisibility() == View.VISIBLE) {
                    hideButtonTip();
                }
            }
        }


    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate so keyword and mCategory are already set when
        // the base class's onCreate runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString(KEY_KEYWORD);
            mCategory = bundle.getParcelable(KEY_CATEGORY);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rebate_goods_list;
    }

    @Override
    public Observable<GetBaseListResultClientResponse<GetRebateGoodsListResult>> getRequestObservable(ApiService apiService, int offset, int limit) {
        // Builds the query; for example, price-down sort with the Tmall toggle on gives
        // {sort=price_des, tmall=1}.
        Map<String, String> options = new HashMap<>();
        String sort = null;
        // Newest has no case here, so sort stays null and, like recommend's empty string, adds no
        // sort option.
        switch (mSortType) {
            case SORT_TYPE_RECOMMEND:
                sort = "";
                break;
            case SORT_TYPE_SOLD:
                sort = "total_sales_des";
                break;
            case SORT_TYPE_PRICE_UP:
                sort = "price_asc";
                break;
            case SORT_TYPE_PRICE_DOWN:
                sort = "price_des";
                break;
        }
        if (!TextUtils.isEmpty(sort))
            options.put("sort", sort);
        // tmall is sent on every request, as "0" or "1".
        options.put("tmall", viewTmall + "");
        // A non-empty keyword selects the search endpoint and ignores the category; with neither
        // (the search screen before a keyword is entered) nothing is requested.
        if (!TextUtils.isEmpty(keyword)) {
            options.put("keyword", keyword);
            return apiService.getSearchRebateGoodsList(options, offset, limit);
        } else if (mCategory == null) {
            return Observable.empty();
        } else {
            return apiService.getRebateGoodsList(options, mCategory.getId(), offset, limit);
        }
    }

    @NonNull
    @Override
    public RebateGoodsListPresenter createPresenter() {
        return new RebateGoodsListPresenterImpl();
    }

    @Override
    protected RecyclerBaseAdapter generateAdapter() {
        return new RebateGoodsListAdapter();
    }

    @OnClick(R.id.tv_view_tmall)
    void clickViewTmall() {
        viewTmall = (viewTmall == 1) ? 0 : 1;
        updateFilterUI();
    }

    @OnClick(R.id.tv_sort_recommend)
    void clickRecommend() {
        // Tapping the tab that is already selected returns early, so no reload starts.
        if (mSortType == SORT_TYPE_RECOMMEND) return;
        mSortType = SORT_TYPE_RECOMMEND;
        updateFilterUI();
    }

    @OnClick(R.id.tv_sort_sold)
    void clickSold() {
        if (mSortType == SORT_TYPE_SOLD) return;
        mSortType = SORT_TYPE_SOLD;
        updateFilterUI();
    }

    @OnClick(R.id.tv_sort_newest)
    void clickNewest() {
        if (mSortType == SORT_TYPE_NEWEST) return;
        mSortType = SORT_TYPE_NEWEST;
        updateFilterUI();
    }

    @OnClick(R.id.tv_sort_price)
    void clickPrice() {
        // The price tab cycles: from any other sort it starts at price-down, then alternates down,
        // up, down on each further tap.
        if (mSortType != SORT_TYPE_PRICE_DOWN) {
            mSortType = SORT_TYPE_PRICE_DOWN;
        } else {
            mSortType = SORT_TYPE_PRICE_UP;
        }

        updateFilterUI();
    }

    private void updateFilterUI() {
        // The price tab counts as selected for either price direction; the arrow icon set below
        // shows which one.
        mTvSortRecommend.setSelected(mSortType == SORT_TYPE_RECOMMEND);
        mTvSortNewest.setSelected(mSortType == SORT_TYPE_NEWEST);
        mTvSortSold.setSelected(mSortType == SORT_TYPE_SOLD);
        mTvSortPrice.setSelected(mSortType == SORT_TYPE_PRICE_DOWN || mSortType == SORT_TYPE_PRICE_UP);
        int viewTmallCheated = (viewTmall == 1) ? R.mipmap.ic_filter_checked : R.mipmap.ic_filter_unchecked;
        mTvViewTmall.setCompoundDrawablesWithIntrinsicBounds(viewTmallCheated, 0, 0, 0);
        if (mSortType == SORT_TYPE_PRICE_UP) {
            mTvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_filter_up, 0);
        } else if (mSortType == SORT_TYPE_PRICE_DOWN) {
            mTvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_filter_down, 0);
        } else {
            mTvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_filter_init, 0);
        }

        // Jumps to the top so the reloaded list is seen from its start.
        getRecyclerView().scrollToPosition(0);

        // With items already loaded, showTopRefresh is called and refresh receives false; only an
        // empty adapter passes true.
        if (getAdapter().getDataSize() > 0)
            showTopRefresh();

        refresh(getAdapter().getDataSize() > 0 ? false : true);
    }

    @Override
    public String getListEmpty() {
        return "暂无数据~";
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // Null items are skipped. Otherwise the goods' num_iid is wrapped in an Article and handed
        // to ActivityHelper.goSmartArticle.
        RebateGoods item = (RebateGoods) getAdapter().getItem(position);
        if (item == null) return;
        Article article = new Article();
        article.setAction(9999);
        article.setNumiid(item.getNum_iid());
        ActivityHelper.goSmartArticle(getActivity(), article);
    }

    public void searchKeyword(String k) {
        // The keyword is stored even when the fragment isn't added, so the first request after it
        // is added uses it. The first argument to refresh is true only when the adapter is empty.
        keyword = k;
        if (isAdded()) {
            refresh(getAdapter().getDataSize() <= 0, true);
        }
    }

}
