/*
 * Fills question rows for a list adapter: the author's avatar and name, the question title, an
 * optional detail text, an agree and answer count line, and at most one image. Optional parts are
 * shown or hidden on every bind, because row views are reused.
 */
package com.ez.android.activity.qa.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.modeV2.Question;
import com.ez.android.util.ImageDisplay;
import com.midatia.common.base.ListBaseAdapter;

public class QuestionListAdapter extends ListBaseAdapter<Question, QuestionListAdapter.ViewHolder> {
	@Override public void bindViewHolder(int position, ViewHolder holder, int viewType, final Question data) {
		ImageDisplay.display(holder.avatar, data.getUser_info().getAvatar(),true);
		holder.nickname.setText(data.getUser_info().getUsername());
		holder.title.setText(data.getQuestion_content());
		// Detail that is null or empty hides the content view; otherwise it is shown trimmed, so
		// text with only spaces is still shown as a blank line.
		if (TextUtils.isEmpty(data.getQuestion_detail())) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setText(data.getQuestion_detail().trim());
			holder.content.setVisibility(View.VISIBLE);
		}
		// Fills the format string with the agree count and the answer count, in that order.
		String str = holder.count.getResources().getString(R.string.qa_question_info_format,
		                                                   data.getAgree_count(), data.getAnswer_count());
		holder.count.setText(str);
		// Only the first thumbnail is used, and it is cast to String; a null or empty list hides
		// the image view.
		if (data.getThumbs() != null && data.getThumbs().size() > 0) {
			ImageDisplay.display(holder.image, (String) data.getThumbs().get(0));
			holder.image.setVisibility(View.VISIBLE);
		} else {
			holder.image.setVisibility(View.GONE);
		}
	}

	@Override public ViewHolder createViewHolder(int viewType, int parent, ViewGroup convertView) {
		return new ViewHolder(this.getConvertView(convertView, R.layout.list_cell_question),viewType);
	}

	static class ViewHolder extends ListBaseAdapter.BaseViewHolder {

		@BindView(R.id.iv_avatar)
		ImageView avatar;
		@BindView(R.id.tv_nickname)
		TextView nickname;
		@BindView(R.id.tv_title)
		TextView title;
		@BindView(R.id.tv_content)
		TextView content;
		@BindView(R.id.tv_count)
		TextView count;
		@BindView(R.id.iv_image)
		ImageView image;

		public ViewHolder(View itemView, int viewType) {
			super(itemView, viewType);
		}
	}
}
