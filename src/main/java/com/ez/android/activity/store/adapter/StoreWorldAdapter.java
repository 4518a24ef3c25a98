/*
 * Supplies grid cells inflated from the store grid layout. A recycled cell is reused when it
 * carries this adapter's ViewHolder tag, and each cell is returned as laid out.
 */
package com.ez.android.activity.store.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ez.android.R;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

public class StoreWorldAdapter extends ListBaseAdapter {

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Views lacking the holder tag are inflated fresh, so the cast below only meets this
        // adapter's holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.grid_cell_store, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView icon;

        ViewHolder(View view) {
        }
    }
}
