/*
 * Hosts the forum section as three tabs in a ViewPager driven by a sliding tab strip: boards,
 * daily featured threads and circles. It also shows a daily check-in bar. The root view is
 * inflated once and reused across onCreateView calls, and the pager adapter is built once, so the
 * child fragments outlive view recreation. Page changes store mCurrentTab and log analytics
 * events, and refreshCurrentFragment uses that value to refresh the visible child. The check-in
 * bar is hidden when the stored last check date equals today's date, and mSignHandler stores that
 * date after a successful check-in or error 3001.
 */
package com.ez.android.activity.forum.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ez.android.R;
import com.ez.android.activity.BaseFragment;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.IPagerRefreshableFragment;
import com.ez.android.activity.IRefreshableFragment;
import com.ez.android.activity.article.adapter.ArticleFragmentPagerAdapter;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.widget.AHPagerSlidingTabStrip;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ForumApi;
import com.ez.android.base.Application;
import com.ez.android.skin.SkinsUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.util.DateUtil;
import com.telvitia.common.kit.util.TDevice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ForumPagerFragment extends BaseFragment implements View.OnClickListener,
        IPagerRefreshableFragment {
    private View mRootView;
    private Button mBtnCheck;
    private View mLyCheck;
    private LinearLayout mTabContainer;
    private ViewPager viewPager;
    private AHPagerSlidingTabStrip tabs;
    private ArticleFragmentPagerAdapter adapter;
    private ImageView nav_leftarrow;
    private ImageView nav_rightarrow;
    private int mCurrentTab;
    private static final String SCREEN_PAGE = "FORUM_PAGER";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The cached root view is reused. It is first detached from its old parent, since a view
        // can have only one parent and adding it again would throw.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_forum_pager, container, false);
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

        tabs = (AHPagerSlidingTabStrip) view.findViewById(R.id.forum_main_tabs);
        int actionBarHeight = TDevice.getActionBarHeight(getActivity());
        mTabContainer = (LinearLayout) view.findViewById(R.id.forum_main_nav);
        // The tab row is forced to the action bar height. RelativeLayout params are used, so the
        // container's parent is expected to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight);
        mTabContainer.setLayoutParams(lp);
        nav_leftarrow = (ImageView) view.findViewById(R.id.forum_main_nav_leftarrow);
        nav_rightarrow = (ImageView) view.findViewById(R.id.forum_main_nav_rightarrow);
        viewPager = (ViewPager) view.findViewById(R.id.forum_main_pager);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        // The adapter is built only once, so if the views are rebuilt the pager gets back the same
        // child fragment instances.
        if (adapter == null) {
            List<String> titles = new ArrayList<String>();
            List<Fragment> fragments = new ArrayList<Fragment>();
            // Titles and fragments are added in pairs, and this order fixes the tab positions 0, 1
            // and 2 that handleEvent switches on.
            titles.add("版块");
            fragments.add(new ForumMainFragment());
            titles.add("精选");
            fragments.add(new DailyThreadFragment());
            titles.add("圈子");
            fragments.add(new ForumCircleFragment());
            adapter = new ArticleFragmentPagerAdapter(getChildFragmentManager(), fragments,
                    titles);
        }
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
        tabs.setOnScrollStopListner(new AHPagerSlidingTabStrip.OnScrollStopListner() {

            @Override
            public void onScrollStoped() {
                nav_leftarrow.setVisibility(View.VISIBLE);
                nav_rightarrow.setVisibility(View.VISIBLE);
                // Both arrows start visible and are hidden at the scroll limits. Example: a tab
                // row 900 wide in a 400-wide strip hides the left arrow at scrollX 0 and the right
                // arrow at scrollX 500, because 900 == 500 + 400.
                int childWidth = tabs.getChildAt(0).getRight();
                int scrollX = tabs.getScrollX();
                int tabSWidth = tabs.getWidth();
                if (scrollX == 0) {
                    nav_leftarrow.setVisibility(View.GONE);
                }
                if (childWidth == scrollX + tabSWidth) {
                    nav_rightarrow.setVisibility(View.GONE);
                }
            }
        });
        // The page listener is handed to the tab strip rather than set directly on the pager.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mCurrentTab = position;
                handleEvent(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        viewPager.setCurrentItem(0);
        // Selecting page 0 while the pager is already there does not report a page change, so the
        // first tab's event is logged here directly.
        handleEvent(0);
        mLyCheck = view.findViewById(R.id.ly_check);
        mBtnCheck = (Button) view.findViewById(R.id.btn_check);
        mBtnCheck.setOnClickListener(this);

        // Both sides use the yyyy-MM-dd form. Any other stored value, including one that was never
        // set, keeps the bar visible.
        if (DateUtil.getDateStr(System.currentTimeMillis(), "yyyy-MM-dd").equals(
                Application.getLastCheckDate())) {
            mLyCheck.setVisibility(View.GONE);
        } else {
            mLyCheck.setVisibility(View.VISIBLE);
        }

        // Must come after mTabContainer is found, because the skin method colours it directly.
        onSkinChangedFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // span.
        MobclickAgent.onPageStart(SCREEN_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SCREEN_PAGE);
    }

    /**
     * 用户行为统计
     */
    protected void handleEvent(int position) {
        // Positions beyond the three tabs log nothing.
        switch (position) {
            case 0:
                EventHelper.onEvent(getActivity(), "FORUM_TAB_BK");
                break;
            case 1:
                EventHelper.onEvent(getActivity(), "FORUM_TAB_QZ");
                break;
            case 2:
                EventHelper.onEvent(getActivity(), "FORUM_TAB_JX");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_check) {
            // Check-in needs a logged-in user; otherwise the login screen opens and no request is
            // sent.
            if (Application.hasLogin()) {
                showWaitDialog(R.string.progress_submitting);
                ForumApi.forumSign(mSignHandler);
                EventHelper.onEvent(getActivity(), "FORUM_CHECK_IN");
            } else {
                LoginActivity.goLogin(getActivity(), true);
            }
        }
    }

    // 签到
    private AsyncHttpResponseHandler mSignHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            Application.showToastShort("签到成功");
            hideWaitDialog();
            // Hiding the bar and storing today's date keeps it hidden the next time the views are
            // built today.
            mLyCheck.setVisibility(View.GONE);
            Application.setLastCheckDate(DateUtil.getDateStr(System.currentTimeMillis(),
                    "yyyy-MM-dd"));
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            Application.showToastShort(response.getMessage());
            hideWaitDialog();
            // 3001: already checked in today
            if (response.getErrorCode() == 3001) {
                // Handled like a success: the bar is hidden and today's date is stored.
                mLyCheck.setVisibility(View.GONE);
                Application.setLastCheckDate(DateUtil.getDateStr(System.currentTimeMillis(),
                        "yyyy-MM-dd"));
            }
        }

        @Override
        public void onTokenExpire(ApiResponse response) {
            // An expired token sends the user to the login screen.
            LoginActivity.goLogin(getActivity(), true);
        }

    };

    @Override
    public void onSkinChangedFragment() {
        // Reads the named colour from the current skin so the tab row follows skin changes.
        mTabContainer.setBackgroundColor(SkinsUtil.getColor(getActivity(),
                "main_navigation_background"));
    }

    @Override
    public void refreshCurrentFragment() {
        // Refreshes only children that implement IRefreshableFragment, and only when the pager's
        // page matches the last page reported by onPageSelected.
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof IRefreshableFragment && viewPager.getCurrentItem() == mCurrentTab) {
            ((IRefreshableFragment) fragment).refresh();
        }
    }
}
