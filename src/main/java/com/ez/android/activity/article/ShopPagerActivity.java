/*
 * Four-tab shop-list screen. A sliding tab strip is tied to a ViewPager, whose adapter creates one
 * ShopListFragment per position when that page is first requested and passes the position as the
 * list's type code. The title is set in init, and the screen opens with no extras.
 */
package com.ez.android.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.activity.article.fragment.ShopListFragment;
import com.ez.android.base.MBaseActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public class ShopPagerActivity extends MBaseActivity {

    @BindView(R.id.tab_layout)
    SlidingTabLayout tab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle("店铺专区");
        // The adapter uses the activity's fragment manager. The tab strip is linked after the
        // adapter is set, because it reads the page count and titles from the adapter.
        NavigationAdapter adapter = new NavigationAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        tab.setViewPager(mViewPager);
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }

    public static void goShopPager(Context context) {
        Intent intent = new Intent(context, ShopPagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_shop_pager;
    }

    /**
     * The fragments are cached in fields and made only on the first getItem call for each
     * position, so a later call for the same position returns the same instance.
     */
    class NavigationAdapter extends FragmentPagerAdapter {

        private ShopListFragment tmall;
        private ShopListFragment taobao;
        private ShopListFragment brand;
        private ShopListFragment all;

        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (all == null) {
                        // The code passed in equals the position, from 0 to 3. getPageTitle must
                        // keep the same order: all, brand flagship, Tmall, Taobao.
                        all = ShopListFragment.goShopList(0);
                    }
                    return all;
                case 1:
                    if (brand == null) {
                        brand = ShopListFragment.goShopList(1);
                    }
                    return brand;
                case 2:
                    if (tmall == null) {
                        tmall = ShopListFragment.goShopList(2);
                    }
                    return tmall;
                case 3:
                    if (taobao == null) {
                        taobao = ShopListFragment.goShopList(3);
                    }
                    return taobao;
            }
            // Positions outside 0 to 3 return null; getCount keeps the pager within that range.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "全部";
                case 1:
                    return "品牌旗舰店";
                case 2:
                    return "天猫";
                case 3:
                    return "淘宝";
                default:
                    return super.getPageTitle(position);
            }
        }

        @Override
        public int getCount() {
            // Must match the number of cases in getItem and getPageTitle.
            return 4;
        }
    }
}
