/*
 * Callback for a tap on a wheel item, given the wheel and the item's index.
 */
package com.ez.android.activity.exchange.view.wheel;

public interface OnWheelClickedListener {

	void onItemClicked(WheelView wheel, int itemIndex);
}
