/*
 * Keeps a list of items plus a state code, and reports one extra row for a footer only when that
 * state calls for it and at least one item exists. getCount, getItemViewType and getView all apply
 * the same test, so the footer is always the row at index getDataSize(). Data changes go through
 * getData() and end in notifyDataSetChanged. The footer's progress bar and text are picked from
 * the state each time it is built.
 */
package com.telvitia.common.kit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvitia.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a data list with a footer row that tells whether more pages load. Subclasses
 * build the data rows in {@link #getRealView(int, View, ViewGroup)}. The states are those of
 * RecyclerBaseAdapter: 0 empty, 1 load more, 2 no more, 3 no data, 4 less than one page (no
 * footer), 5 network error.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    public static final int STATE_EMPTY_ITEM = 0;
    public static final int STATE_LOAD_MORE = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_NO_DATA = 3;
    public static final int STATE_LESS_ONE_PAGE = 4;
    public static final int STATE_NETWORK_ERROR = 5;

    /**
     * Starts in the no-footer state, so a fresh adapter counts only its data until a caller sets a
     * footer state.
     */
    protected int state = STATE_LESS_ONE_PAGE;

    /**
     * String resource ids for the footer text, read when the footer is built, so a setter takes
     * effect on the next redraw.
     */
    protected int _loadmoreText = R.string.midatia_loading;
    protected int _loadFinishText = R.string.midatia_loading_no_more;
    protected int _networkErrorText = R.string.midatia_loading_error;

    protected List<T> _data = new ArrayList<T>();
    protected int mScreenWidth;

    private LayoutInflater mInflater;

    protected LayoutInflater getLayoutInflater(Context context) {
        // Cached from the first context passed in; later calls ignore their context.
        if (mInflater == null) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return mInflater;
    }

    public void setScreenWidth(int width) {
        mScreenWidth = width;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    /**
     * True when the state adds the footer row after the data.
     */
    protected boolean hasFooter() {
        return state == STATE_LOAD_MORE || state == STATE_NO_MORE || state == STATE_NETWORK_ERROR;
    }

    @Override
    public int getCount() {
        // Example: 10 items in state 1 give 11 rows, in state 4 give 10 rows, and 0 items in state
        // 1 give 0 rows, so an empty list never shows a lone footer.
        return getDataSize() + (hasFooter() && getDataSize() > 0 ? 1 : 0);
    }

    public int getDataSize() {
        return _data.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null for the footer index and any other out-of-range position instead of
        // throwing.
        if (_data.size() > position && position >= 0) {
            return _data.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer gets IGNORE_ITEM_VIEW_TYPE so ListView does not recycle it into a data row;
        // the footer is inflated anew each time instead.
        return position >= getDataSize() ? IGNORE_ITEM_VIEW_TYPE : 0;
    }

    public List<T> getData() {
        if (_data == null) {
            _data = new ArrayList<T>();
        }
        return _data;
    }

    /**
     * The given list becomes the backing list.
     */
    @SuppressWarnings("unchecked")
    public void setData(List data) {
        // Afterwards addData, addItem, removeItem and clear change the caller's list in place.
        _data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            getData().addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(int position, List<T> data) {
        if (data != null) {
            // Follows List.addAll(int, Collection): the position must lie between 0 and the
            // current size inclusive, otherwise it throws IndexOutOfBoundsException.
            getData().addAll(position, data);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        getData().add(item);
        notifyDataSetChanged();
    }

    public void addItem(int pos, T item) {
        getData().add(pos, item);
        notifyDataSetChanged();
    }

    public void removeItem(Object item) {
        // Removes the first element equal to item and notifies even when nothing matched.
        getData().remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        getData().clear();
        notifyDataSetChanged();
    }

    public void setLoadmoreText(int loadmoreText) {
        _loadmoreText = loadmoreText;
    }

    public void setLoadFinishText(int loadFinishText) {
        _loadFinishText = loadFinishText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the row the base adds after the data is the footer; rows a subclass counts itself are its own.
        if (position == getDataSize() && hasFooter() && getDataSize() > 0) {
            return getFooterView(parent);
        }
        return getRealView(position, convertView, parent);
    }

    protected View getFooterView(ViewGroup parent) {
        View footer = getLayoutInflater(parent.getContext()).inflate(R.layout.midatia_list_cell_footer, parent, false);
        ProgressBar progress = (ProgressBar) footer.findViewById(R.id.progressbar);
        TextView text = (TextView) footer.findViewById(R.id.text);
        // getView calls this only for footer states, so the default branch covers STATE_NO_MORE.
        switch (state) {
            case STATE_LOAD_MORE:
                progress.setVisibility(View.VISIBLE);
                text.setText(_loadmoreText);
                break;
            case STATE_NETWORK_ERROR:
                progress.setVisibility(View.GONE);
                text.setText(_networkErrorText);
                break;
            default:
                progress.setVisibility(View.GONE);
                text.setText(_loadFinishText);
                break;
        }
        return footer;
    }

    protected View getRealView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
