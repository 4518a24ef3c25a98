/*
 * Row-side hooks: onItemSelected when a touch action starts, onItemClear when it ends.
 */
package com.ez.android.activity.forum.recyclerViewHelper;

/**
 * 当滑动或者拖拽item的时候ItemTouchHelperViewHolder可以用来做出响应
 */
public interface ItemTouchHelperViewHolder {

    public void onItemSelected();

    public void onItemClear();
}
