/*
 * Fills list rows for private messages, showing each message's title, text, formatted publish time
 * and a circle-cropped avatar, with the text color marking whether it has been read. A holder
 * stored in the row's tag is reused for recycled rows, so child views are looked up only when a
 * row is first inflated. Text colors and the row background come from the current skin on every
 * bind.
 */
package com.ez.android.activity.user.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ez.android.R;
import com.ez.android.model.PrivateMessage;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.util.DateUtil;

public class PrivateMessageAdapter extends ListBaseAdapter {

    /**
     * Rows are inflated below without a parent view, which is what this lint suppression covers.
     */
    @SuppressLint("InflateParams")
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A recycled view without a tag is inflated afresh, because binding relies on the holder
        // kept in the tag.
        if(convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_private_message, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every item in _data must be a PrivateMessage, or this cast throws.
        PrivateMessage msg = (PrivateMessage) _data.get(position);
        holder.name.setText(msg.getPtitle());
        holder.content.setText(msg.getMessage());
        holder.time.setText(DateUtil.getFormatTime(msg.getPublishTime()));
        Glide.with(holder.avatar.getContext())
                .load(msg.getAvatar())
                .apply(RequestOptions.centerCropTransform().circleCrop())
                .into(holder.avatar);

        // Read messages get the muted description color and unread ones the title color. Both
        // branches set a color because a recycled row keeps whatever color it had last.
        if(msg.isRead()) {
            holder.content.setTextColor(SkinsUtil.getColor(parent.getContext(), "desc_color"));
        } else {
            holder.content.setTextColor(SkinsUtil.getColor(parent.getContext(), "title_color"));
        }
        holder.time.setTextColor(SkinsUtil.getColor(parent.getContext(), "desc_color"));
        // The background is set again on every bind so rows follow the current skin.
        convertView.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(), "list_item_background"));
        return convertView;
    }

    class ViewHolder {
        TextView content;
        TextView name;
        TextView time;
        /** 头像 */
        ImageView avatar;
        
        ViewHolder(View root) {
            this.content = (TextView) root.findViewById(R.id.tv_content);
            this.name = (TextView) root.findViewById(R.id.tv_name);
            this.time = (TextView) root.findViewById(R.id.tv_time);
            this.avatar = (ImageView) root.findViewById(R.id.iv_avatar);
        }
    }

}
