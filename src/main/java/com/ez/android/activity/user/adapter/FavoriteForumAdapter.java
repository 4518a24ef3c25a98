/*
 * Lists favorited forums as single text rows showing each forum's name. getRealView reuses a
 * recycled row when its tag holds a ViewHolder, and otherwise inflates the simple text layout and
 * tags it. Each bind sets the name and reapplies the skin's title color and list background.
 */
package com.ez.android.activity.user.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.model.Forum;
import com.ez.android.skin.SkinsUtil;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

public class FavoriteForumAdapter extends ListBaseAdapter {

    @Override
    @SuppressLint("InflateParams")
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_simple_text, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // _data must hold a Forum at every position; any other type fails this cast.
        Forum forum = (Forum) _data.get(position);
        holder.content.setText(forum.getName());

        holder.content.setTextColor(SkinsUtil.getColor(parent.getContext(), "title_color"));

        convertView.setBackgroundDrawable(SkinsUtil.getDrawable(parent.getContext(), "list_item_background"));
        return convertView;
    }

    /**
     * Keeps the single text view, so it is found once per inflated row.
     */
    class ViewHolder {
        TextView content;

        ViewHolder(View view) {
            content = (TextView) view.findViewById(R.id.tv_text);
        }
    }
}
