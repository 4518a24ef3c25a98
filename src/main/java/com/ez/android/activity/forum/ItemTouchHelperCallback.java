/*
 * Lets RecyclerView items be reordered by vertical drag only; long-press drag and swipe are off,
 * so a drag starts only when code calls startDrag. Moves are passed to the adapter as from/to
 * positions. The drag's start and end are broadcast through ItemSortObservable as true and then
 * false, and are reported to the adapter as select and drop.
 */
package com.ez.android.activity.forum;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.ez.android.activity.forum.IF.ItemTouchHelperAdapter;
import com.ez.android.activity.forum.observer.ItemSortObservable;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mItemTouchHelperAdapter;

    public ItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.mItemTouchHelperAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Zero swipe flags disable swiping for every item.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items whose view type is -10000 or lower are never swapped with, so they keep their
        // positions.
        if (target.getItemViewType() <= -10000) {
            return false;
        }
        mItemTouchHelperAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state also arrives when a drag ends, so only the start of a drag notifies
        // observers and selects the item.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {

            ItemSortObservable.getInstance().notifyObservers(true);
            mItemTouchHelperAdapter.onItemSelected(viewHolder.getAdapterPosition());
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        ItemSortObservable.getInstance().notifyObservers(false);
        // The layout position reflects where the item was dropped after the moves.
        mItemTouchHelperAdapter.onItemDroped(viewHolder.getLayoutPosition());
    }

}
