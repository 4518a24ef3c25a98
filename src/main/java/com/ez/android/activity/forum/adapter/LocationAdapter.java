/*
 * The list and the indexer must describe the same order of rows. For each row,
 * getSectionForPosition gives its letter section and getPositionForSection gives that section's
 * first row; the header is shown only when the two agree. The list is kept as given, not copied.
 */
package com.ez.android.activity.forum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.activity.equipment.MySectionIndexer;
import com.ez.android.model.Forum;

import java.util.List;

/**
 * City boards sorted by letter; the first board of each letter carries the letter as header.
 */
public class LocationAdapter extends BaseAdapter {
    private final List<Forum> mList;
    private final MySectionIndexer mIndexer;
    private final Context mContext;

    public LocationAdapter(List<Forum> list, MySectionIndexer indexer, Context context) {
        mList = list;
        mIndexer = indexer;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_cell_location, null);
        }
        Forum forum = mList.get(position);
        TextView header = (TextView) convertView.findViewById(R.id.tv_header);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        name.setText(forum.getName());
        int section = mIndexer.getSectionForPosition(position);
        // With A covering rows 0 to 2 and B rows 3 to 5, row 3 shows header "B" and row 4 hides
        // it.
        if (mIndexer.getPositionForSection(section) == position) {
            header.setVisibility(View.VISIBLE);
            header.setText(String.valueOf(mIndexer.getSections()[section]));
        } else {
            // Hidden on every bind, because a reused view may still show the header of an earlier
            // row.
            header.setVisibility(View.GONE);
        }
        return convertView;
    }
}
