/*
 * Shows a two-column staggered grid of rebate goods, paged from a fixed API endpoint, under a
 * header with an auto-scrolling banner pager, up to five category shortcuts and a shop entry
 * image. onInitAfter builds that header and attaches the scroll listener. requestData asks the
 * presenter for banners, categories and the shop entry only with the first page. The presenter
 * answers through showBanners, hideBanners, executeOnLoadCategorySuccess/Error and
 * executeOnLoadShop, which fill or hide parts of the header. Scrolling down far enough slides in a
 * bar with go-to-top and category buttons, and scrolling up slides it out; login and logout events
 * reload the list.
 */
package com.ez.android.activity.article.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.IRefreshableFragment;
import com.ez.android.activity.TaobaoHelper;
import com.ez.android.activity.article.EditorRecommendListActivity;
import com.ez.android.activity.article.RebateCategoryActivity;
import com.ez.android.activity.article.RebateGoodsListActivity;
import com.ez.android.activity.article.adapter.BannerAdapter;
import com.ez.android.activity.article.adapter.JuHaoHuoRebateGoodsListAdapter;
import com.ez.android.activity.widget.CircleFlowIndicator;
import com.ez.android.activity.widget.autioscrollpager.AutoScrollViewPager;
import com.ez.android.api.ApiService;
import com.ez.android.api.HttpUtils;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.api.result.GetRecommendShopEntryResult;
import com.ez.android.base.Application;
import com.ez.android.base.BaseRecyclerClientFragment;
import com.ez.android.event.UserLoginEvent;
import com.ez.android.event.UserLogoutEvent;
import com.ez.android.modeV2.Banner;
import com.ez.android.modeV2.RebateCategory;
import com.ez.android.modeV2.RebateGoods;
import com.ez.android.model.Article;
import com.ez.android.mvp.article.JuHaoHuoListViewV2;
import com.ez.android.mvp.article.JuHaoHuoPresenterImplV2;
import com.ez.android.mvp.article.JuHaoHuoPresenterV2;
import com.ez.android.util.ImageDisplay;
import com.midatia.common.base.RecyclerBaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class JuHaoHuoFragmentV2 extends BaseRecyclerClientFragment<GetBaseListResult<RebateGoods>, GetBaseListResultClientResponse<GetBaseListResult<RebateGoods>>, JuHaoHuoListViewV2, JuHaoHuoPresenterV2>
        implements JuHaoHuoListViewV2, IRefreshableFragment {


    /**
     * Bar holding the go-to-top and category buttons; only the scroll listener below shows or
     * hides it.
     */
    @BindView(R.id.ly_buttons)
    View lyButtons;

    /**
     * Tracks the furthest visible item across the staggered grid's spans and slides the button bar
     * in or out with the scroll direction.
     */
    private RecyclerView.OnScrollListener mTipScrollListener = new RecyclerView.OnScrollListener() {
        // Highest adapter position visible at the last onScrolled call; stays 0 until a
        // StaggeredGridLayoutManager is seen.
        private int lastVisibleItemPosition;
        // Per-span buffer, sized on first use from the layout manager's span count and refilled in
        // place on each scroll.
        private int[] lastPositions;

        // Returns the largest entry and needs a non-empty array; spans ending at {9, 11} give 11.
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
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            if (visibleItemCount > 0
                    && lastVisibleItemPosition >= totalItemCount - 1) {
            }

        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager sgLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[sgLayoutManager.getSpanCount()];
                }
                // A staggered grid reports one last-visible position per span, so the maximum over
                // the spans is the furthest item on screen.
                sgLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItemPosition = findMax(lastPositions);
            }

            if (dy > 0) { // 向下滚动

                // A downward scroll shows the bar only once the last visible position is past 6:
                // position 7 shows it, 6 does not. The visibility check keeps the slide-in from
                // restarting on every scroll event.
                if (lastVisibleItemPosition > 6) {
                    if (lyButtons.getVisibility() != View.VISIBLE) {
                        showButtonTip();
                    }
                }
            } else { // 向上滚动或静止
                if (lyButtons.getVisibility() == View.VISIBLE) {
                    hideButtonTip();
                }
            }
        }
    };


    /**
     * Slides the bar out and sets it GONE only when the animation ends, so the slide stays visible
     * while it runs; clearAnimation first cancels any slide still in progress.
     */
    private void hideButtonTip() {
        Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                lyButtons.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

        });
        lyButtons.clearAnimation();
        lyButtons.startAnimation(slide);
    }

    /**
     * Makes the bar VISIBLE before starting the slide-in, because a GONE view is not drawn and the
     * animation would not be seen.
     */
    private void showButtonTip() {
        lyButtons.setVisibility(View.VISIBLE);
        Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

        });
        lyButtons.clearAnimation();
        lyButtons.startAnimation(slide);
    }


    @OnClick(R.id.btn_go_top)
    void clickGoTop() {
        getRecyclerView().smoothScrollToPosition(0);
    }

    @OnClick(R.id.btn_go_category)
    void clickGoCategory() {
        RebateCategoryActivity.goCategory(getActivity());
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
    }

    @Override
    protected void onInitAfter() {
        super.onInitAfter();

        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Inflated without a parent and handed to the adapter as its header further down; every
        // header view below is looked up from it.
        View mListHeader = LayoutInflater.from(getContext()).inflate(R.layout.list_header_juhaohuo, null);
        mShopEntry = (ImageView) mListHeader.findViewById(R.id.iv_entry);
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Keeps the shop entry image at a 750:120 ratio to the screen width: a 1080 px display
        // gives 1080 * 120 / 750 = 172.8, cut to 172 px.
        int height = (int) (width * 120 / 750f);

        // The cast requires iv_entry to sit directly inside a LinearLayout in
        // list_header_juhaohuo.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) mShopEntry.getLayoutParams();
        para.height = height;
        mShopEntry.setLayoutParams(para);
        mLyCategory = mListHeader.findViewById(R.id.ly_category_container);
        mLyCategoryContainer = (LinearLayout) mListHeader.findViewById(R.id.ly_entry);
        // The category row starts hidden and empty; executeOnLoadCategorySuccess fills it and
        // shows it.
        mLyCategory.setVisibility(View.GONE);
        mLyCategoryContainer.removeAllViews();
        mListHeader.findViewById(R.id.ly_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RebateCategoryActivity.goCategory(v.getContext());
            }
        });

        mRlBanner = mListHeader.findViewById(R.id.rl_banner);
        mViewPager = (AutoScrollViewPager) mListHeader.findViewById(R.id.view_pager);
        mIndicator = ((CircleFlowIndicator) mListHeader.findViewById(R.id.indicator2));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page index is reduced modulo the indicator count so that any index maps onto
                // a dot: page 7 with 3 dots marks dot 1. A count of 0 is skipped, which avoids a
                // division by zero.
                if (mIndicator != null) {
                    if (mIndicator.count != 0) {
                        mIndicator.setCurrentIndex(position % mIndicator.count);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        mViewPager.setSlideBorderMode(2);
        mViewPager.setInterval(5000);

        int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Banner height follows a 640:330 ratio using integer math: a width of 1080 gives 356400 /
        // 640 = 556 px.
        int h = w * 330 / 640;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        mViewPager.setLayoutParams(lp);
        // Relies on generateAdapter having already assigned mAdapter.
        mAdapter.addHeaderView(mListHeader);
        mListHeader.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EditorRecommendListActivity.class);
                getContext().startActivity(intent);
            }
        });

        mListHeader.findViewById(R.id.iv_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Default action for the shop image; executeOnLoadShop replaces this listener once
                // the shop entry has loaded.
                TaobaoHelper.showLink(getActivity(), "https://store.example");
            }
        });
        getRecyclerView().addOnScrollListener(mTipScrollListener);
    }


    @Override
    public Observable<GetBaseListResultClientResponse<GetBaseListResult<RebateGoods>>> getRequestObservable(ApiService service, int pageNumber, int pageSize) {
        ApiService service1 = HttpUtils.createApi("https://api.shop.example/", ApiService.class);
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("pageNumber", "" + pageNumber);
        queryMap.put("pageSize", pageSize + "");
        if (Application.hasLogin()) {
            queryMap.put("_t", Application.getAccessToken());
            queryMap.put("_m", Application.getUID() + "");
        }
        return service1.getRecommendRebateGoodsList(queryMap);
    }

    @Override
    protected void requestData(int pageNumber, boolean isRefresh, boolean isAppend) {
        // Header data is fetched only with the first page (page number 0 or 1), so page 2 onward
        // appends goods without requesting banners, categories or the shop entry again. super then
        // issues the goods request.
        if (pageNumber <= 1) {
            presenter.requestBanners();
            presenter.requestCategory();
            presenter.requestShopEntry();
        }
        super.requestData(pageNumber, isRefresh, isAppend);
    }

    @Override
    protected int getSpanCount() {
        return 2;
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // The cast expects every clicked item to be a RebateGoods; a null item is ignored.
        RebateGoods item = (RebateGoods) getAdapter().getItem(position);
        if (item != null) {
            Article article = new Article();
            // Opens an Article built only from action 9999 and the goods' num_iid, not from a
            // loaded article record.
            article.setAction(9999);
            article.setNumiid(item.getNum_iid());
            ActivityHelper.goSmartArticle(getActivity(), article);
        }
    }

    @Override
    public String getListEmpty() {
        return "暂无相关信息~";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_groupon;
    }

    private ImageView mShopEntry;
    private View mLyCategory;
    private LinearLayout mLyCategoryContainer;
    private View mRlBanner;
    private AutoScrollViewPager mViewPager;
    private CircleFlowIndicator mIndicator;
    /**
     * Same instance that generateAdapter returns, kept with its concrete type so the header can be
     * added.
     */
    private JuHaoHuoRebateGoodsListAdapter mAdapter;
    private LinearLayout mStickyHeader;


    @Override
    protected RecyclerBaseAdapter generateAdapter() {
        mAdapter = new JuHaoHuoRebateGoodsListAdapter();
        return mAdapter;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll runs only while the fragment is resumed and onPause stops it. Relies on
        // onInitAfter having set mViewPager before the first resume.
        mViewPager.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mViewPager.stopAutoScroll();
    }

    @Override
    public JuHaoHuoPresenterV2 createPresenter() {
        return new JuHaoHuoPresenterImplV2();
    }


    @Override
    public void hideBanners() {
        mRlBanner.setVisibility(View.GONE);
    }

    @Override
    public void showBanners(List<Banner> banners) {
        // A new adapter on each call replaces any earlier banner list, and the pager restarts at
        // item 0.
        BannerAdapter bannerAdapter = new BannerAdapter();
        bannerAdapter.setList(banners);
        mViewPager.setAdapter(bannerAdapter);
        mViewPager.setCurrentItem(0);

        mRlBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public void executeOnLoadCategorySuccess(List<RebateCategory> result) {
        if (result != null && result.size() > 0) {
            // Clearing first keeps a reload from stacking a second set of shortcuts.
            mLyCategoryContainer.removeAllViews();
            // At most five shortcuts: 8 categories show the first 5, and 3 show all 3.
            int size = 5;
            if (result.size() <= 5) {
                size = result.size();
            }
            for (int i = 0; i < size; i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_juhaohuo_category, null);
                TextView title = (TextView) view.findViewById(R.id.tv_name);
                ImageView imTop = (ImageView) view.findViewById(R.id.iv_icon);
                // Final so that each click listener keeps its own category.
                final RebateCategory ctg = result.get(i);
                ImageDisplay.display(imTop, ctg.getIcon(), true, 0, R.drawable.circle_placeholder);
                title.setText(ctg.getTitle());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Weight 1 on every child splits the row's width evenly among the shortcuts.
                lp.weight = 1;
                mLyCategoryContainer.addView(view, lp);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RebateGoodsListActivity.goGoodsList(view.getContext(), ctg);
                    }
                });
            }

            mLyCategory.setVisibility(View.VISIBLE);
        } else {
            mLyCategory.setVisibility(View.GONE);
        }
    }

    @Override
    public void executeOnLoadCategoryError() {
        mLyCategory.setVisibility(View.GONE);
    }

    @Override
    public void executeOnLoadShop(final GetRecommendShopEntryResult.Item item) {
        // item must be non-null. An empty image leaves the view as it was, and an empty url makes
        // the click do nothing; this listener replaces the fixed store link set in onInitAfter.
        if (mShopEntry != null) {
            if (!TextUtils.isEmpty(item.getImage())) {
                ImageDisplay.display(mShopEntry, item.getImage());
            }
            mShopEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        ActivityHelper.goSmartUrl(v.getContext(), item.getUrl());
                    }
                }
            });
        }
    }

    @Override
    public void showEmpty(String message) {
        // Empty results are reported with a fixed toast.
        Application.showToastShort("没有找到相关信息哦~");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so login changes reach the fragment even while it
        // is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(UserLoginEvent event) {
        // Reloads so that the next request adds or drops the token and user id.
        tryToRefresh(false, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogoutEvent(UserLogoutEvent event) {
        tryToRefresh(false, true);
    }
}
