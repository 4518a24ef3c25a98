/*
 * Binds Exchange items into grid-style cells for a favorites list, reusing inflated cells through
 * a ViewHolder kept in each cell's tag. Each bind loads the thumbnail with Glide and sets the
 * name, the struck-through original price and the current price. It then applies the skin's text
 * colors, a cell background and a window-colored background to the row root.
 */
package com.ez.android.activity.exchange.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ez.android.R;
import com.ez.android.base.Application;
import com.ez.android.model.exchange.Exchange;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.util.TDevice;

public class ExchangeFavoriteAdapter extends ListBaseAdapter {

	private int mImgWidth;
	public ExchangeFavoriteAdapter() {
		super();
		// Half of the screen width after removing 24dp, with each term truncated to int before the
		// subtraction. For a 1080px screen at density 3, 24dp is 72px and the result is (1080 -
		// 72) / 2 = 504.
		mImgWidth = ((int) TDevice.getScreenWidth() - (int) TDevice.dpToPixel(24.0F)) / 2;
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Reuse needs both a recycled view and its holder tag. New cells are inflated without a
		// parent, which is why the InflateParams lint warning is suppressed.
		if (null != convertView && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_cell_exchange_favorite, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		Exchange info = (Exchange) _data.get(position);
		Glide.with(holder.icon.getContext()).load(info.getThumb()).into(holder.icon);
		holder.name.setText(info.getName());
		holder.orgPrice.setText(Application.string(R.string.ori_price_format, info.getOriPrice().toString()));
		holder.orgPrice.setPaintFlags(holder.orgPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		holder.price.setText(info.getPrice().toString());

		//set skin
        holder.name.setTextColor(SkinsUtil.getColorStateList(parent.getContext(),"title_color"));
        holder.orgPrice.setTextColor(SkinsUtil.getColorStateList(parent.getContext(),"desc_color"));
        // The skin's grid item drawable goes on the inner cell and the window color on the row
        // root. Both are looked up by name on every bind.
        holder.cell.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(),"grid_item_background"));
        convertView.setBackgroundColor(SkinsUtil.getColor(parent.getContext(),"window_background"));

		return convertView;
	}

	public static class ViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView price;
		public TextView orgPrice;
		public View cell;
		public ViewHolder(View root) {
			cell = root.findViewById(R.id.cell);
			icon = (ImageView) root.findViewById(R.id.iv_icon);
			name = (TextView) root.findViewById(R.id.tv_name);
			price = (TextView) root.findViewById(R.id.tv_price);
			orgPrice = (TextView) root.findViewById(R.id.tv_org_price);
		}
	}
}
