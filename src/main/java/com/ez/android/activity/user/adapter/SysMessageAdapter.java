/*
 * Fills list rows for system messages, reusing the private message row layout and the same
 * tag-held holder. Messages with a zero action or zero uid show a fixed system name and default
 * avatar, and the rest show the sender's name and avatar. Tapping the avatar opens the sender's
 * user page, but only when a uid and user name are present. Read state sets the text color, and
 * colors and background come from the current skin on every bind.
 */
package com.ez.android.activity.user.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.user.UserPageActivityV2;
import com.ez.android.base.Application;
import com.ez.android.model.SysMessage;
import com.ez.android.skin.SkinsUtil;
import com.ez.android.util.ImageDisplay;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.util.DateUtil;
import com.telvitia.common.ui.slideback.IntentUtils;

public class SysMessageAdapter extends ListBaseAdapter {

    @SuppressLint("InflateParams")
    @Override
    protected View getRealView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_private_message, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the avatar click listener below can capture this position's item.
        final SysMessage item = (SysMessage) _data.get(position);
        holder.content.setText(item.getTitle());
        holder.time.setText(DateUtil.getFormatTime(item.getPublishTime()));
        // Either zero is enough to show the system identity. For example, a message with action 3
        // and uid 0 still gets the default avatar.
        if(item.getAction() == 0 || item.getUid() == 0) {
            holder.name.setText(Application.string(R.string.system_message));
            holder.avatar.setImageResource(R.drawable.ic_default_sys_avatar);
        } else {
            holder.name.setText(item.getUserName());
            ImageDisplay.display(holder.avatar, item.getAvatar(), true);
        }

        // Both branches set a color because a recycled row would otherwise keep the previous
        // item's color.
        if(item.isRead()) {
            holder.content.setTextColor(SkinsUtil.getColor(parent.getContext(), "desc_color"));
        } else {
            holder.content.setTextColor(SkinsUtil.getColor(parent.getContext(), "title_color"));
        }
        holder.time.setTextColor(SkinsUtil.getColor(parent.getContext(), "desc_color"));
        // A new listener replaces the one a recycled row held, so a tap always refers to the item
        // now shown.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar is clickable on system rows too, so a zero uid or an empty user name
                // makes the tap do nothing.
                if(item.getUid() == 0 || TextUtils.isEmpty(item.getUserName())) {
                    return;
                }
                Intent intent = new Intent(parent.getContext(), UserPageActivityV2.class);
                // The user page is told which user to show by name, under this extra key.
                intent.putExtra("bundle_key_username", item.getUserName());
                IntentUtils.startPreviewActivity(parent.getContext(), intent, true);
            }
        });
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
