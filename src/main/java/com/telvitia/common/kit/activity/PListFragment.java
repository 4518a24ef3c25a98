/*
 * Fragment base whose scrollToTop selects row 0 of _listview, which a subclass must assign before
 * the call.
 */
package com.telvitia.common.kit.activity;

import android.widget.ListView;

import com.telvitia.common.ui.action.ScrollControl;

public class PListFragment extends PFragment implements ScrollControl {

	protected ListView _listview;

	@Override
	public void scrollToTop() {
		_listview.setSelection(0);
	}
}
