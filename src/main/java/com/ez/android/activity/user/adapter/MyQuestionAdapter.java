/*
 * Fills each row from a Question: the author's avatar and name, the question, its optional detail,
 * the agree and answer counts, and the first thumbnail when there is one. Optional parts are
 * hidden or shown explicitly on every bind. Recycled rows therefore never keep the detail or image
 * of an earlier question.
 */
package com.ez.android.activity.user.adapter;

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

/**
 * Lists the logged-in user's questions in the same row form as the question list.
 */
public class MyQuestionAdapter extends ListBaseAdapter<Question, MyQuestionAdapter.ViewHolder> {

    @Override
    public void bindViewHolder(int position, ViewHolder holder, int viewType, Question data) {
        // getUser_info is used with no null check, so every Question must carry user info.
        ImageDisplay.display(holder.avatar, data.getUser_info().getAvatar(), true);
        holder.nickname.setText(data.getUser_info().getUsername());
        holder.title.setText(data.getQuestion_content());
        // An empty or null detail hides the view entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(data.getQuestion_detail())) {
            holder.content.setVisibility(View.GONE);
        } else {
            // Leading and trailing white space is trimmed so the detail does not start or end with
            // blank space.
            holder.content.setText(data.getQuestion_detail().trim());
            holder.content.setVisibility(View.VISIBLE);
        }
        // The format string takes the agree count first and the answer count second.
        holder.count.setText(holder.count.getResources().getString(R.string.qa_question_info_format,
                data.getAgree_count(), data.getAnswer_count()));
        // Only the first thumbnail is shown. A null or empty list hides the image view.
        if (data.getThumbs() != null && data.getThumbs().size() > 0) {
            ImageDisplay.display(holder.image, (String) data.getThumbs().get(0));
            holder.image.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly, so a recycled row does not keep showing the picture from its
            // previous question.
            holder.image.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder createViewHolder(int position, int viewType, ViewGroup parent) {
        View view = getConvertView(parent, R.layout.list_cell_question);
        return new ViewHolder(view, viewType);
    }

    static class ViewHolder extends BaseViewHolder {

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
