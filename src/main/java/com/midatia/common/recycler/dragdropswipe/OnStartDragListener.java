package com.midatia.common.recycler.dragdropswipe;

import android.support.v7.widget.RecyclerView;

/** 
 * Listens for the start of a drag.
 *
 */
public interface OnStartDragListener {

	/**
	 * Called when a view is requesting a start of a drag.
	 */
	public void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
