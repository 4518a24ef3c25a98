// Stand-in for the outside library PinterestLikeAdapterView (com.huewu.pla.lib), which no registry serves.
package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.huewu.pla.lib.internal.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that lays its adapter's rows out in two columns, each row going to the shorter column,
 * between full-width header and footer views. Positions reported to the item click listener count
 * the header views first, as in a ListView. Rows are rebuilt when the adapter's data changes, with
 * the previous row views offered back as convert views.
 */
public class MultiColumnListView extends PLA_AdapterView<ListAdapter> {
    /**
     * Always two columns; the attributes passed to the constructor are never read for a column
     * count, unlike the library, whose column number comes from its layout attributes.
     */
    private static final int COLUMN_COUNT = 2;

    private final LinearLayout mHeaders;
    private final LinearLayout[] mColumns = new LinearLayout[COLUMN_COUNT];
    private final LinearLayout mFooters;
    private final List<View> mItemViews = new ArrayList<>();
    private final List<Integer> mItemTypes = new ArrayList<>();
    private ListAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutItems();
        }

        @Override
        public void onInvalidated() {
            layoutItems();
        }
    };

    public MultiColumnListView(Context context) {
        this(context, null);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        mHeaders = new LinearLayout(context);
        mHeaders.setOrientation(LinearLayout.VERTICAL);
        content.addView(mHeaders, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout columns = new LinearLayout(context);
        for (int i = 0; i < COLUMN_COUNT; i++) {
            mColumns[i] = new LinearLayout(context);
            mColumns[i].setOrientation(LinearLayout.VERTICAL);
            columns.addView(mColumns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        }
        content.addView(columns, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooters = new LinearLayout(context);
        mFooters.setOrientation(LinearLayout.VERTICAL);
        content.addView(mFooters, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mItemViews.clear();
        mItemTypes.clear();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        layoutItems();
    }

    public void addHeaderView(View v) {
        mHeaders.addView(v);
    }

    public void addFooterView(View v) {
        mFooters.addView(v);
    }

    public boolean removeFooterView(View v) {
        if (v != null && v.getParent() == mFooters) {
            mFooters.removeView(v);
            return true;
        }
        return false;
    }

    private void layoutItems() {
        int[] heights = new int[COLUMN_COUNT];
        for (LinearLayout column : mColumns) {
            column.removeAllViews();
        }
        List<View> views = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        int columnWidth = getWidth() > 0 ? getWidth() / COLUMN_COUNT : 0;
        // Every row is built and attached at once, with no recycling as rows leave the screen,
        // unlike the library, which like a ListView makes views only for the rows in view.
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            View convert = i < mItemViews.size() && mItemTypes.get(i) == type ? mItemViews.get(i) : null;
            int column = shortest(heights);
            View item = mAdapter.getView(i, convert, mColumns[column]);
            if (item.getParent() instanceof LinearLayout) {
                ((LinearLayout) item.getParent()).removeView(item);
            }
            mColumns[column].addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (columnWidth > 0) {
                item.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heights[column] += item.getMeasuredHeight();
            } else {
                heights[column] += 1;
            }
            final int position = mHeaders.getChildCount() + i;
            final long id = mAdapter.getItemId(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(v, position, id);
                }
            });
            views.add(item);
            types.add(type);
        }
        mItemViews.clear();
        mItemViews.addAll(views);
        mItemTypes.clear();
        mItemTypes.addAll(types);
        requestLayout();
    }

    private static int shortest(int[] heights) {
        int best = 0;
        for (int i = 1; i < heights.length; i++) {
            if (heights[i] < heights[best]) {
                best = i;
            }
        }
        return best;
    }
}
