/*
 * Shows a single-column, paged list of groupon articles under a list header that holds a banner
 * carousel, three entry tiles, a newest-groupon strip, editor picks and a filter bar. The
 * presenter fills the header through the show/hide methods. List pages come from
 * getRequestObservable, whose query uses the category, brand and sort filters chosen in the filter
 * pop-up. The filter bar exists twice: one copy scrolls inside the header, and a pinned copy
 * appears once the header copy scrolls up near the top. Login, logout and filter changes reload
 * the list, and favorite-change events from the event bus update the matching item.
 */
package com.ez.android.activity.article.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.IRefreshableFragment;
import com.ez.android.activity.ShareHelper;
import com.ez.android.activity.article.EditorRecommendListActivity;
import com.ez.android.activity.article.RebateCategoryActivity;
import com.ez.android.activity.article.ShopPagerActivity;
import com.ez.android.activity.article.adapter.BannerAdapter;
import com.ez.android.activity.article.adapter.JuHaoHuoAdapter;
import com.ez.android.activity.article.view.EditorRecommendView;
import com.ez.android.activity.article.view.FilterPopWindow;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.widget.CircleFlowIndicator;
import com.ez.android.activity.widget.autioscrollpager.AutoScrollViewPager;
import com.ez.android.api.ApiService;
import com.ez.android.api.HttpUtils;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.Application;
import com.ez.android.base.BaseRecyclerClientFragment;
import com.ez.android.event.GoodsFavoriteChangedEvent;
import com.ez.android.event.UserLoginEvent;
import com.ez.android.event.UserLogoutEvent;
import com.ez.android.modeV2.Banner;
import com.ez.android.modeV2.Entry;
import com.ez.android.modeV2.GrouponArticle;
import com.ez.android.modeV2.GrouponFilter;
import com.ez.android.mvp.article.JuHaoHuoListView;
import com.ez.android.mvp.article.JuHaoHuoPresenter;
import com.ez.android.mvp.article.JuHaoHuoPresenterImpl;
import com.ez.android.util.ImageDisplay;
import com.ez.android.util.PriceUtils;
import com.midatia.common.base.RecyclerBaseAdapter;
import com.midatia.common.kit.utils.TDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class JuHaoHuoFragment extends BaseRecyclerClientFragment<GetBaseListResult<GrouponArticle>, GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>, JuHaoHuoListView, JuHaoHuoPresenter> implements JuHaoHuoListView, IRefreshableFragment, JuHaoHuoAdapter.OnJuHaoHuoDelegate {

    /**
     * Set by generateAdapter and used by onInitAfter to add the header, so it must be assigned
     * before onInitAfter runs.
     */
    private JuHaoHuoAdapter mAdapter;

    /**
     * This filter bar lives inside the scrolling list header, and its on-screen position decides
     * whether the pinned copy is shown.
     */
    private LinearLayout mStickyHeader;

    private AutoScrollViewPager mViewPager;

    private CircleFlowIndicator mIndicator;

    private LinearLayout mLyNewestGrouponContainer;

    private EditorRecommendView mEditorRecommend;

    private View mLyNewestGroupon;
    private View mRlBanner;

    /**
     * The pinned filter bar in the fragment layout, outside the list. checkVisibleFilterBar shows
     * it only while the header copy is scrolled near the top.
     */
    @BindView(R.id.ly_sticky_header)
    View mainStickyHeader;
    /**
     * Receives the pinned copy's filter views, which showFilterBar builds.
     */
    @BindView(R.id.ly_sticky_header_container)
    LinearLayout mainStickyHeaderContainer;

    View lyEntry;
    ImageView mIvLeftEntry;
    ImageView mIvRightEntry;
    ImageView mIvCenterEntry;
    TextView mTvLeftEntry;
    TextView mTvRightEntry;
    TextView mTvCenterEntry;

    /**
     * The user's current choice for each query parameter, null until one is picked.
     * getRequestObservable reads these, and any non-null value stops requestData from fetching the
     * filter info again.
     */
    private GrouponFilter cidFilter;
    private GrouponFilter bidFilter;
    private GrouponFilter sortFilter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_groupon;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected void onInitAfter() {
        super.onInitAfter();
        // Re-checks the pinned bar on every scroll step, so it appears and hides while the user
        // drags.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkVisibleFilterBar();
            }
        });

        View view = LayoutInflater.from(getContext()).inflate(R.layout.list_header_groupon, null);
        view.findViewById(R.id.tv_all_groupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.goGrouponList(getActivity());
            }
        });

        view.findViewById(R.id.rl_left_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the label that showEntry set from the first entry.
                ActivityHelper.goTeMaiList(getActivity(), mTvLeftEntry.getText().toString());
            }
        });
        view.findViewById(R.id.rl_center_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopPagerActivity.goShopPager(v.getContext());
            }
        });
        view.findViewById(R.id.rl_right_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RebateCategoryActivity.goCategory(v.getContext());
            }
        });

        lyEntry = view.findViewById(R.id.ly_entry);
        mIvLeftEntry = (ImageView) view.findViewById(R.id.iv_left_entry);
        mIvRightEntry = (ImageView) view.findViewById(R.id.iv_right_entry);
        mIvCenterEntry = (ImageView) view.findViewById(R.id.iv_center_entry);
        mTvLeftEntry = (TextView) view.findViewById(R.id.tv_left_entry);
        mTvRightEntry = (TextView) view.findViewById(R.id.tv_right_entry);
        mTvCenterEntry = (TextView) view.findViewById(R.id.tv_center_entry);
        TDevice.getScreenWidth();

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mIvRightEntry.getLayoutParams();
        mIvRightEntry.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mIvLeftEntry.getLayoutParams();
        mIvLeftEntry.setLayoutParams(layoutParams2);
        mStickyHeader = (LinearLayout) view.findViewById(R.id.ly_sticky_header);
        mEditorRecommend = (EditorRecommendView) view.findViewById(R.id.editor_recommend);
        mLyNewestGroupon = view.findViewById(R.id.ly_newest_groupon);
        mLyNewestGrouponContainer = (LinearLayout) view.findViewById(R.id.ly_newest_groupon_container);
        mRlBanner = view.findViewById(R.id.rl_banner);
        mViewPager = (AutoScrollViewPager) (view.findViewById(R.id.view_pager));
        mIndicator = (CircleFlowIndicator) (view.findViewById(R.id.indicator2));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Returning when there are no dots also avoids a modulo by zero on the next line.
                if (mIndicator == null || mIndicator.count == 0) {
                    return;
                }
                // Maps the pager position onto the dot count; with 4 dots, position 9 selects dot
                // 1.
                mIndicator.setCurrentIndex(position % mIndicator.count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setSlideBorderMode(2);
        mViewPager.setInterval(5000);

        int screenWidth2 = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Keeps the banner at a 640:330 width-to-height ratio; a 1080-pixel width gives 356400 /
        // 640 = 556 after integer truncation.
        int bannerHeight = (screenWidth2 * 330) / 640;
        RelativeLayout.LayoutParams lp = (new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
        mViewPager.setLayoutParams(lp);

        // With this header at adapter position 0, onItemClick has to subtract one to reach a list
        // item.
        mAdapter.addHeaderView(view);
        view.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), EditorRecommendListActivity.class);
                getContext().startActivity(i);
            }
        });
    }

    /**
     * The threshold is the status-bar height plus 48dp. For example, with a 72px status bar and
     * 48dp = 144px, a header bar whose top is at y=200 is under 216, so the pinned copy shows.
     */
    private void checkVisibleFilterBar() {
        int[] position = new int[2];
        mStickyHeader.getLocationOnScreen(position);
        if ((int) (TDevice.getStatusBarHeight() + TDevice.dpToPixel(48)) > position[1]) {
            mainStickyHeader.setVisibility(View.VISIBLE);
        } else {
            mainStickyHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public Observable<GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>> getRequestObservable(ApiService apiService, int curPage, int pageSize) {
        ApiService api = HttpUtils.createApi("https://api.shop.example/", ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("pageNumber", curPage + "");
        params.put("pageSize", pageSize + "");
        if (cidFilter != null && !cidFilter.isDef()) {
            params.put("cid", cidFilter.getCurrent().getValue());
        } else {
            // Used both when no category has been picked and when the picked category is the
            // default.
            params.put("cid", "103");
        }
        if (bidFilter != null && !bidFilter.isDef()) {
            params.put("bid", bidFilter.getCurrent().getValue());
        }
        if (sortFilter != null && !sortFilter.isDef()) {
            params.put("sort", sortFilter.getCurrent().getValue());
        }
        // Token and user id are sent only when logged in, which is why the login and logout
        // handlers reload the list.
        if (Application.hasLogin()) {
            params.put("_t", Application.getAccessToken());
            params.put("_m", Application.getUID() + "");
        }
        return api.getHangqingList(params);
    }

    @Override
    protected void requestData(int lastItemId, boolean reset, boolean noProgress) {
        // A lastItemId of 1 or less is treated as the first page, so the banners and entries
        // reload with it. Filter info is fetched only while no filter is set, so the bar is not
        // rebuilt over the user's selection.
        if (lastItemId <= 1) {
            presenter.requestBanners();
            presenter.requestEntry();
            if (cidFilter == null && bidFilter == null && sortFilter == null)
                presenter.requestFilterInfo();
        }
        // The list page request runs after the header requests have been started.
        super.requestData(lastItemId, reset, noProgress);
    }

    @Override
    protected RecyclerBaseAdapter generateAdapter() {
        // Passes this fragment as the delegate, so share and favorite taps in the rows reach
        // onClickShare and onClickFavorite.
        mAdapter = new JuHaoHuoAdapter(this);
        return mAdapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // position is offset by the list header
        GrouponArticle item = (GrouponArticle) mAdapter.getItem(position - 1);
        ActivityHelper.goSmartArticle(getActivity(), item.toOldArticle(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner auto-scrolls only between resume and pause.
        mViewPager.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mViewPager.stopAutoScroll();
    }

    public JuHaoHuoPresenter createPresenter() {
        return new JuHaoHuoPresenterImpl();
    }


    public void hideBanners() {
        mRlBanner.setVisibility(View.GONE);
    }

    public void showBanners(List<Banner> banners) {
        // A new adapter is made on every call, and setCurrentItem(0) restarts the carousel at the
        // first banner.
        BannerAdapter adapter = new BannerAdapter();
        adapter.setList(banners);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mRlBanner.setVisibility(View.VISIBLE);
    }

    public void showNewestGroupon(List<GrouponArticle> carouselGrougons) {
        mLyNewestGroupon.setVisibility(View.VISIBLE);
        // Clearing first makes a repeat call replace the cards instead of appending to them.
        mLyNewestGrouponContainer.removeAllViews();
        for (final GrouponArticle item : carouselGrougons) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_groupon, null);
            ImageView pic = (ImageView) view.findViewById(R.id.iv_pic);
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            TextView price = (TextView) view.findViewById(R.id.tv_price);
            TextView orgPrice = (TextView) view.findViewById(R.id.tv_org_price);
            TextView discount = (TextView) view.findViewById(R.id.tv_zk);
            // Prices and discount are filled only when goods data exists; otherwise those views
            // keep their layout text.
            if (item.getGoods() != null) {
                price.setText(PriceUtils.getFormatPriceWithPrefix(item.getGoods().getGrouponprice()));
                orgPrice.setText(PriceUtils.getFormatPriceWithPrefix(item.getGoods().getOriginprice()));
                TDevice.addMiddleLine(orgPrice);
                discount.setText(item.getGoods().getDiscount());
            }

            title.setText(item.getTitle());
            ImageDisplay.display(pic, item.getUsefulThumb());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) TDevice.dpToPixel(8);
            mLyNewestGrouponContainer.addView(view, params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.goSmartArticle(getActivity(), item.toOldArticle());
                }
            });
        }
    }

    public void hideNewestGroupon() {
        mLyNewestGroupon.setVisibility(View.GONE);
    }

    public void hideFilterBar() {
        mStickyHeader.setVisibility(View.GONE);
        mainStickyHeaderContainer.setVisibility(View.GONE);
    }

    @Override
    public String getListEmpty() {
        return "暂无相关信息~";
    }

    @Override
    public void showEmpty(String error) {
        Application.showToastShort("没有找到相关信息哦~");
    }

    /**
     * Builds one identical set of filter views in each bar, each tagged with its filter. A view in
     * one bar opens the menu with the other bar as filterBar, so a selection relabels the clicked
     * view and the matching view in the other bar.
     */
    public void showFilterBar(List<GrouponFilter> filters) {
        mStickyHeader.setVisibility(View.VISIBLE);
        mStickyHeader.removeAllViews();
        for (final GrouponFilter item : filters) {
            final LinearLayout filterView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_filter, null);
            TextView tv = (TextView) filterView.findViewById(R.id.tv_filter);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_down_tip, 0);
            tv.setText(item.getName());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            filterView.setTag(item);
            mStickyHeader.addView(filterView, params);
            filterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleShowFilterMenu(mainStickyHeaderContainer, filterView, item);
                }
            });
        }

        mainStickyHeaderContainer.removeAllViews();
        for (final GrouponFilter item : filters) {
            final LinearLayout filterView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_filter, null);
            TextView tv = (TextView) filterView.findViewById(R.id.tv_filter);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_down_tip, 0);
            tv.setText(item.getName());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            filterView.setTag(item);
            mainStickyHeaderContainer.addView(filterView, params);
            filterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleShowFilterMenu(mStickyHeader, filterView, item);
                }
            });
        }

        // The freshly filled bar may already be above the threshold, so visibility is checked now
        // instead of waiting for a scroll.
        checkVisibleFilterBar();
    }

    public void showEditorRecommendGroupon(List<GrouponArticle> editorRecommendGroupon) {
        mEditorRecommend.setData(editorRecommendGroupon);
    }

    public void hideEditorRecommendGroupon() {
        mEditorRecommend.setVisibility(View.GONE);
    }

    public void hideEntry() {
        if (lyEntry != null)
            lyEntry.setVisibility(View.GONE);
    }

    /**
     * The first three entries fill left, center and right in that order, and any extras are
     * ignored. With fewer than three, the unfilled tiles keep their current content, but the row
     * is still shown.
     */
    public void showEntry(List<Entry> entries) {
        if (entries.size() > 0) {
            mTvLeftEntry.setText(entries.get(0).getTitle());
            ImageDisplay.display(mIvLeftEntry, entries.get(0).getThumb());
        }
        if (entries.size() > 1) {
            mTvCenterEntry.setText(entries.get(1).getTitle());
            ImageDisplay.display(mIvCenterEntry, entries.get(1).getThumb());
        }
        if (entries.size() > 2) {
            mTvRightEntry.setText(entries.get(2).getTitle());
            ImageDisplay.display(mIvRightEntry, entries.get(2).getThumb());
        }
        lyEntry.setVisibility(View.VISIBLE);
    }

    @Override
    public void executeOnFavoriteChanged(GrouponArticle data) {
        // Redraws the whole list rather than only the changed row.
        getAdapter().notifyDataSetChanged();
    }

    /**
     * The arrow points up while the pop-up is open. A selection is stored in the field matching
     * its param ("cid", "bid" or "sort"); any other param only relabels the views.
     */
    private void handleShowFilterMenu(LinearLayout filterBar, final LinearLayout filterView, final GrouponFilter filter) {
        final TextView tv = (TextView) filterView.findViewById(R.id.tv_filter);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_up_tip, 0);

        new FilterPopWindow(getActivity(), filter, new FilterPopWindow.OnFilterSetListener() {
            public void onFilterSet(GrouponFilter selected) {
                if ("cid".equals(selected.getParam())) {
                    cidFilter = selected;
                } else if ("bid".equals(selected.getParam())) {
                    bidFilter = selected;
                } else if ("sort".equals(selected.getParam())) {
                    sortFilter = selected;
                }

                // A default choice shows the filter's own name, and any other choice shows the
                // chosen option's name. The other bar's view is found by comparing filter names.
                if (selected.isDef()) {
                    tv.setText(selected.getName());
                    for (int i = 0; i < filterBar.getChildCount(); i++) {
                        View childAt = filterBar.getChildAt(i);
                        if (childAt.getTag() != null && childAt.getTag() instanceof GrouponFilter) {
                            GrouponFilter filter = (GrouponFilter) childAt.getTag();
                            LinearLayout layout = (LinearLayout) childAt;
                            if (selected.getName().equals(filter.getName())) {
                                TextView tv = (TextView) layout.findViewById(R.id.tv_filter);
                                tv.setText(selected.getName());
                            }
                        }
                    }
                } else {
                    tv.setText(selected.getCurrent().getName());
                    for (int i = 0; i < filterBar.getChildCount(); i++) {
                        View childAt = filterBar.getChildAt(i);
                        if (childAt.getTag() != null && childAt.getTag() instanceof GrouponFilter) {
                            GrouponFilter filter = (GrouponFilter) childAt.getTag();
                            LinearLayout layout = (LinearLayout) childAt;
                            if (selected.getName().equals(filter.getName())) {
                                TextView tv = (TextView) layout.findViewById(R.id.tv_filter);
                                tv.setText(selected.getCurrent().getName());
                            }
                        }
                    }
                }

                // Reloads the list so getRequestObservable picks up the new filter fields.
                tryToRefresh(false, true);
            }

            @Override
            public void onDialogDismiss() {
                // Runs however the pop-up closes, so the arrow points down again whether or not an
                // option was picked.
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_down_tip, 0);
                for (int i = 0; i < filterBar.getChildCount(); i++) {
                    View childAt = filterBar.getChildAt(i);
                    if (childAt.getTag() != null && childAt.getTag() instanceof GrouponFilter) {
                        LinearLayout layout = (LinearLayout) childAt;
                        TextView tv = (TextView) filterView.findViewById(R.id.tv_filter);
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_down_tip, 0);
                    }
                }
            }

        }).show(getView(), filterView);
    }

    @Override
    public void onClickShare(GrouponArticle item) {
        // The title serves as both share title and text, with getPcurl() as the link; the success
        // callback does nothing.
        ShareHelper shareHelper = new ShareHelper(getActivity(), item.getTitle(), item.getPcurl(), item.getTitle(), new ShareHelper.OnShareCallBack() {
            @Override
            public void onShareSuccess(int platformId, boolean hasShareInfo) {
            }
        });
        shareHelper.share();
    }

    @Override
    public void onClickFavorite(GrouponArticle item) {
        // A logged-out user is sent to login, and no favorite request is made.
        if (!Application.hasLogin()) {
            LoginActivity.goLogin(getActivity());
            return;
        }
        presenter.requestFavoriteOrNot(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscriptions for the
        // whole fragment lifetime, paused periods included.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(UserLoginEvent event) {
        tryToRefresh(false, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogoutEvent(UserLogoutEvent event) {
        tryToRefresh(false, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoodsFavoriteChangedEvent(GoodsFavoriteChangedEvent event) {
        if (mAdapter != null) {
            for (GrouponArticle item : mAdapter.getData()) {
                // Ids are compared with ==, and only the first matching item is updated and
                // redrawn; if nothing matches, no redraw happens.
                if (event.id == item.getId()) {
                    item.setFavorite(event.favorited ? 1 : 0);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
