/*
 * Lists question invitations as rows with the sender's avatar and name and the text of the
 * question. The base adapter inflates the invite row in createViewHolder. It then calls
 * bindViewHolder with the QuestionInvite at that position. The holder's views are located through
 * their @BindView ids.
 */
package com.ez.android.activity.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.modeV2.QuestionInvite;
import com.ez.android.util.ImageDisplay;
import com.midatia.common.base.ListBaseAdapter;

public class MyInviteAdapter extends ListBaseAdapter<QuestionInvite, MyInviteAdapter.ViewHolder> {

    @Override
    public void bindViewHolder(int position, ViewHolder holder, int viewType, QuestionInvite data) {
        // getSender_info and getQuestion_info must both be non-null for every item, or binding
        // throws.
        ImageDisplay.display(holder.avatar, data.getSender_info().getAvatar(), true);
        holder.nickname.setText(data.getSender_info().getUsername());
        holder.content.setText(data.getQuestion_info().getQuestion_content());
    }

    @Override
    public ViewHolder createViewHolder(int position, int viewType, ViewGroup parent) {
        View view = getConvertView(parent, R.layout.list_cell_question_invite);
        return new ViewHolder(view, position);
    }

    /**
     * Static, so the holder keeps no adapter reference.
     */
    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_avatar)
        ImageView avatar;
        @BindView(R.id.tv_nickname)
        TextView nickname;
        @BindView(R.id.tv_content)
        TextView content;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }
}
