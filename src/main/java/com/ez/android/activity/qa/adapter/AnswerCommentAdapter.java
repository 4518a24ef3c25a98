/*
 * Fills comment rows for a list adapter from AnswerComment items. Each row shows the poster's
 * avatar and username, the message and a formatted time, and the views come from a ViewHolder
 * whose fields are bound by annotation from the row layout.
 */
package com.ez.android.activity.qa.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.modeV2.AnswerComment;
import com.ez.android.util.ImageDisplay;
import com.telvitia.common.kit.util.DateUtil;
import com.midatia.common.base.ListBaseAdapter;

public class AnswerCommentAdapter extends ListBaseAdapter<AnswerComment, AnswerCommentAdapter.ViewHolder> {
	@Override public void bindViewHolder(int position, ViewHolder holder, int viewType, AnswerComment data) {
		// The final true is passed to ImageDisplay.display for avatars here and in the other
		// adapters; its meaning depends on that helper.
		ImageDisplay.display(holder.avatar, data.getUser_info().getAvatar(),true);
		holder.name.setText(data.getUser_info().getUsername());
		holder.content.setText(data.getMessage());
		// add_time is treated as seconds and turned into milliseconds; the L makes the product a
		// long, because 1,500,000,000 * 1000 would overflow an int.
		holder.time.setText(DateUtil.getFormatTime(data.getAdd_time()*1000L));
	}

	@Override public ViewHolder createViewHolder(int viewType, int parent, ViewGroup convertView) {
		// Inflates or reuses the row layout through the base adapter's getConvertView, then binds
		// a holder to it.
		return new ViewHolder(this.getConvertView(convertView, R.layout.list_cell_answer_comment),viewType);
	}

	static class ViewHolder extends ListBaseAdapter.BaseViewHolder {

        @BindView(R.id.iv_avatar)
        ImageView avatar;
        @BindView(R.id.tv_nickname)
        TextView name;
        @BindView(R.id.tv_content)
        TextView content;
        @BindView(R.id.tv_time)
        TextView time;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }
}
