/*
 * Keeps a list of label and value pairs, rebuilt by setGoods, and shows each pair in one
 * list_cell_attribute row, reusing convertView when the list offers one.
 */
package com.ez.android.activity.equipment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.model.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of "label: value" for one goods item's attributes (name, type, reference price).
 */
public class AttributeAdatper extends BaseAdapter {

    private final List<String[]> mRows = new ArrayList<>();

    public void setGoods(Goods goods) {
        mRows.clear();
        // A null goods leaves no rows, and the list empties after notifyDataSetChanged.
        if (goods != null) {
            mRows.add(new String[]{"名称", goods.getName()});
            mRows.add(new String[]{"类型", goods.getType()});
            // The price row is added only when a price is present; name and type rows are always
            // added.
            if (goods.getPrice() != null) {
                mRows.add(new String[]{"参考价", "￥" + goods.getPrice().toPlainString()});
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Object getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_attribute, parent, false);
        }
        String[] row = mRows.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(row[0]);
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(row[1]);
        return convertView;
    }
}
