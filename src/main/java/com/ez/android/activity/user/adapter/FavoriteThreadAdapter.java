/*
 * Lists favorited threads as two-line rows: the thread title, with the name of its forum below it.
 * A recycled row is reused when its tag holds a ViewHolder; otherwise the simple text layout is
 * inflated and tagged. Every bind sets both texts and reapplies the skin's title and description
 * colors and the list background.
 */
package com.ez.android.activity.user.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.model.Thread;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

public class FavoriteThreadAdapter extends ListBaseAdapter {

    @Override
    @SuppressLint("InflateParams")
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_simple_text, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        Thread thread = (Thread) _data.get(position);
        holder.title.setText(thread.getTitle());
        // The description view is made visible on each bind, so the layout's default visibility
        // for it has no effect here.
        holder.desc.setVisibility(View.VISIBLE);
        // With no forum, the text is set to empty rather than left alone; otherwise a recycled row
        // would keep the previous thread's forum name.
        if (thread.getForum() != null)
            holder.desc.setText(thread.getForum().getName());
        else
            holder.desc.setText("");

        holder.title.setTextColor(SkinsUtil.getColor(parent.getContext(), "title_color"));
        holder.desc.setTextColor(SkinsUtil.getColor(parent.getContext(), "desc_color"));
        convertView.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(), "list_item_background"));
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView desc;

        ViewHolder(View view) {
            // The title goes in tv_text and the forum name in tv_desc of the same layout.
            title = (TextView) view.findViewById(R.id.tv_text);
            desc = (TextView) view.findViewById(R.id.tv_desc);
        }
    }
}
