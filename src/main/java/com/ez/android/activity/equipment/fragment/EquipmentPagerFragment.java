/*
 * Shows a two-page swipeable screen for the equipment section, with a tab strip above a ViewPager
 * that holds a brand page and a filter page. The root view and both pages are built once and the
 * same view is handed back whenever the view is recreated. initViews wires the pager, the tab
 * strip, the scroll-arrow indicators and the skin color. Each selected page is also recorded as an
 * analytics event. onBackPressed offers the back press to the visible page before falling back to
 * the base behavior.
 */
package com.ez.android.activity.equipment.fragment;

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
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.article.adapter.ArticleFragmentPagerAdapter;
import com.ez.android.activity.widget.AHPagerSlidingTabStrip;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.activity.PFragment;
import com.telvitia.common.kit.util.TDevice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：器材仓库
 *
 */
public class EquipmentPagerFragment extends BaseFragment {

    /**
     * The same key goes to onPageStart in onResume and to onPageEnd in onPause, so the two
     * analytics calls pair up.
     */
    private static final String SCREEN_PAGE = "EQUIPMENT_PAGER";

    /**
     * Cached across view recreation, so the pages and the adapter are built only on the first
     * onCreateView.
     */
    private View mRootView;

    private AHPagerSlidingTabStrip tabs;

    private RelativeLayout mTabContainer;
    private ViewPager viewPager;
    private ImageView nav_leftarrow;
    private ImageView nav_rightarrow;

    private ArticleFragmentPagerAdapter mAdapter;

    public EquipmentPagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_article_pager, container, false);
            initViews(mRootView);
        } else {
            // The cached view may still be attached to its previous parent, and Android throws if
            // a view that has a parent is added again, so it is detached first.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void initViews(View rootView) {
        // The shared pager layout has a search entry that this screen does not use.
        rootView.findViewById(R.id.article_main_search).setVisibility(View.GONE);
        tabs = (AHPagerSlidingTabStrip) rootView.findViewById(R.id.article_main_tabs);
        // The tab bar is sized to the host activity's action bar height.
        int height = TDevice.getActionBarHeight(getActivity());
        mTabContainer = (RelativeLayout) rootView.findViewById(R.id.article_main_nav);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                height);
        mTabContainer.setLayoutParams(lp);

        nav_leftarrow = (ImageView) rootView.findViewById(R.id.article_main_nav_leftarrow);
        nav_rightarrow = (ImageView) rootView.findViewById(R.id.article_main_nav_rightarrow);
        viewPager = (ViewPager) rootView.findViewById(R.id.article_main_pager);

        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        titles.add("按品牌挑");
        fragments.add(new BrandFragment());
        titles.add("按条件筛");
        fragments.add(new EquipmentFilterFragment());
        // The titles and fragments lists are index-aligned, and handleEvent depends on that order:
        // 0 is the brand page and 1 is the filter page. The child fragment manager makes the pages
        // belong to this fragment.
        mAdapter = new ArticleFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(mAdapter);

        tabs.setViewPager(viewPager);
        // When tab scrolling stops, both arrows are shown and then hidden at the ends. The left
        // arrow hides at scrollX 0, and the right arrow hides once the first child's right edge
        // equals scrollX plus the width. For example, with a right edge of 900, a width of 600 and
        // scrollX 300, the right arrow hides.
        tabs.setOnScrollStopListner(new AHPagerSlidingTabStrip.OnScrollStopListner() {
            @Override
            public void onScrollStoped() {
                nav_leftarrow.setVisibility(View.VISIBLE);
                nav_rightarrow.setVisibility(View.VISIBLE);
                if (tabs.getScrollX() == 0) {
                    nav_leftarrow.setVisibility(View.GONE);
                }
                if (tabs.getChildAt(0).getRight() == tabs.getScrollX() + tabs.getWidth()) {
                    nav_rightarrow.setVisibility(View.GONE);
                }
            }
        });
        // The listener is set on the tab strip, which holds the pager after setViewPager; only
        // page selection is acted on.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                handleEvent(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewPager.setCurrentItem(0);
        // Records the opening tab directly, since the listener only runs when a page is selected.
        handleEvent(0);

        // Must run after mTabContainer is found, because the skin method colors it.
        onSkinChangedFragment();
    }

    /**
     * Maps a page index to an analytics event; any index other than 0 or 1 logs nothing.
     */
    protected void handleEvent(int i) {
        switch (i) {
            case 0:
                EventHelper.onEvent(getActivity(), "EQU_TAB_BRAND");
                break;
            case 1:
                EventHelper.onEvent(getActivity(), "EQU_TAB_CONDITION");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(SCREEN_PAGE); // 统计页面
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
    public boolean onBackPressed() {
        // The current page gets the back press first when it is a PFragment, and its result is
        // returned as is.
        Fragment f = mAdapter.getItem(viewPager.getCurrentItem());
        if (f != null && f instanceof PFragment) {
            return ((PFragment) f).onBackPressed();
        }
        return super.onBackPressed();
    }

}
