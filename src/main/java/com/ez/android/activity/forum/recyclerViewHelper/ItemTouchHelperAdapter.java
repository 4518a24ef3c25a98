/*
 * Callbacks for a dragged row moving between positions and a swiped row being dismissed.
 */
package com.ez.android.activity.forum.recyclerViewHelper;

public interface ItemTouchHelperAdapter {

    public void onItemDismiss(int position);

    public void onItemMove(int fromPosition, int toPosition);
}
