/*
 * Lists goods either for one category or for a search keyword, with sort buttons, a Tmall-only
 * toggle and a back-to-top button. The mode comes from intent extras read before the base
 * onCreate: a non-empty keyword selects the search request and a toolbar showing the keyword,
 * otherwise the category id is used. Sort and filter taps change mSortType or viewTmall and go
 * through updateFilterUI, which redraws the filter bar and reloads the list from the top.
 * getRequestObservable then turns that state into request options. A scroll listener tracks the
 * last visible item and slides the back-to-top button in or out.
 */
package com.ez.android.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.article.adapter.RebateGoodsListAdapter;
import com.ez.android.api.ApiService;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetRebateGoodsListResult;
import com.ez.android.base.BaseRecyclerClientActivity;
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

public class RebateGoodsListActivity
        extends BaseRecyclerClientActivity<
                GetRebateGoodsListResult,
                GetBaseListResultClientResponse<GetRebateGoodsListResult>,
                RebateGoodsListView,
                RebateGoodsListPresenter>
        implements RebateGoodsListView {

    @Override
    protected int getActionBarCustomView() {
        // Search mode uses a toolbar layout that holds the keyword text; category mode uses the
        // plain back toolbar with a right-hand icon.
        if(TextUtils.isEmpty(keyword)) {
            return R.layout.toolbar_simple_back_with_right_icon;
        }
        return R.layout.toolbar_rebate_goods_list;
    }

    @Override
    protected void initActionBar(Toolbar mToolbar) {
        super.initActionBar(mToolbar);
        if(TextUtils.isEmpty(keyword)) {
            ImageView right = (ImageView) mToolbar.findViewById(R.id.iv_right);
            right.setImageResource(R.drawable.action_icon_search);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchRebateInputActivity.goSerach(v.getContext());
                }
            });
        } else {
            TextView separator = (TextView)mToolbar.findViewById(R.id.et_content);
            separator.setText(keyword);
            // Tapping the keyword text closes this screen through onBackPressed rather than
            // editing the keyword here.
            separator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected RecyclerBaseAdapter generateAdapter() {
        return new RebateGoodsListAdapter();
    }

    @Override
    public Observable<GetBaseListResultClientResponse<GetRebateGoodsListResult>> getRequestObservable(ApiService service, int page, int pageSize) {
        // Builds query options from the current filter state. For example, price descending with
        // Tmall on gives sort=price_des and tmall=1.
        Map<String, String> options = new HashMap<>();
        String sortText = null;
        switch(mSortType) {
            case SORT_TYPE_RECOMMEND:
                sortText = "";
                break;
            case SORT_TYPE_SOLD:
                sortText = "total_sales_des";
                break;
            case SORT_TYPE_NEWEST:
                break;
            case SORT_TYPE_PRICE_UP:
                sortText = "price_asc";
                break;
            case SORT_TYPE_PRICE_DOWN:
                sortText = "price_des";
                break;
        }
        // Recommend sets an empty string and newest leaves null. Both fail this check, so neither
        // sends a sort option.
        if(!TextUtils.isEmpty(sortText)) {
            options.put("sort", sortText);
        }
        // Always sent, as "0" or "1".
        options.put("tmall", "" + viewTmall);
        if(!TextUtils.isEmpty(keyword)) {
            options.put("keyword", keyword);
            return service.getSearchRebateGoodsList(options, page, pageSize);
        } else {
            // Category mode relies on mCategory being non-null, and it is set only when the
            // activity was started with the category extra.
            return service.getRebateGoodsList(options, mCategory.getId(), page, pageSize);
        }
    }

    @NonNull
    @Override
    public RebateGoodsListPresenter createPresenter() {
        return new RebateGoodsListPresenterImpl();
    }

    /**
     * Opens search mode; the keyword decides the toolbar and the request path.
     */
    public static void goGoodsList(Context context, String keyword) {
        Intent intent = new Intent(context, RebateGoodsListActivity.class);
        intent.putExtra(KEY_KEYWORD, keyword);
        context.startActivity(intent);
    }

    /**
     * Opens category mode, passing the category as a Parcelable extra.
     */
    public static void goGoodsList(Context context, RebateCategory category) {
        Intent intent = new Intent(context, RebateGoodsListActivity.class);
        intent.putExtra(KEY_CATEGORY, category);
        context.startActivity(intent);
    }
    private RebateCategory mCategory;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so the toolbar and init methods, which test
        // keyword and mCategory, already see them during the base setup.
        mCategory = getIntent().getParcelableExtra(KEY_CATEGORY);
        keyword = getIntent().getStringExtra(KEY_KEYWORD);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The category title wins; in search mode the keyword is shown instead.
        if(mCategory != null) {
            setActionBarTitle(mCategory.getTitle());
        } else {
            setActionBarTitle(keyword);
        }
        // Draws the default filter state and issues the first load; the scroll listener is
        // attached afterwards.
        updateFilterUI();
        getRecyclerView().addOnScrollListener(this.mTipScrollListener);
    }

    @BindView(R.id.tv_sort_recommend)
    TextView mTvSortRecommend;
    @BindView(R.id.tv_sort_sold)
    TextView mTvSortSold;
    @BindView(R.id.tv_sort_newest)
    TextView mTvSortNewest;
    @BindView(R.id.tv_sort_price)
    TextView mTvSortPrice;
    @BindView(R.id.tv_view_tmall)
    TextView mTvViewTmall;
    @BindView(R.id.ly_filter)
    View lyFilter;

    /**
     * Current sort, one of the SORT_TYPE constants; it starts as recommend.
     */
    private int mSortType = SORT_TYPE_RECOMMEND;
    /**
     * Tmall-only flag, 0 or 1, sent as the tmall option.
     */
    private int viewTmall = 0;

    private static final int SORT_TYPE_RECOMMEND = 1;
    private static final int SORT_TYPE_SOLD = 2;
    private static final int SORT_TYPE_NEWEST = 3;
    private static final int SORT_TYPE_PRICE_UP = 4;
    private static final int SORT_TYPE_PRICE_DOWN = 5;



    private static final String KEY_CATEGORY = "key_cid";
    private static final String KEY_KEYWORD = "key_keyword";

    @OnClick(R.id.tv_view_tmall)
    void clickViewTmall() {
        // Flips 0 to 1 and back, then reloads.
        this.viewTmall = viewTmall == 1 ? 0 : 1;
        updateFilterUI();
    }

    @OnClick(R.id.tv_sort_recommend)
    void clickRecommend() {
        // A tap on the sort already chosen returns early, so the list is not reloaded.
        if(mSortType == SORT_TYPE_RECOMMEND) {
            return;
        }
        mSortType = SORT_TYPE_RECOMMEND;
        updateFilterUI();
    }

    @OnClick(R.id.tv_sort_sold)
    void clickSold() {
        if(mSortType == SORT_TYPE_SOLD) {
            return;
        }
        mSortType = SORT_TYPE_SOLD;
        updateFilterUI();
    }

    @OnClick(R.id.tv_sort_newest)
    void clickNewest() {
        if(mSortType == SORT_TYPE_NEWEST) {
            return;
        }
        mSortType = SORT_TYPE_NEWEST;
        updateFilterUI();
    }

    @OnClick(R.id.tv_sort_price)
    void clickPrice() {
        // Unlike the other sorts, repeated taps switch direction. From any other sort the first
        // tap gives price descending, the next gives ascending, then descending again.
        if(mSortType == SORT_TYPE_PRICE_DOWN) {
            mSortType = SORT_TYPE_PRICE_UP;
        } else {
            mSortType = SORT_TYPE_PRICE_DOWN;
        }
        updateFilterUI();
    }

    /**
     * The selected flags follow mSortType, and the price button counts as selected for either
     * direction; its arrow shows up, down or neutral. The list is then scrolled to the top and
     * reloaded. When items are already shown, showTopRefresh is called and refresh gets false;
     * only an empty list passes true.
     */
    private void updateFilterUI() {
        mTvSortRecommend.setSelected(mSortType == SORT_TYPE_RECOMMEND);
        mTvSortNewest.setSelected(mSortType == SORT_TYPE_NEWEST);
        mTvSortSold.setSelected(mSortType == SORT_TYPE_SOLD);
        mTvSortPrice.setSelected(mSortType == SORT_TYPE_PRICE_DOWN || mSortType == SORT_TYPE_PRICE_UP);
        mTvViewTmall.setCompoundDrawablesWithIntrinsicBounds(viewTmall == 1 ? R.mipmap.ic_filter_checked
                : R.mipmap.ic_filter_unchecked, 0, 0, 0);

        if(mSortType == SORT_TYPE_PRICE_UP) {
            mTvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.ic_filter_up, 0);
        } else if(mSortType == SORT_TYPE_PRICE_DOWN) {
            mTvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.ic_filter_down, 0);
        } else {
            mTvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.ic_filter_init, 0);
        }
        getRecyclerView().scrollToPosition(0);
        if(getAdapter().getDataSize() > 0) {
            showTopRefresh();
        }
        refresh(getAdapter().getDataSize() > 0 ? false : true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_rebate_goods_list;
    }

    @Override
    public String getListEmpty() {
        return "暂无数据~";
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        RebateGoods rebateGoods = (RebateGoods) getAdapter().getItem(position);
        // A null item at the position is ignored.
        if(rebateGoods != null) {
            // Opens the goods detail by passing the item's num_iid inside an Article.
            Article article = new Article();
            article.setAction(9999);
            article.setNumiid(rebateGoods.getNum_iid());
            ActivityHelper.goSmartArticle(this, article);
        }

    }

    /**
     * Last visible position of each span. It is sized to the span count on the first staggered
     * scroll event and reused after that.
     */
    private int[] lastPositions;
    private RecyclerView.OnScrollListener mTipScrollListener = new RecyclerView.OnScrollListener() {

        private int lastVisibleItemPosition;
        // Returns the largest entry; spans reporting 8 and 10 give 10. It needs a non-empty array.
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
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            int totalItemCount = layoutManager.getItemCount();

            if (totalItemCount > 0) {
                int visibleItemCount = layoutManager.getChildCount();
                if (lastVisibleItemPosition == totalItemCount - 1 && visibleItemCount > 0) {
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // With any other layout manager, lastVisibleItemPosition keeps its previous value.
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                //通过LayoutManager找到当前显示的最后的item的position
                //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItemPosition = findMax(lastPositions);
            }


           // Scrolling down with the last visible item past position 6 shows the button if it is
           // not yet visible. Any scroll with dy of zero or less hides it if it is visible.
           if(dy > 0) {
               if(lastVisibleItemPosition > 6 && btnGoTop.getVisibility() != View.VISIBLE) {
                   showButtonTip();
               }
           } else {
               if(btnGoTop.getVisibility() == View.VISIBLE) {
                   hideButtonTip();
               }
           }
        }
    };

    @BindView(R.id.btn_go_top)
    View btnGoTop;

    @OnClick(R.id.btn_go_top)
    void clickGoTop() {
        getRecyclerView().smoothScrollToPosition(0);
    }
    /**
     * Visibility becomes GONE only when the slide-out ends, so the animation stays on screen.
     * clearAnimation cancels any slide still running.
     */
    private void hideButtonTip() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RebateGoodsListActivity.this.btnGoTop.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        btnGoTop.clearAnimation();
        btnGoTop.startAnimation(animation);
    }

    private void showButtonTip() {
        // The button is made visible before the slide-in starts so that the animation is drawn.
        btnGoTop.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in);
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
}
