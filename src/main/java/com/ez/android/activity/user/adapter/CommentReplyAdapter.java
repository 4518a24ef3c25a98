/*
 * Renders each list item as a single skinned text row showing a thread's title. getRealView reuses
 * a recycled row when it carries a ViewHolder tag, or otherwise inflates and tags a new one. It
 * then sets the title and reapplies the skin's title color and background on every call, so
 * recycled rows pick up the current skin.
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

public class CommentReplyAdapter extends ListBaseAdapter {

    @Override
    @SuppressLint("InflateParams")
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view with no tag is treated like a missing one, since the cast below needs a
        // ViewHolder in the tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R
                    .layout.list_cell_simple_text, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Every item in _data must be a Thread; any other type fails this cast.
        Thread thread = (Thread) _data.get(position);
        holder.content.setText(thread.getTitle());

        holder.content.setTextColor(SkinsUtil.getColor(parent.getContext
                (), "title_color"));

        convertView.setBackgroundDrawable(SkinsUtil.getDrawable(parent
                .getContext(), "list_item_background"));
        return convertView;
    }

    /**
     * Caches the text view, so findViewById runs once per inflated row rather than on every bind.
     */
    class ViewHolder {
        TextView content;

        ViewHolder(View view) {
            content = (TextView) view.findViewById(R.id.tv_text);
        }
    }
}
