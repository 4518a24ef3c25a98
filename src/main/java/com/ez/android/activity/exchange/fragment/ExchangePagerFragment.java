/*
 * Builds a tabbed pager of exchange categories. onCreateView inflates the layout once and reuses
 * it, and initViews wires up the tab strip, the pager and the error layout, then starts a task
 * that reads the category list from the cache. A cached list goes through executeLoadCtgOnSuccess
 * just as a server reply does. An empty or unreadable cache falls back to requestCategory, whose
 * handler either loads the list or, if it fails while there are no tabs, shows a single "all" tab.
 * mCurrentTab, set by the tab strip's page listener, decides whether refreshCurrentFragment passes
 * a refresh to the visible child.
 */
package com.ez.android.activity.exchange.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.BaseFragment;
import com.ez.android.activity.IPagerRefreshableFragment;
import com.ez.android.activity.IRefreshableFragment;
import com.ez.android.activity.exchange.adapter.ExchangeFragmentPagerAdapter;
import com.ez.android.activity.search.SearchActivity;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.activity.widget.AHPagerSlidingTabStrip;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ExchangeApi;
import com.ez.android.cache.CacheManager;
import com.ez.android.model.exchange.Category;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.WeakAsyncTask;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.util.TDevice;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangePagerFragment extends BaseFragment implements IPagerRefreshableFragment {

    private static final String KEY_EXCHANGE_CTG = "KEY_EXCHANGE_CTG";

    private static final String SCREEN_PAGE = "EXCHANGE_PAGER";

    /**
     * Index of the tab last reported selected by onPageSelected. It starts at the first tab.
     */
    private int mCurrentTab = 0;

    private View mRootView;

    private AHErrorLayout mErrorLayout;
    private TextView mSearch;

    private ImageView nav_leftarrow;
    private ImageView nav_rightarrow;

    private RelativeLayout mTabContainer;
    private AHPagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    private ExchangeFragmentPagerAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept when the view is recreated, so initViews runs once per fragment
        // instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_exchange_pager, container, false);
            initViews(mRootView);
        } else {
            // A reused view may still be attached to its old container. Android refuses to add a
            // view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    private void initViews(View v) {
        mErrorLayout = (AHErrorLayout) v.findViewById(R.id.loading);
        // Tapping the error layout asks the server for the categories again.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCategory();
            }
        });

        tabs = (AHPagerSlidingTabStrip) v.findViewById(R.id.article_main_tabs);
        tabs.setSinglecenter(false);
        int actionbarHeight = TDevice.getActionBarHeight(getActivity());
        mTabContainer = (RelativeLayout) v.findViewById(R.id.article_main_nav);
        // The tab bar is sized to the full width and to the action bar's height.
        RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, actionbarHeight);
        mTabContainer.setLayoutParams(rll);
        nav_leftarrow = (ImageView) v.findViewById(R.id.article_main_nav_leftarrow);
        nav_rightarrow = (ImageView) v.findViewById(R.id.article_main_nav_rightarrow);

        viewPager = (ViewPager) v.findViewById(R.id.article_main_pager);

        mSearch = (TextView) v.findViewById(R.id.article_main_search);
        mSearch.setOnClickListener(this);
        mSearch.setVisibility(View.GONE);

        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        // The adapter is created only once, so a second call to initViews keeps the existing one.
        if (adapter == null) {
            adapter = new ExchangeFragmentPagerAdapter(getChildFragmentManager());
        }
        viewPager.setAdapter(adapter);

        tabs.setOnScrollStopListner(new AHPagerSlidingTabStrip.OnScrollStopListner() {

            @Override
            public void onScrollStoped() {
                nav_leftarrow.setVisibility(View.VISIBLE);
                nav_rightarrow.setVisibility(View.VISIBLE);
                // Both arrows are shown first, and then each is hidden at its edge. The left arrow
                // hides at scroll 0. The right arrow hides when the right edge of the strip's
                // content equals the scroll position plus the visible width. For example, content
                // 900 wide in a strip 400 wide, scrolled to 500, gives 900 == 900, so the right
                // arrow hides.
                if (tabs.getScrollX() == 0) {
                    nav_leftarrow.setVisibility(View.GONE);
                }
                if (tabs.getChildAt(0).getRight() == tabs.getScrollX() + tabs.getWidth()) {
                    nav_rightarrow.setVisibility(View.GONE);
                }
            }
        });

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setCurrentItem(0);

        // The loading state stays until a category list is loaded or the failure handler hides it.
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        // Categories come from the cache first. The server is asked only when the cache yields
        // nothing usable.
        new ReadCtgCacheTask(this).execute();

        // Applies the current skin colour when the view is created, not only on later skin
        // changes.
        onSkinChangedFragment();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.article_main_search) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            IntentUtils.startPreviewActivity(getActivity(), intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(SCREEN_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SCREEN_PAGE);
    }


    @Override
    public void onSkinChangedFragment() {
        mTabContainer.setBackgroundColor(SkinsUtil.getColor(getActivity(), "main_navigation_background"));
    }

    @Override
    public void refreshCurrentFragment() {
        // With no pages there is no child to refresh.
        if (adapter.getCount() == 0) return;
        Fragment fragment = (Fragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        if (fragment instanceof IRefreshableFragment) {
            // A refresh is passed on only when the pager's page matches the tab last reported
            // selected.
            if (viewPager.getCurrentItem() == mCurrentTab) {
                ((IRefreshableFragment) fragment).refresh();
            }
        }
    }

    private void executeLoadCtgOnSuccess(ApiResponse response) {
        JSONArray data = (JSONArray) response.getData();
        try {
            // add first default category
            ArrayList<Category> categorys = Category.makeAll(data);
            // A made-up "all" category with id -1 is inserted at index 0, so it forms the first
            // tab, ahead of the server's categories.
            Category categoryAll = new Category();
            categoryAll.setId(-1);
            categoryAll.setName(getString(R.string.all));
            categorys.add(0, categoryAll);

            adapter.setCategory(categorys);
            // The adapter is set again after the categories change so the pager rebuilds its
            // pages, and then the tab strip is bound to the new set.
            viewPager.setAdapter(adapter);
            tabs.setViewPager(viewPager);

            mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
            // The whole response is cached, not just the category array, so ReadCtgCacheTask can
            // rebuild an ApiResponse from it. When the list came from the cache, the same text is
            // written back.
            CacheManager.setCache(getCtgCacheKey(), response.toJSONStirng().getBytes(), getCtgCacheExpire(), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestCategory() {
        ExchangeApi.getExchangeCategory(mCtgHandler);
    }

    /**
     * doInBackground fetches the cached category text. onPostExecute either replays it as a
     * successful response or falls back to a network request.
     */
    static class ReadCtgCacheTask extends WeakAsyncTask<Void, Void, String, ExchangePagerFragment> {

        public ReadCtgCacheTask(ExchangePagerFragment fragment) {
            super(fragment);
        }

        @Override
        protected String doInBackground(ExchangePagerFragment fragment, Void... params) {
            // With no fragment there is no cache key to read.
            if (fragment == null)
                return null;
            if (TextUtils.isEmpty(fragment.getCtgCacheKey())) {
                return null;
            }

            String cachedata = CacheManager.getCacheData(fragment.getCtgCacheKey());
            if (TextUtils.isEmpty(cachedata)) {
                return null;
            } else {
                return cachedata;
            }
        }

        @Override
        protected void onPostExecute(ExchangePagerFragment fragment, String result) {
            super.onPostExecute(fragment, result);

            if (fragment == null)
                return;

            if (!TextUtils.isEmpty(result)) {
                try {
                    ApiResponse response = new ApiResponse(new JSONObject(result));
                    // The response is marked ok so the replayed cache looks like a successful
                    // server reply.
                    response.setOk(true);
                    fragment.executeLoadCtgOnSuccess(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment.requestCategory();
                }
            } else {
                fragment.requestCategory();
            }
        }
    }

    private AsyncHttpResponseHandler mCtgHandler = new ApiResponseHandler() {
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            executeLoadCtgOnSuccess(response);
        }

        @Override
        public void onFailure(Throwable throwable, ApiResponse response) {
            // On failure with no tabs yet, a lone "all" tab replaces the loading state so the
            // pager is not empty. If tabs already exist, for example from the cache, they stay and
            // only the loading layout is hidden.
            if (adapter != null && adapter.getCount() == 0) {
                // add first default category
                ArrayList<Category> categorys = new ArrayList<Category>();
                Category categoryAll = new Category();
                categoryAll.setId(-1);
                categoryAll.setName(getString(R.string.all));
                categorys.add(0, categoryAll);

                adapter.setCategory(categorys);
                viewPager.setAdapter(adapter);
                tabs.setViewPager(viewPager);
                mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
            } else {
                mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
            }
        }
    };

    private String getCtgCacheKey() {
        return KEY_EXCHANGE_CTG;
    }

    protected long getCtgCacheExpire() {
        // 1000 × 60 × 60 × 7 = 25,200,000, which is seven hours if CacheManager treats the value
        // as milliseconds.
        return 1000L * 60 * 60 * 7;
    }

}
