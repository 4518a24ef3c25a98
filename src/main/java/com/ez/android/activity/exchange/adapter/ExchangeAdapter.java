/*
 * Binds Exchange items from the inherited _data list into list rows, reusing each row's views
 * through a ViewHolder stored as the row's tag. Each bind fills both prices, the name, the
 * thumbnail and the unit. It then picks an on or off status badge from the stock count and end
 * time, and reapplies the skin colors and row background so a recycled row follows the current
 * skin.
 */
package com.ez.android.activity.exchange.adapter;

import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.base.Application;
import com.ez.android.model.exchange.Exchange;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

public class ExchangeAdapter extends ListBaseAdapter {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled row is reused only if it carries a holder tag; otherwise a new row is
		// inflated, its child views are looked up once, and the holder is attached.
		if (null != convertView && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.list_cell_exchange, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		Exchange info = (Exchange) _data.get(position);
		holder.orgPrice.setText(Application.string(
				R.string.ori_price_format, info.getOriPrice().toString()));
		// OR-ing the strike-through flag into the existing flags keeps any other paint flags, and
		// it changes nothing when a recycled view already has the flag.
		holder.orgPrice.setPaintFlags(holder.orgPrice.getPaintFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);
		holder.price.setText(info.getPrice().toString());
		holder.name.setText(info.getName());
		holder.icon.setImageURI(Uri.parse(info.getThumb()));
		holder.unit.setText(R.string.ez_unit);

		// The item shows as on only while stock remains and the end time, in epoch milliseconds,
		// has not passed. For example, count 5 with an end time one minute ago shows off, and so
		// does count 0 with a future end time.
		if (info.getCount() != 0
				&& info.getEndTime() >= System.currentTimeMillis()) {
			holder.status.setText(R.string.exchange_on);
			holder.status.setBackgroundResource(R.drawable.ic_exchange_on);
			holder.status.setTextColor(parent.getResources().getColor(
					R.color.exchange_on));
		} else {
			holder.status.setText(R.string.exchange_off);
			holder.status.setBackgroundResource(R.drawable.ic_exchange_off);
			holder.status.setTextColor(parent.getResources().getColor(
					R.color.exchange_off));
		}
        holder.name.setTextColor(SkinsUtil.getColorStateList(parent.getContext(),"title_color"));
        holder.orgPrice.setTextColor(SkinsUtil.getColorStateList(parent.getContext(),"desc_color"));
        convertView.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(),"list_item_background"));

		return convertView;

	}

	static class ViewHolder {
		TextView name;
		TextView status;
		TextView price;
		TextView unit;
		TextView orgPrice;
		ImageView icon;

		ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.tv_name);
			status = (TextView) view.findViewById(R.id.tv_status);
			price = (TextView) view.findViewById(R.id.tv_price);
			unit = (TextView) view.findViewById(R.id.tv_unit);
			orgPrice = (TextView) view.findViewById(R.id.tv_org_price);
			icon = (ImageView) view.findViewById(R.id.iv_icon);
		}
	}

}
