/*
 * Serves a fixed list of prebuilt page views to the pager, adding and removing them as pages are
 * created and destroyed, and reports each placed view to the FaceViewPager. The page key is the
 * view itself, which is why isViewFromObject compares by identity.
 */
package com.ez.android.activity.widget.face;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class FacePageAdapter extends PagerAdapter {
	
	private List<View> mViews;
	private FaceViewPager mViewPager;
	
	public FacePageAdapter(List<View> views, FaceViewPager viewPager) {
		this.mViews = views;
		this.mViewPager = viewPager;
	}
	
	//销毁position位置的界面
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mViews.get(position));
	}
	
	@Override
	public int getCount() {
		// A null list yields no pages instead of an exception.
		return mViews != null ? mViews.size() : 0;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mViews.get(position), 0);
		mViewPager.setObjectForPosition(mViews.get(position), position); 
		return mViews.get(position);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}
}
