/*
 * Declares position-based callbacks for dismissing, moving, selecting and dropping list items.
 */
package com.ez.android.activity.forum.IF;

public interface ItemTouchHelperAdapter {


    void onItemDismiss(int position);

    void onItemMove(int fromPosition, int toPosition);

    void onItemSelected(int position);

    void onItemDroped(int position);
}
