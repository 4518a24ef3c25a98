/*
 * Callback for item clicks that passes the clicked view, its position and the item.
 */
package com.telvitia.common.base;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position, Object item);
}
