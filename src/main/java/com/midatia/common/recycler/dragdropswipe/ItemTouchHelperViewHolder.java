package com.midatia.common.recycler.dragdropswipe;

/**
 * Simple ViewHolder that can change style based on selection state.
 *
 */
public interface ItemTouchHelperViewHolder {
	/**
	 * item choose 
	 */
	void onItemSelected();

	/**
	 * un choose
	 */
	void onItemClear();
}
