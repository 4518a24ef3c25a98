/*
 * Builds list rows for forum threads by reusing or inflating the list_cell_thread layout in
 * getRealView. A ViewHolder stored as the row's tag keeps the child view lookups. Each row shows
 * the title, last comment time, author with comment count, a recommended marker and a has-image
 * icon. Title colour marks whether the thread ID is in mReadedIds, which callers replace through
 * setReadedIds.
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
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.util.DateUtil;

import java.util.HashSet;
import java.util.Set;

public class ThreadsAdapter extends ListBaseAdapter {

    /**
     * Starts empty, so every title shows as unread until setReadedIds supplies a set.
     */
    private Set<String> mReadedIds = new HashSet<>();

    private int readColor = Application.context().getResources().getColor(R.color.desc_color);
    private int unreadColor = Application.context().getResources().getColor(R.color.title_color);

    @SuppressLint("InflateParams")
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View itemView;
        // have cache
        if (convertView != null && convertView.getTag() != null) {
            itemView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // The layout is inflated with a null parent, which the SuppressLint annotation covers.
            // The root's own layout params from the XML are therefore not applied.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_thread, null);
            viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);
        }
        // _data comes from the base adapter. Each entry is cast to the model Thread, so only
        // Thread objects may be put in the data list.
        com.ez.android.model.Thread thread = (com.ez.android.model.Thread) _data.get(position);
        viewHolder.title.setText(thread.getTitle());

        // The thread ID is compared as a string, matching how IDs are stored in mReadedIds.
        if (mReadedIds.contains("" + thread.getId())) {
            viewHolder.title.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
        }else{
            viewHolder.title.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "title_color"));
        }
        viewHolder.replyTime.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
        viewHolder.authorAndReplyCount.setTextColor(SkinsUtil.getColorStateList(parent.getContext(), "desc_color"));
        viewHolder.replyTime.setText(Application.string(R.string.reply_time, DateUtil.getFormatTime(thread.getLastCommentTime())));
        // Joins the author's user name and the formatted comment count with a single space.
        viewHolder.authorAndReplyCount.setText(thread.getUser().getUserName()
                + " " + Application.string(R.string.reply_number, thread.getCommentCount()));

        // Both visibility states are set because rows are recycled between threads.
        viewHolder.isRecommend.setVisibility(thread.isRecommended() ? View.VISIBLE : View.GONE);

        viewHolder.hasPic.setVisibility(thread.isHasImage() ? View.VISIBLE : View.GONE);
        viewHolder.hasPic.setImageDrawable(SkinsUtil.getDrawable(parent.getContext(), "ic_pic_tip"));
        itemView.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(), "list_item_background"));
        return itemView;
    }

    public static class ViewHolder {

        public TextView title;
        public TextView replyTime;
        public TextView authorAndReplyCount;
        public ImageView hasPic;
        public View isRecommend;

        public ViewHolder(View root) {
            this.title = (TextView) root.findViewById(R.id.tv_title);
            this.replyTime = (TextView) root.findViewById(R.id.tv_reply_time);
            this.authorAndReplyCount = (TextView) root.findViewById(R.id.tv_author_and_reply_count);
            this.hasPic = (ImageView) root.findViewById(R.id.iv_has_pic);
            this.isRecommend = root.findViewById(R.id.iv_is_recommend);
        }
    }

    /**
     * Keeps the caller's set itself, not a copy, so later changes to it show on the next bind.
     * This method does not trigger a redraw.
     */
    public void setReadedIds(Set<String> set) {
        mReadedIds = set;
    }
}
