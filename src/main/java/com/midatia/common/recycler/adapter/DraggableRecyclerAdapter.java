/*
 * Adapter base that lets drag and swipe gestures reorder or remove rows by editing the backing
 * list _data and sending the matching RecyclerView notification. Its load-more footer holder
 * reports itself as not draggable through IDraggableControl.
 */
package com.midatia.common.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.midatia.common.base.RecyclerBaseAdapter;
import com.midatia.common.recycler.dragdropswipe.IDraggableControl;
import com.midatia.common.recycler.dragdropswipe.ItemTouchHelperAdapter;

import java.util.Collections;

public abstract class DraggableRecyclerAdapter<VH extends RecyclerBaseAdapter.BaseViewHolder, D>
		extends RecyclerBaseAdapter<VH, D> implements ItemTouchHelperAdapter {

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// Exchanges the two entries, so a move from 2 to 3 makes them trade places; returning true
		// tells the caller the move was applied.
		Collections.swap(_data, fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
		return true;
	}

	@Override
	public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
	}

	@Override
	public void onClearView(View view) {
	}

	@Override
	public void onItemDismiss(int position) {
		_data.remove(position);
		notifyItemRemoved(position);
	}

	@Override
	protected LoadMoreViewHolder onCreateLoadMoreViewHolder(ViewGroup parent,
			int viewType) {
		// Wraps the footer view in a holder whose isDraggable answers false, so the footer can be
		// told apart from normal rows.
		return new UnDraggableLoadMoreViewHolder(viewType,
				createSimpleLoadMoreView(parent));
	}

	/**
	 * load more view holder which can't be draggable
	 * 
	 */
	public static class UnDraggableLoadMoreViewHolder extends
			LoadMoreViewHolder implements IDraggableControl {
		public UnDraggableLoadMoreViewHolder(int viewType, View v) {
			super(viewType, v);
		}

		@Override
		public boolean isDraggable() {
			return false;
		}
	}

}
