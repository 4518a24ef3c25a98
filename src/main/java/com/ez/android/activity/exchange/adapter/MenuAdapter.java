/*
 * Builds a fixed three-row menu. Position 0 shows the logged-in user's avatar, name and coin
 * count, or a not-logged-in placeholder. Position 1 is the exchange history entry and position 2
 * is the favorites entry.
 */
package com.ez.android.activity.exchange.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ez.android.R;
import com.ez.android.base.Application;
import com.ez.android.model.User;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

public class MenuAdapter extends ListBaseAdapter {

	@Override
	public int getCount() {
		// Fixed at three regardless of the inherited data list, so positions run from 0 to 2.
		return 3;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new view from one of two layouts, so convertView is not reused
		// here.
		if (position == 0) {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.menu_cell_exchange_detail_info, null);
			ImageView iv_avatar = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			TextView tv_ez = (TextView) convertView.findViewById(R.id.tv_ez);
			if (Application.hasLogin()) {
				User userInfo = Application.getLoginUser();
				// Glide center-crops the avatar and then clips it to a circle.
				Glide.with(iv_avatar.getContext()).load(userInfo.getAvatar())
						.apply(RequestOptions.centerCropTransform().circleCrop()).into(iv_avatar);
				tv_name.setText(userInfo.getUserName());
				tv_ez.setText(userInfo.getEzCoint() + "");
			} else {
				iv_avatar.setImageURI(Uri.parse(""));
				tv_name.setText(R.string.unlogin);
				tv_ez.setText("0");
			}

		} else {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.menu_cell_exchange_detail_item, null);
			// The item layout's root is itself a TextView, so the icon is set as its left compound
			// drawable. Any position other than 1 falls through to the favorites entry.
			TextView tv = (TextView) convertView;
			if (position == 1) {
				tv.setText(R.string.my_exchange_history);
				tv.setCompoundDrawablesWithIntrinsicBounds(tv.getResources()
						.getDrawable(R.drawable.menu_ic_my_order), null, null,
						null);
			} else {
				tv.setText(R.string.my_favorites);
				tv.setCompoundDrawablesWithIntrinsicBounds(tv.getResources()
						.getDrawable(R.drawable.menu_ic_my_favoirte), null,
						null, null);
			}
		}

		return convertView;
	}

}
