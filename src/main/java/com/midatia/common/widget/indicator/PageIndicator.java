package com.midatia.common.widget.indicator;

import android.support.v4.view.ViewPager;

/**
 * Extends the page listener so the indicator itself receives the pager's page events.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Bind the indicator to a ViewPager.
	 *
	 */
	void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 *
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>
	 * Set the current page of both the ViewPager and indicator.
	 * </p>
	 **/
	void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 *
	 * @param listener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that the fragment list has changed.
	 */
	void notifyDataSetChanged();

}
