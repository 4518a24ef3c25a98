/*
 * Hosts four child fragments with their tab titles in a ViewPager driven by a SlidingTabLayout,
 * plus search and shop buttons. The root view and the pager adapter are built once and reused when
 * the fragment's view is recreated. refreshCurrentFragment forwards a refresh to the visible page
 * only when that page can refresh and its index equals mCurrentTab. onSkinChangedFragment
 * recolours the tab bar from the current skin.
 */
package com.ez.android.activity.article.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ez.android.R;
import com.ez.android.activity.BaseFragment;
import com.ez.android.activity.IPagerRefreshableFragment;
import com.ez.android.activity.IRefreshableFragment;
import com.ez.android.activity.article.adapter.ArticleFragmentPagerAdapter;
import com.ez.android.activity.qa.fragment.MainQuestionFragment;
import com.ez.android.activity.search.SearchActivity;
import com.ez.android.activity.widget.AHPagerSlidingTabStrip;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.WXHelper;
import com.flyco.tablayout.SlidingTabLayout;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ArticlePagerFragment extends BaseFragment implements IPagerRefreshableFragment {

    private static final String SCREEN_PAGE = "ARTICLE_PAGER";

    private static final String TAG = "ArticlePagerFragment";
    private AHPagerSlidingTabStrip tabs;
    private View mRootView;
    private ViewPager viewPager;
    private ImageView mSearch;
    private RelativeLayout mTabContainer;
    private ImageView nav_leftarrow, nav_rightarrow;

    private ArticleFragmentPagerAdapter adapter;
    private SlidingTabLayout tab;
    private int mCurrentTab = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TLog.log(TAG, "onCreateView");
        // The inflated root is kept across view recreation; when reused it must first leave its
        // old parent, since a view that has a parent cannot be added to another.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_article_pager, container, false);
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
        tabs = (AHPagerSlidingTabStrip) view.findViewById(R.id.article_main_tabs);
        // AHPagerSlidingTabStrip is hidden; the SlidingTabLayout is the visible tab bar.
        tabs.setVisibility(View.GONE);
        tab = (SlidingTabLayout) view.findViewById(R.id.tab);
        tab.setVisibility(View.VISIBLE);
        mTabContainer = (RelativeLayout) view.findViewById(R.id.article_main_nav);
        nav_leftarrow = (ImageView) view.findViewById(R.id.article_main_nav_leftarrow);
        nav_rightarrow = (ImageView) view.findViewById(R.id.article_main_nav_rightarrow);
        viewPager = (ViewPager) view.findViewById(R.id.article_main_pager);
        mSearch = (ImageView) view.findViewById(R.id.article_main_search);
        mSearch.setOnClickListener(this);

        // With four pages a limit of 3 keeps every page alive: from page 0, pages 1 to 3 are all
        // within range.
        viewPager.setOffscreenPageLimit(3);

        // Child fragments and titles are built once per instance and added in matching order, so
        // title i labels fragment i; the child fragment manager ties them to this fragment.
        if (adapter == null) {
            List<String> titles = new ArrayList<>();
            List<Fragment> fragments = new ArrayList<>();
            titles.add("最新");
            fragments.add(new NewestArticleFragment());
            titles.add("原创");
            fragments.add(new AllArticleFragment());
            titles.add("视频");
            fragments.add(new VideoFragment());
            titles.add("问答");
            fragments.add(new MainQuestionFragment());
            adapter = new ArticleFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        }
        viewPager.setAdapter(adapter);
        // The tab bar reads its tabs from the pager's adapter, so the adapter is set first.
        tab.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // Applies the skin colour to the tab bar as soon as the views exist.
        onSkinChangedFragment();
        view.findViewById(R.id.tv_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WXHelper.openApp(getActivity());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the search icon is handled here,
        // opening SearchActivity through IntentUtils.
        super.onClick(v);
        if (v.getId() == R.id.article_main_search) {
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
        // Skips when called before the views exist or once the fragment has no activity.
        if (mTabContainer != null && getActivity() != null) {
            mTabContainer.setBackgroundColor(SkinsUtil.getColor(getActivity(), "main_navigation_background"));

        }
    }

    @Override
    public void refreshCurrentFragment() {
        if (adapter != null && viewPager != null) {
            // Refreshes only a page that implements IRefreshableFragment and whose index matches
            // mCurrentTab, which starts at 0.
            Fragment currentFragment = adapter.getItem(viewPager.getCurrentItem());
            if (currentFragment != null && currentFragment instanceof IRefreshableFragment
                    && viewPager.getCurrentItem() == mCurrentTab) {
                ((IRefreshableFragment) currentFragment).refresh();
            }
        }
    }
}
