/*
 * Binds Order records into order-history rows, reusing views through a ViewHolder kept in the
 * row's tag. Each bind writes the total, a line with the original price and quantity, the title,
 * thumbnail and date, and a status badge chosen by status code. It also writes the order id, size
 * and color, then reapplies the skin's text colors, the row background and both divider colors.
 */
package com.ez.android.activity.exchange.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.model.exchange.Order;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.util.DateUtil;

public class ExchangeHistoryAdapter extends ListBaseAdapter {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (null != convertView && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.list_cell_exchange_history, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		Order info = (Order) _data.get(position);

		// The total is the unit price times the quantity, turned into text by concatenating an
		// empty string, so a price of 50 with a quantity of 3 gives 150.
		holder.totalPrice.setText(info.getPrice() * info.getNum() + "");
		// The format string receives the original price as text and the quantity as its two
		// arguments, in that order.
		holder.priceCount.setText(parent
				.getContext()
				.getString(R.string.format_price_count,
						info.getOriPrice().toString(), info.getNum()));
		holder.name.setText(info.getTitle());
		holder.icon.setImageURI(Uri.parse(info.getThumb()));
		// The order time is formatted with the pattern year/month/day.
		holder.date.setText(DateUtil.getDateStr(info.getOrderTime(),
				"yyyy/MM/dd"));

		// The badge is made visible before the switch because a recycled row may have been hidden
		// by the default branch on an earlier bind.
		holder.status.setVisibility(View.VISIBLE);
		// Only codes 2 and 3 get a badge, each with its own text and background color. Any other
		// code, such as 1, clears the text and hides the badge.
		switch (info.getStatus()) {
		case 2:
			holder.status.setText(R.string.status_wfh);
			holder.status.setBackgroundResource(R.color.exchange_status_wfh);
			break;
		case 3:
			holder.status.setText(R.string.status_yfh);
			holder.status.setBackgroundResource(R.color.exchange_status_yfh);
			break;
		default:
			holder.status.setText("");
			holder.status.setVisibility(View.GONE);
			break;
		}

		holder.orderId.setText(parent.getContext().getString(R.string.format_orderid, info.getOrderId()));
		holder.size.setText(info.getSize());
		holder.color.setText(info.getColor());

		//check skin
        holder.lb.setTextColor(SkinsUtil.getColorStateList(parent.getContext(),"desc_color"));
        holder.unit.setTextColor(SkinsUtil.getColorStateList(parent.getContext(),"desc_color"));
        holder.totalPrice.setTextColor(SkinsUtil.getColorStateList(parent.getContext(),"desc_color"));
        holder.priceCount.setTextColor(SkinsUtil.getColorStateList(parent.getContext(),"desc_color"));
        holder.orderId.setTextColor(SkinsUtil.getColorStateList(parent.getContext(),"title_color"));
        holder.name.setTextColor(SkinsUtil.getColorStateList(parent.getContext(),"title_color"));
        holder.date.setTextColor(SkinsUtil.getColorStateList(parent.getContext(),"title_color"));
        //set skin
        holder.item.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(),"list_item_background"));
        holder.line1.setBackgroundColor(SkinsUtil.getColor(parent.getContext(),"list_divider_color"));
        holder.line2.setBackgroundColor(SkinsUtil.getColor(parent.getContext(),"list_divider_color"));

		return convertView;

	}

	static class ViewHolder {
		TextView status;
		TextView orderId;
		TextView date;
		TextView name;
		TextView size;
		TextView color;
		TextView priceCount;
		TextView totalPrice;
		TextView lb;
		TextView unit;
		ImageView icon;
		View item;
		View line1;
		View line2;

		ViewHolder(View view) {
			item = view.findViewById(R.id.ly_item);
			line1 = view.findViewById(R.id.line1);
			line2 = view.findViewById(R.id.line2);
			status = (TextView) view.findViewById(R.id.tv_status);
			orderId = (TextView) view.findViewById(R.id.tv_order_no);
			date = (TextView) view.findViewById(R.id.tv_order_time);
			name = (TextView) view.findViewById(R.id.tv_name);

			size = (TextView) view.findViewById(R.id.tv_size);
			color = (TextView) view.findViewById(R.id.tv_color);
			priceCount = (TextView) view.findViewById(R.id.tv_price_count);
			totalPrice = (TextView) view.findViewById(R.id.tv_total_price);
			lb = (TextView) view.findViewById(R.id.tv_lb_ez);
			unit = (TextView) view.findViewById(R.id.tv_unit);
			icon = (ImageView) view.findViewById(R.id.iv_icon);
		}
	}

}
