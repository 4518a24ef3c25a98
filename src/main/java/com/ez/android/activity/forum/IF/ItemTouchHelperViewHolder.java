/*
 * Declares view-holder callbacks for entering a selected state and for clearing it.
 */
package com.ez.android.activity.forum.IF;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();


    void onItemClear();
}
