/*
 * Supplies one ExchangeFragment page per Category, passing the category id under "key_cid" in the
 * fragment arguments and using the category name as the page title.
 */
package com.ez.android.activity.exchange.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ez.android.activity.exchange.fragment.ExchangeFragment;
import com.ez.android.model.exchange.Category;

import java.util.ArrayList;
import java.util.List;

public class ExchangeFragmentPagerAdapter extends
		FragmentStatePagerAdapter {

	private List<Category> mCategories;

	public ExchangeFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		mCategories = new ArrayList<>();
	}

	@Override
	public Fragment getItem(int position) {
		ExchangeFragment frag = new ExchangeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("key_cid", mCategories.get(position).getId());
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mCategories.get(position).getName();
	}

	@Override
	public int getCount() {
		return mCategories.size();
	}

	/**
	 * Keeps a reference to the given list itself, which must not be null because getCount reads
	 * its size. Since getItemPosition returns POSITION_NONE, this notify makes every existing page
	 * be rebuilt from the new list.
	 */
	public void setCategory(List<Category> clist) {
		mCategories = clist;
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
