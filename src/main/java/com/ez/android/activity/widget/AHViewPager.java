/*
 * ViewPager subclass that adds nothing beyond the two standard constructors, so it behaves exactly
 * like ViewPager.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AHViewPager extends ViewPager {


    public AHViewPager(Context context) {
		super(context);
	}

    public AHViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
