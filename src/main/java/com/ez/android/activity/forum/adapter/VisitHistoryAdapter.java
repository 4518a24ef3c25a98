/*
 * Rows come from setData and sections from the indexer, and the two must describe the same order.
 * A row starts a section when the indexer's first position for its section equals that row. Only
 * such rows show the header block, whose clear button hands that row's board to the listener.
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

import java.util.ArrayList;

/**
 * Recently visited boards. The first row of a section shows the section title and a "clear"
 * button that asks the listener to clear the history.
 */
public class VisitHistoryAdapter extends BaseAdapter {

    public interface OnClearListener {
        /**
         * Receives the board in the first row of the section whose clear button was tapped.
         */
        void onClearHistory(Forum forum);
    }

    private final MySectionIndexer mIndexer;
    private final Context mContext;
    /**
     * Starts empty, so getCount and getView work before setData.
     */
    private ArrayList<Forum> mData = new ArrayList<Forum>();
    /**
     * Optional; while it is null, taps on clear do nothing.
     */
    private OnClearListener mListener;

    public VisitHistoryAdapter(MySectionIndexer indexer, Context context) {
        mIndexer = indexer;
        mContext = context;
    }

    public void setOnClearListener(OnClearListener listener) {
        mListener = listener;
    }

    public void setData(ArrayList<Forum> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_cell_forum_history, null);
        }
        final Forum forum = mData.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        View header = convertView.findViewById(R.id.ly_header);
        TextView title = (TextView) convertView.findViewById(R.id.tv_header);
        name.setText(forum.getName());
        int section = mIndexer.getSectionForPosition(position);
        if (mIndexer.getPositionForSection(section) == position) {
            header.setVisibility(View.VISIBLE);
            title.setText(String.valueOf(mIndexer.getSections()[section]));
            // Set again on every bind, so a reused cell sends the board of the row it now shows.
            convertView.findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClearHistory(forum);
                    }
                }
            });
        } else {
            // Hiding the whole block also hides the clear button, so a listener left from an
            // earlier bind cannot be tapped.
            header.setVisibility(View.GONE);
        }
        return convertView;
    }
}
