/*
 * Binds StoreGoods items to list cells showing thumbnail, title and price. A struck-through
 * original price is added only when it differs from the current price at two decimals. Cells are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.ez.android.activity.store.adapter;

import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.model.store.StoreGoods;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StoreAdapter extends ListBaseAdapter {

    public StoreAdapter() {
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A recycled view without a holder tag is inflated anew, so the cast below only meets this
        // adapter's holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_store, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        StoreGoods item = (StoreGoods) _data.get(position);
        vh.icon.setImageURI(Uri.parse(item.getThumb()));
        vh.name.setText(item.getTitle());
        vh.price.setText(vh.price.getResources().getString(R.string.format_price, getPrice(item.getPrice())));

        // Compares the formatted strings, so prices that are equal once rounded to two places hide
        // the original price; for example 9.9 and 9.90 both format to "9.90".
        if (getPrice(item.getPrice()).equals(getPrice(item.getOriPrice()))) {
            vh.orgPrice.setVisibility(View.GONE);
        } else {
            vh.orgPrice.setVisibility(View.VISIBLE);
            vh.orgPrice.setText(vh.orgPrice.getResources().getString(R.string.ori_price_format, getPrice(item.getOriPrice())));
            // ORs in the strike-through flag, keeping the view's other paint flags.
            vh.orgPrice.setPaintFlags(vh.orgPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        return convertView;
    }

    /**
     * Formats to exactly two decimals: 12.5 gives "12.50" and 3.456 gives "3.46". Because the
     * integer digit is optional, 0.5 gives ".50".
     */
    private String getPrice(BigDecimal price) {
        DecimalFormat df = new DecimalFormat("#" + ".00");  // 不足两位补0
        return df.format(price);
    }

    /**
     * Holds the cell's child views so findViewById runs once per inflated cell, not on every bind.
     */
    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView price;
        TextView orgPrice;

        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
            price = (TextView) view.findViewById(R.id.tv_price);
            orgPrice = (TextView) view.findViewById(R.id.tv_org_price);
        }
    }
}
