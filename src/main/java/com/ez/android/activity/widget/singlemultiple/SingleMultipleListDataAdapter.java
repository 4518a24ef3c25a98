/*
 * Binds a list of ChooseEntity rows into list_cell_single_multiple cells, reading each entity's
 * name and checked flag every time a row is bound. It moves the tick view to the start or end of
 * the row to match mIsLeft. setListView sets the list's choice mode from the flag given to the
 * constructor, and the adapter keeps no selection of its own.
 */
package com.ez.android.activity.widget.singlemultiple;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.android.R;
import com.ez.android.model.ChooseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a drawer's option list: the option name and a tick for each checked entry. The caller
 * owns the checked states; single or multiple only sets the list's choice mode.
 */
public class SingleMultipleListDataAdapter extends BaseAdapter {
    private final Context mContext;
    private final boolean mMultiple;
    private List<ChooseEntity> mList = new ArrayList<ChooseEntity>();
    // Whether the tick stands left of the option name (multiple choice) or right of it.
    private boolean mIsLeft;

    public SingleMultipleListDataAdapter(Context context, boolean multiple) {
        mContext = context;
        mMultiple = multiple;
    }

    /**
     * The list is stored as given, not copied, and this setter does not refresh, so callers call
     * notifyDataSetChanged afterwards.
     */
    public void setList(List<ChooseEntity> list) {
        mList = list;
    }

    /**
     * Unlike setList, this refreshes at once, so visible rows move their tick right away.
     */
    public void setmIsLeft(boolean isLeft) {
        mIsLeft = isLeft;
        notifyDataSetChanged();
    }

    public void setListView(ListView listView) {
        listView.setChoiceMode(mMultiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ChooseEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are, so every field, including where the tick sits,
            // is set again below.
            convertView = View.inflate(mContext, R.layout.list_cell_single_multiple, null);
        }
        ChooseEntity item = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_check);
        name.setText(item.getName());
        // The selected state lets the name's styling follow the checked flag.
        name.setSelected(item.isChecked());
        check.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
        ViewGroup row = (ViewGroup) convertView;
        // Moves the tick only when it is in the wrong place; e.g. with mIsLeft true and the tick
        // last, (false != true) moves it to index 0. With mIsLeft false and the tick first, it
        // goes to the end.
        if ((row.getChildAt(0) == check) != mIsLeft) {
            row.removeView(check);
            row.addView(check, mIsLeft ? 0 : row.getChildCount());
        }
        return convertView;
    }
}
