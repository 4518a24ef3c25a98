/*
 * Builds the store's tabbed pager: a sliding tab strip over a ViewPager whose pages come from a
 * list of categories. On first view creation the layout is inflated once and kept, a loading state
 * is shown and ReadCtgCacheTask reads the cached category JSON. A usable cache goes straight to
 * executeLoadCtgOnSuccess; otherwise requestCategory fetches the categories through mCtgHandler. A
 * successful fetch rebuilds the tabs and writes the response back to the cache, while a failure on
 * an empty adapter falls back to one "all" tab.
 */
package com.ez.android.activity.store.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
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
import com.ez.android.activity.store.adapter.StoreFragmentPagerAdapter;
import com.ez.android.activity.store.view.StoreFilterDialog;
import com.ez.android.activity.widget.AHErrorLayout;
import com.ez.android.activity.widget.AHPagerSlidingTabStrip;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.StoreApi;
import com.ez.android.cache.CacheManager;
import com.ez.android.model.exchange.Category;
import com.ez.android.util.WeakAsyncTask;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.kit.util.TDevice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StorePagerFragment extends BaseFragment implements IPagerRefreshableFragment {

    private static final String TAG = "StorePagerFragment";

    private static final String SCREEN_PAGE = "STORE_PAGER";

    /**
     * Returned by getCtgCacheKey, which both the cache read and the cache write use, so both sides
     * share one entry.
     */
    private static final String KEY_STORE_CTG = "KEY_STORE_TAB_CTG";

    private AHErrorLayout mErrorLayout;

    private AHPagerSlidingTabStrip tabs;

    private ImageView nav_leftarrow, nav_rightarrow;

    private RelativeLayout mTabContainer;

    private ViewPager viewPager;

    private View mRootView;

    private TextView mSearch;

    /**
     * Set by the page-change listener and starts at 0, the pager's first page;
     * refreshCurrentFragment compares the visible item against it.
     */
    private int mCurrentTab = 0;

    /**
     * Survives view recreation because initViews only creates it when it is null; its category
     * list decides how many tabs and pages exist.
     */
    private StoreFragmentPagerAdapter adapter;

    /**
     * Network callback for the category list. A RuntimeException from parsing, including a wrapped
     * JSONException, is sent to onFailure and returns early, so a response that failed to parse is
     * never written to the cache.
     */
    private AsyncHttpResponseHandler mCtgHandler = new ApiResponseHandler() {
        @SuppressWarnings("deprecation")
        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            try {
                executeLoadCtgOnSuccess(response);
            } catch (RuntimeException e) {
                onFailure(e, response);
                return;
            }
            // 存入缓存
            CacheManager.setCache(getCtgCacheKey(), response.toJSONStirng().getBytes(), getCtgCacheExpire(), 1);
        }

        @Override
        public void onFailure(Throwable error, ApiResponse apiResponse) {
            // A null adapter or one that already has pages, for example from the cache, keeps its
            // current tabs; only an empty adapter gets the fallback tab.
            if (adapter == null || adapter.getCount() != 0) {
                mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
            } else {
                // Fallback with a single category of id -1 named by R.string.all, so the pager
                // still shows one page after a failed request.
                ArrayList<Category> tacs = new ArrayList<Category>();
                Category ac = new Category();
                ac.setId(-1);
                ac.setName(getString(R.string.all));
                tacs.add(0, ac);
                adapter.setCategory(tacs);
                // Setting the adapter again makes the pager and the tab strip rebuild from the new
                // category list.
                viewPager.setAdapter(adapter);
                tabs.setViewPager(viewPager);
                mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 避免多次从xml中加载布局文件
        TLog.log(TAG, "onCreateView");
        // The inflated view is reused across calls, so initViews, the cache read and the listener
        // setup run only once. A reused view is first removed from its old parent, because Android
        // throws if a view that already has a parent is added to another one.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_exchange_pager, container, false);
            initViews(mRootView);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    private void initViews(View view) {
        // Tapping the error or loading layout retries the network request directly, without
        // reading the cache.
        mErrorLayout = (AHErrorLayout) view.findViewById(R.id.loading);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestCategory();
            }
        });

        tabs = (AHPagerSlidingTabStrip) view.findViewById(R.id.article_main_tabs);
        tabs.setTabTextColor(ColorStateList.valueOf(Color.parseColor("#90ffffff")));
        // The tab bar takes the full width and the action bar's height.
        int h = TDevice.getActionBarHeight(getActivity());
        mTabContainer = (RelativeLayout) view.findViewById(R.id.article_main_nav);
        mTabContainer.setBackgroundResource(R.color.store_red);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, h);
        mTabContainer.setLayoutParams(layoutParams);

        nav_leftarrow = (ImageView) view.findViewById(R.id.article_main_nav_leftarrow);
        nav_rightarrow = (ImageView) view.findViewById(R.id.article_main_nav_rightarrow);

        viewPager = (ViewPager) view.findViewById(R.id.article_main_pager);
        mSearch = (TextView) view.findViewById(R.id.article_main_search);
        mSearch.setBackgroundResource(R.drawable.ic_store_filter);
        // The fragment itself handles the click; onClick picks the filter button by its id.
        mSearch.setOnClickListener(this);
        mSearch.setVisibility(View.VISIBLE);

        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        if (adapter == null)
            adapter = new StoreFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);

        // Once tab scrolling stops, both arrows are shown and then hidden at the ends. The right
        // edge uses exact equality: a tab row whose right edge is 900 in a strip 400 wide,
        // scrolled to 500, gives 500 + 400 = 900, so the right arrow is hidden.
        tabs.setOnScrollStopListner(new AHPagerSlidingTabStrip.OnScrollStopListner() {
            @Override
            public void onScrollStoped() {
                nav_leftarrow.setVisibility(View.VISIBLE);
                nav_rightarrow.setVisibility(View.VISIBLE);
                // If currently at the left end hide the left arrow.

                if (tabs.getScrollX() == 0)
                    nav_leftarrow.setVisibility(View.GONE);
                // If currently at the right end hide the right arrow.

                if (tabs.getChildAt(0).getRight() == (tabs.getScrollX() + tabs.getWidth()))
                    nav_rightarrow.setVisibility(View.GONE);
            }
        });

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int page) {
                mCurrentTab = page;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // 显示加载状态
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        // The loading state is already set, so it stays visible until the cache or the network
        // result hides it.
        new ReadCtgCacheTask(this).execute();

        onSkinChangedFragment();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the filter button opens StoreFilterDialog; every other click is left to the base
        // class.
        if (v.getId() == R.id.article_main_search) {
            new StoreFilterDialog(getActivity()).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page time covers only the time the
        // fragment is resumed.
        MobclickAgent.onPageStart(SCREEN_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SCREEN_PAGE);
    }

    /**
     * description: 当前显示的Fragment刷新
     */
    @Override
    public void refreshCurrentFragment() {
        // Does nothing when there are no pages. It refreshes the page only when the pager's
        // current item equals the tab last reported by onPageSelected.
        if (adapter != null && adapter.getCount() > 0) {
            Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof IRefreshableFragment)
                if (viewPager.getCurrentItem() == mCurrentTab) {
                    IRefreshableFragment ref = (IRefreshableFragment) fragment;
                    ref.refresh();
                }
        }
    }

    private void executeLoadCtgOnSuccess(ApiResponse response) {
        // The data is cast to a JSONArray, so any other shape throws ClassCastException, which
        // this catch does not handle. A JSONException is rethrown unchecked so the caller recovers.
        JSONArray root = (JSONArray) response.getData();
        try {

            // Converting the array can throw JSONException, which the catch below rethrows.
            ArrayList<Category> tacs = Category.makeAll(root);

            adapter.setCategory(tacs);
            viewPager.setAdapter(adapter);
            tabs.setViewPager(viewPager);
            mErrorLayout.setErrorType(AHErrorLayout.HIDE_LAYOUT);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Always goes to the network. It runs on a cache miss and when the error layout is tapped.
     */
    private void requestCategory() {
        StoreApi.getTabs(mCtgHandler);
    }

    private String getCtgCacheKey() {
        return KEY_STORE_CTG;
    }

    /**
     * Reads the cache string off the main thread and parses it on the main thread. Each callback
     * receives the fragment, which may be null, so both check it before use.
     */
    static class ReadCtgCacheTask extends WeakAsyncTask<Void, Void, String, StorePagerFragment> {

        public ReadCtgCacheTask(StorePagerFragment fragment) {
            super(fragment);
        }

        @Override
        protected String doInBackground(StorePagerFragment fragment, Void... params) {
            // Any of these three cases returns null, which onPostExecute treats as a cache miss.
            if (fragment == null)
                return null;
            if (TextUtils.isEmpty(fragment.getCtgCacheKey()))
                return null;
            String cacheData = CacheManager.getCacheData(fragment.getCtgCacheKey());
            if (TextUtils.isEmpty(cacheData))
                return null;
            return cacheData;
        }

        @Override
        protected void onPostExecute(StorePagerFragment pagerFragment, String data) {
            super.onPostExecute(pagerFragment, data);
            if (pagerFragment == null)
                return;
            // The cached string is the JSON that mCtgHandler saved. It is wrapped as an
            // ApiResponse marked ok and passed through the same success path as a network reply.
            // Any exception, such as bad JSON or a failed parse, falls through to a network
            // request.
            if (!TextUtils.isEmpty(data)) {
                try {
                    ApiResponse response = new ApiResponse(new JSONObject(data));
                    response.setOk(true);
                    pagerFragment.executeLoadCtgOnSuccess(response);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 缓存未命中
            pagerFragment.requestCategory();
        }
    }

    /**
     * 1000 * 60 * 60 * 10 = 36,000,000 ms, which is ten hours. The product is computed as an int
     * and fits, and is then widened to long.
     */
    protected long getCtgCacheExpire() {
        return 1000 * 60 * 60 * 10;
    }

    @Override
    public void onSkinChangedFragment() {
    }
}
