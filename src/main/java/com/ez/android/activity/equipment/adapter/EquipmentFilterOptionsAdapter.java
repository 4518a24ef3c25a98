/*
 * Holds the option list and one selected index; each setter triggers a redraw, and getView gives
 * the row at mSelected the checked icon and every other row the unchecked one.
 */
package com.ez.android.activity.equipment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.model.ChooseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Options of one equipment filter; the selected row carries a check mark.
 */
public class EquipmentFilterOptionsAdapter extends BaseAdapter {

    private List<ChooseEntity> mData = new ArrayList<>();
    /**
     * -1 matches no row, so nothing is checked until setSelected is called.
     */
    private int mSelected = -1;

    public void setSelected(int selected) {
        this.mSelected = selected;
        notifyDataSetChanged();
    }

    public void setData(List<ChooseEntity> data) {
        // Null becomes an empty list, so getCount and getItem never see null.
        this.mData = data != null ? data : new ArrayList<ChooseEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused; the icon is set on every call, so a recycled row never keeps an old
        // check.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_filter_option, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(mData.get(position).getName());
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_check);
        check.setImageResource(position == mSelected ? R.mipmap.ic_filter_checked : R.mipmap.ic_filter_unchecked);
        return convertView;
    }
}
