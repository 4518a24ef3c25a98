/*
 * Serves fragments and tab titles from two parallel lists that share positions. getItemPosition
 * returns POSITION_NONE for every object, so after notifyDataSetChanged the pager drops and
 * rebuilds every page. The two-list setListFragments swaps both lists and refreshes the pager. The
 * single setters swap one list without a refresh.
 */
package com.ez.android.activity.article.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Description：文章列表页面PagerAdapter
 * 使用的FragmentStatePagerAdapter，限制page最多在屏幕的范围内
 */
public class ArticleFragmentPagerAdapter extends FragmentStatePagerAdapter{

    private List<Fragment> mListFragments;
    private List<String> mTitles;

    /**
     * Both lists are stored as given. The titles list needs at least as many entries as the
     * fragments list, since getCount follows the fragments.
     */
    public ArticleFragmentPagerAdapter(FragmentManager fm, List<Fragment> listFragments, List<String> titles) {
        super(fm);
        this.mListFragments = listFragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mListFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public int getCount() {
        return mListFragments.size();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must call it before the pager shows the
     * new list.
     */
    public void setListFragments(List<Fragment> listFragments) {
        mListFragments = listFragments;
    }

    public void setTitles(List<String> titles) {
        mTitles = titles;
    }

    public void setListFragments(List<String> list, List<Fragment> listFragments) {
        // Does nothing while either current list is null. Otherwise clear() empties the old list
        // objects in place before the new ones are stored, then the pager is refreshed.
        if (mTitles != null && mListFragments != null) {
            mTitles.clear();
            mTitles = null;
            mTitles = list;
            mListFragments.clear();
            mListFragments = null;
            mListFragments = listFragments;

            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;// force each item to be recreated.
    }
}
