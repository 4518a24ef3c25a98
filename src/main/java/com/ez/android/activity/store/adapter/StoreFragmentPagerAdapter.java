/*
 * Pages one fragment per category. Page 0 is the store index page and every other page is a plain
 * goods list; each is given its category's id and cid as arguments. Replacing the category list
 * rebuilds all pages.
 */
package com.ez.android.activity.store.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ez.android.activity.store.fragment.StoreFragment;
import com.ez.android.activity.store.fragment.StoreIndexFragment;
import com.ez.android.model.exchange.Category;

import java.util.ArrayList;
import java.util.List;

public class StoreFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Starts empty, so getCount is 0 until setCategory is called.
     */
    private List<Category> mCategories = new ArrayList<>();

    public StoreFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        StoreFragment fragment;
        if (position == 0) {
            fragment = new StoreIndexFragment();
        } else {
            fragment = new StoreFragment();
        }

        Bundle bundle = new Bundle();
        // These keys match the ones StoreFragment reads in onCreate, which needs both arguments to
        // be set.
        bundle.putInt(StoreFragment.KEY_ID, mCategories.get(position).getId());
        bundle.putInt(StoreFragment.KEY_CID, mCategories.get(position).getCid());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategories.get(position).getName();
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    public void setCategory(List<Category> categories) {
        // Keeps the caller's list object itself.
        mCategories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page counts as gone, so after setCategory the pager rebuilds all
        // fragments instead of keeping pages made for the old list.
        return POSITION_NONE;
    }
}
