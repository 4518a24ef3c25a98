/*
 * Lists search-history strings, and in local mode wraps a non-empty list with a label row on top
 * and a clear row at the bottom. getCount and getRealView both use the isShowLocal flag and the
 * data size, so they agree on where these extra rows sit. A tap on the clear row is passed to the
 * registered listener.
 */
package com.ez.android.activity.store.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ez.android.R;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

public class SearchHistoryAdapter extends ListBaseAdapter {

    /**
     * Callback for the clear row; the adapter does not clear its own data.
     */
    public interface OnHistoryOperationListener {
        void onClearAllHistory();
    }

    private OnHistoryOperationListener mListener;
    private boolean isShowLocal = true;

    public SearchHistoryAdapter() {
    }

    public void setListener(OnHistoryOperationListener l) {
        mListener = l;
    }

    @Override
    public int getCount() {
        if (isShowLocal) {
            int size = this.getDataSize();
            if (size > 0) {
                // In local mode, 3 entries give 5 rows: label, the 3 entries, then clear. An empty
                // list gives 0 rows, so neither extra row appears.
                size += 2; // 另外加2个，放label Cell和clear cell
            }
            return size;
        } else {
            return super.getCount();
        }
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        // Zero outside local mode, so every position maps straight to a data entry with no label
        // or clear row.
        int size = isShowLocal ? this.getDataSize() : 0;
        View resView = null;
        if (size > 0) {
            if (position == 0) { // label cell
                resView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_store_search_history_label, null);
                return resView;
            }
            if (position == getCount() - 1) { // clear cell
                resView = getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_store_search_history_clear, null);
                resView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set, a tap on the clear row does nothing.
                        if (mListener != null) {
                            mListener.onClearAllHistory();
                        }
                    }
                });
                return resView;
            }
        }

        TextView textView = (TextView) getLayoutInflater(parent.getContext()).inflate(R.layout.list_cell_store_search_history, null);
        // With the extra rows present, data is shifted by one: with 3 entries, rows 1 to 3 show
        // entries 0 to 2.
        textView.setText((String) _data.get(size > 0 ? position - 1 : position));
        return textView;
    }

    public void setIsShowLocal(boolean isShow) {
        isShowLocal = isShow;
        // The row count and layout depend on the flag, so the list is redrawn at once.
        notifyDataSetChanged();
    }
}
