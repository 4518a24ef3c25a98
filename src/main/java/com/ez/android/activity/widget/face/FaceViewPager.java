/*
 * Keeps a position-to-view map beside the pager: callers fill it with setObjectForPosition and
 * read it back with findViewFromObject.
 */
package com.ez.android.activity.widget.face;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager for the emoji pages; it remembers which page view sits at which position.
 */
public class FaceViewPager extends ViewPager {
	/**
	 * Entries are never removed. Putting a view at a position that is already taken replaces the
	 * old one, and an unknown position gives null.
	 */
	private final Map<Integer, View> mObjs = new HashMap<Integer, View>();

	public FaceViewPager(Context context) {
		super(context);
	}

	public FaceViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setObjectForPosition(View view, int position) {
		mObjs.put(position, view);
	}

	public View findViewFromObject(int position) {
		return mObjs.get(position);
	}
}
