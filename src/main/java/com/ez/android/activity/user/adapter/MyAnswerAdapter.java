/*
 * Fills each row from an Answer: the author's avatar and name, the answer time, the question text
 * and the answer text. Rows use the list_cell_favorite_answer layout, and the holder fields are
 * bound through BindView.
 */
package com.ez.android.activity.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.modeV2.Answer;
import com.ez.android.util.ImageDisplay;
import com.midatia.common.base.ListBaseAdapter;
import com.telvitia.common.kit.util.DateUtil;

/**
 * Lists the logged-in user's answers: the question as title, the answer text below it.
 */
public class MyAnswerAdapter extends ListBaseAdapter<Answer, MyAnswerAdapter.ViewHolder> {

    @Override
    public void bindViewHolder(int position, ViewHolder holder, int viewType, Answer data) {
        // getUser_info is used with no null check, so every Answer must carry user info.
        ImageDisplay.display(holder.avatar, data.getUser_info().getAvatar(), true);
        holder.nickname.setText(data.getUser_info().getUsername());
        // add_time is multiplied by 1000L, turning seconds into milliseconds in long arithmetic,
        // so a value like 1500000000 does not overflow an int.
        holder.time.setText(DateUtil.getFormatTime(data.getAdd_time() * 1000L));
        // The question goes in the title view and the answer goes under it.
        holder.title.setText(data.getQuestion_content());
        holder.content.setText(data.getAnswer_content());
    }

    @Override
    public ViewHolder createViewHolder(int position, int viewType, ViewGroup parent) {
        View view = getConvertView(parent, R.layout.list_cell_favorite_answer);
        return new ViewHolder(view, viewType);
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_avatar)
        ImageView avatar;
        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.tv_nickname)
        TextView nickname;
        @BindView(R.id.tv_content)
        TextView content;
        @BindView(R.id.tv_time)
        TextView time;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }
}
