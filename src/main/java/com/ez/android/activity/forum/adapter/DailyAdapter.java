/*
 * Renders rows for the daily thread list, showing title, forum name, reply count and thumbnail.
 * Rows are reused through a ViewHolder stored in the view tag. Titles of threads whose id is in
 * the read-id set get the dimmer desc_color, and all other titles get title_color. Colors and the
 * row background are fetched from the current skin on every bind.
 */
package com.ez.android.activity.forum.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.base.Application;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.ImageDisplay;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

import java.util.HashSet;
import java.util.Set;

public class DailyAdapter extends ListBaseAdapter {

	static class ViewHolder {
		ImageView img, imgExtra;
		TextView title, forum, commentCount;

		ViewHolder(View v) {
			imgExtra = (ImageView) v.findViewById(R.id.iv_img_extra);
			title = (TextView) v.findViewById(R.id.tv_title);
			forum = (TextView) v.findViewById(R.id.tv_forum);
			commentCount = (TextView) v.findViewById(R.id.tv_comment_count);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Reuses a recycled row only when it carries a holder tag; otherwise it inflates a new row
		// and attaches a holder.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		}
		else {
			convertView = LayoutInflater.from(parent.getContext()).
					inflate(R.layout.list_cell_thread_daily, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		// Every item in _data must be a model Thread, or this cast fails.
		com.ez.android.model.Thread t = (com.ez.android.model.Thread)_data.get(position);
		holder.commentCount.setText(Application.string(R.string.reply_number, t.getCommentCount()));
		holder.title.setText(t.getTitle());
		// Read ids are kept as strings, so the numeric id is converted first; for example, id 1024
		// matches the entry "1024".
		if (mReadedIds.contains(""+t.getId())) {
			// Both branches set a color, because a recycled row would otherwise keep the previous
			// thread's title color.
			holder.title.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
		}
		else {
			holder.title.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "title_color"));
		}
		// The thread's forum is read without a null check, so every thread shown here must carry
		// one.
		holder.forum.setText(t.getForum().getName());
		holder.forum.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
		holder.commentCount.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));

		ImageDisplay.display(holder.imgExtra, t.getThumbUrl());
		convertView.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(), "list_item_background"));
		return convertView;
	}

	/**
	 * The setter stores the caller's set itself, not a copy, and does not redraw rows; already
	 * bound rows keep their colors until they are bound again.
	 */
	private Set<String> mReadedIds = new HashSet<String>();
	public void setReadedIds(Set<String> readedIds) {
		mReadedIds = readedIds;
	}
}
