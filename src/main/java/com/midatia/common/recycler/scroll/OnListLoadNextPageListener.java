package com.midatia.common.recycler.scroll;

import android.view.View;

/**
 * The callback invoked when the list is scrolled to the bottom so that the
 * container can load the next page of the list
 *
 */
public interface OnListLoadNextPageListener {
	/**
	 * loading more listener.
	 *
	 * @param view
	 */
	void onLoadNextPage(View view);
}
