/*
 * Shows rebate orders in a ViewPager with five fixed tabs. Each page is a FanLiOrderListFragment
 * created for a type code chosen by the tab position. The screen has no data of its own, so it
 * uses a plain base presenter.
 */
package com.ez.android.activity.finance;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.activity.finance.fragment.FanLiOrderListFragment;
import com.ez.android.base.MBaseActivity;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.midatia.common.base.CacheFragmentStatePagerAdapter;

public class OrderPagerActivity extends MBaseActivity {

    @BindView(R.id.tab) TabLayout mTab;
    @BindView(R.id.view_pager) ViewPager mViewPager;

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle("返利订单");
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // Fixed mode keeps all five tabs visible at once. setupWithViewPager then takes the tab
        // labels from getPageTitle.
        mTab.setTabMode(TabLayout.MODE_FIXED);
        mTab.setupWithViewPager(mViewPager);
    }

    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        // An empty base presenter, because this screen has no view logic of its own.
        return new MvpBasePresenter<>();
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_order_pager;
    }

    class TabPagerAdapter extends CacheFragmentStatePagerAdapter {

        /**
         * The order of this array sets the tab count and labels: all, paid, received, returned,
         * invalid.
         */
        private String titles[] = {"全部", "已付款", "已收货", "已返还","无效"};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment createItem(int position) {
            // Position 0 keeps -1, and so would any position not listed. The others map 1→2, 2→3,
            // 3→4 and 4→1, so the last tab, invalid, asks for type 1.
            int type = -1;
            switch (position) {
                case 0:
                    break;
                case 1:
                    type = 2;
                    break;
                case 2:
                    type = 3;
                    break;
                case 3:
                    type = 4;
                    break;
                case 4:
                    type = 1;
                    break;
            }
            return FanLiOrderListFragment.instance(type);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Returns the adapter's own array, so changing it changes the labels the tabs read.
         */
        public String[] getTitles() {
            return titles;
        }
    }
}
