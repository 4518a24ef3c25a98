/*
 * Callbacks an adapter implements so drag, selection, release and swipe-dismiss gestures reach its
 * data by position.
 */
package com.midatia.common.recycler.dragdropswipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemTouchHelperAdapter {

	boolean onItemMove(int fromPosition, int toPosition);

	void onItemSelected(RecyclerView.ViewHolder viewHolder);

	void onClearView(View view);

	void onItemDismiss(int position);

}
