/*
 * Fills list rows for a user's threads, showing each thread's title and, below it, the name of the
 * forum the thread belongs to. A holder kept in the row's tag avoids repeat view lookups when rows
 * are recycled. Title and description colors and the row background come from the current skin on
 * every bind.
 */
package com.ez.android.activity.user.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

public class UserThreadsAdapter extends ListBaseAdapter {

    @SuppressLint("InflateParams")
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view with no tag is inflated afresh, since binding reads the holder from the
        // tag.
        if(convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_simple_text, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Items must be model.Thread objects, not the modeV2 ones used by UserThreadAdapterV2.
        com.ez.android.model.Thread thread = (com.ez.android.model.Thread) _data.get(position);
        holder.title.setText(thread.getTitle());
        // The description is made visible on every bind, whatever a recycled row had set before.
        holder.desc.setVisibility(View.VISIBLE);
        // The forum name is written only when the thread has a forum attached.
        if(thread.getForum() != null) {
            holder.desc.setText(thread.getForum().getName());
        }

        holder.title.setTextColor(SkinsUtil.getColor(parent.getContext(), "title_color"));
        holder.desc.setTextColor(SkinsUtil.getColor(parent.getContext(), "desc_color"));
        convertView.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(), "list_item_background"));
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView desc;

        ViewHolder(View root) {
            this.title = (TextView) root.findViewById(R.id.tv_text);
            this.desc = (TextView) root.findViewById(R.id.tv_desc);
        }
    }
}
