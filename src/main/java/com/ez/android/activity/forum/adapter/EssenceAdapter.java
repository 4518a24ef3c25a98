/*
 * Renders rows for the essence thread list, showing title, forum name, reply count and thumbnail.
 * A ViewHolder kept in the view tag lets recycled rows skip view lookups. Titles of threads whose
 * string id appears in the read-id set use desc_color, and other titles use title_color. Unlike
 * the daily list, it tolerates a thread without a forum and clears the old image before loading
 * the new thumbnail.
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
import com.ez.android.model.Forum;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.ImageDisplay;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

import java.util.HashSet;
import java.util.Set;

public class EssenceAdapter extends ListBaseAdapter {

	static class ViewHolder {
		ImageView img;
		TextView title, forum, commentCount;

		ViewHolder(View v) {
			img = (ImageView) v.findViewById(R.id.iv_img);
			title = (TextView) v.findViewById(R.id.tv_title);
			forum = (TextView) v.findViewById(R.id.tv_forum);
			commentCount = (TextView) v.findViewById(R.id.tv_comment_count);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row without a holder tag is treated as unusable and a fresh one is inflated.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		}
		else {
			convertView = LayoutInflater.from(parent.getContext()).
					inflate(R.layout.list_cell_thread_essence, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		// Items in _data must be model Thread instances for this cast.
		com.ez.android.model.Thread t = (com.ez.android.model.Thread)_data.get(position);
		holder.commentCount.setText(Application.string(R.string.reply_number, t.getCommentCount()));
		holder.title.setText(t.getTitle());
		// The id is turned into a string to match the set's entries; for example, id 57 is looked
		// up as "57".
		if (mReadedIds.contains(""+t.getId())) {
			holder.title.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
		}
		else {
			holder.title.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "title_color"));
		}
		holder.forum.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
		holder.commentCount.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
		Forum f = t.getForum();
		// When the thread has no forum, the forum label is not touched.
		if(f!= null)
			holder.forum.setText(f.getName());

		// Clears the recycled row's old bitmap before the new thumbnail is requested.
		holder.img.setImageBitmap(null);
		ImageDisplay.display(holder.img, t.getThumbUrl());
		convertView.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(), "list_item_background"));
		return convertView;
	}

	/**
	 * Replaced wholesale by the setter, so the adapter sees later changes the caller makes to that
	 * set.
	 */
	private Set<String> mReadedIds = new HashSet<String>();
	public void setReadedIds(Set<String> readedIds) {
		mReadedIds = readedIds;
	}
}
