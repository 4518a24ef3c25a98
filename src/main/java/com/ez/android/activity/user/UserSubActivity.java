/*
 * Shows the user's favourites as nine tabs in a ViewPager, with titles and fragments built in
 * matching order. Five tabs are FavoriteArticleFragmentV2 instances created with different numeric
 * arguments. The other four are the forum, thread, answer and shop favourite fragments. The tab
 * strip comes from the custom toolbar in initActionBar and is bound to the pager in init, so the
 * toolbar must be set up before init runs. The intent extra KEY_INIT_TAB picks the starting tab.
 */
package com.ez.android.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ez.android.R;
import com.ez.android.activity.article.adapter.ArticleFragmentPagerAdapter;
import com.ez.android.activity.user.fragment.FavoriteAnswerFragment;
import com.ez.android.activity.user.fragment.FavoriteArticleFragmentV2;
import com.ez.android.activity.user.fragment.FavoriteForumFragment;
import com.ez.android.activity.user.fragment.FavoriteShopFragment;
import com.ez.android.activity.user.fragment.FavoriteThreadFragment;
import com.ez.android.activity.widget.AHPagerSlidingTabStrip;
import com.ez.android.base.MBaseActivity;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

public class UserSubActivity extends MBaseActivity {

    /**
     * Intent extra holding the index of the tab to open first.
     */
    public static final String KEY_INIT_TAB = "key_init_tab";
    private int mInitTab = 0;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }


    private ViewPager mViewPager;
    private AHPagerSlidingTabStrip mTab;
    private View mRoot;

    @Override
    protected void initActionBar(Toolbar toolbar) {
        super.initActionBar(toolbar);

        // The tab strip is part of the custom toolbar layout rather than the activity layout, so
        // it is looked up from the toolbar.
        mTab = (AHPagerSlidingTabStrip) toolbar.findViewById(R.id.tabs);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // With no intent the starting tab stays at 0.
        if (intent != null) {
            mInitTab = intent.getIntExtra(KEY_INIT_TAB, 0);
        }

        mRoot = findViewById(R.id.root);

        // titles and contents are parallel lists: the title at each index labels the fragment at
        // that index, and list order is tab order.
        List<String> titles = new ArrayList<>();
        List<Fragment> contents = new ArrayList<>();
        titles.add("文章");
        contents.add(FavoriteArticleFragmentV2.instance(1));
        titles.add("视频");
        contents.add(FavoriteArticleFragmentV2.instance(11));
        titles.add("组图");
        contents.add(FavoriteArticleFragmentV2.instance(29));
        titles.add("好货");
        contents.add(FavoriteArticleFragmentV2.instance(24));
        titles.add("优惠券");
        contents.add(FavoriteArticleFragmentV2.instance(33));
        titles.add("论坛");
        contents.add(new FavoriteForumFragment());
        titles.add("帖子");
        contents.add(new FavoriteThreadFragment());
        titles.add("答案");
        contents.add(new FavoriteAnswerFragment());
        titles.add("店铺");
        contents.add(new FavoriteShopFragment());


        ArticleFragmentPagerAdapter adapter = new ArticleFragmentPagerAdapter(getSupportFragmentManager(),
                contents, titles);

        mViewPager = (ViewPager)findViewById(R.id.view_pager);
        mViewPager.setAdapter(adapter);

        // The strip is bound after the pager has its adapter, so tabs can be built from the
        // adapter's titles.
        mTab.setViewPager(mViewPager);
        // Only indexes 0 to 3 are applied. For example, 2 opens the 组图 tab, while 5, a negative
        // value or any other index leaves the pager on the first tab.
        if (mInitTab < 4 && mInitTab >= 0) {
            mViewPager.setCurrentItem(mInitTab);
        }

    }

    @Override
    protected int getActionBarCustomView() {
        // The toolbar layout that holds the tabs view read in initActionBar.
        return R.layout.custom_actionbar_user_sub;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_user_sub;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
