/*
 * Binds answer rows in a recycler adapter: content, the author's avatar and name, a formatted info
 * line, and up to three image thumbnails. Holders are reused, so each bind sets the visibility of
 * every thumbnail again rather than only changing the ones it loads.
 */
package com.ez.android.activity.qa.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.modeV2.Answer;
import com.ez.android.util.ImageDisplay;
import com.telvitia.common.kit.util.DateUtil;
import com.midatia.common.base.RecyclerBaseAdapter;

import java.util.List;

public class AnswerListAdapter extends RecyclerBaseAdapter<AnswerListAdapter.ViewHolder, Answer> {

	@Override
	protected ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(viewType, this.getConvertView(parent, R.layout.list_cell_answer));
	}

	@Override
	protected void onBindNormalViewHolder(final ViewHolder viewHolder, final int position, Answer data) {
		viewHolder.content.setText(data.getAnswer_content());

		ImageDisplay.display(viewHolder.avatar, data.getUser_info().getAvatar(), true);
		viewHolder.nickname.setText(data.getUser_info().getUsername());
		// Fills the info format string with agree count, comment count and the time, with add_time
		// taken as seconds and multiplied as a long so large values do not overflow an int.
		String info = viewHolder.info.getResources().getString(R.string.qa_anwser_info_format,
		                                                       data.getAgree_count(), data.getComment_count(),
		                                                       DateUtil.getFormatTime(data.getAdd_time() * 1000L));
		viewHolder.info.setText(info);
		final List<Answer.Thumb> thumbs = data.getThumbs();
		// A null thumbnail list counts as zero; only the first three entries are ever shown, and
		// any others are ignored.
		int count = thumbs == null ? 0 : thumbs.size();
		// Loads images only into slots that have a thumbnail, so a slot with none keeps its old
		// image while hidden.
		if (count > 0) {
			ImageDisplay.display(viewHolder.thumb1, thumbs.get(0).getSrc());
		}
		if (count > 1) {
			ImageDisplay.display(viewHolder.thumb2, thumbs.get(1).getSrc());
		}
		if (count > 2) {
			ImageDisplay.display(viewHolder.thumb3, thumbs.get(2).getSrc());
		}
		// Visibility follows count, so with two thumbnails slots 1 and 2 are shown, slot 3 is
		// GONE, and the container is shown; with zero the whole container is GONE.
		viewHolder.thumb1.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		viewHolder.thumb2.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
		viewHolder.thumb3.setVisibility(count > 2 ? View.VISIBLE : View.GONE);
		viewHolder.lyImage.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		// Passes the row view and its position to the base adapter's notifyItemClick on each bind,
		// so a reused view gets its current position.
		notifyItemClick(viewHolder.itemView, position);
	}

	static class ViewHolder extends RecyclerBaseAdapter.BaseViewHolder {
		@BindView(R.id.iv_avatar)
		ImageView avatar;
		@BindView(R.id.tv_nickname)
		TextView nickname;
		@BindView(R.id.tv_content)
		TextView content;
		@BindView(R.id.tv_info)
		TextView info;
		@BindView(R.id.ly_image)
		View lyImage;
		@BindView(R.id.iv_thumb_1)
		ImageView thumb1;
		@BindView(R.id.iv_thumb_2)
		ImageView thumb2;
		@BindView(R.id.iv_thumb_3)
		ImageView thumb3;

		public ViewHolder(int viewType, View itemView) {
			super(viewType, itemView);
		}
	}
}
