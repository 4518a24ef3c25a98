// Stand-in for the outside library Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves as classes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.huewu.pla.lib.MultiColumnListView;

/**
 * Pull-to-refresh around a MultiColumnListView. The refresh indicator is the list's first header
 * row, so item positions count it. Scrolling down to the end of the list tells the
 * OnLastItemVisibleListener, once each time the end comes into view.
 */
public class PullToRefreshColumnView extends PullToRefreshBase<MultiColumnListView> {
    private boolean mAtEnd;

    public PullToRefreshColumnView(Context context) {
        super(context);
    }

    public PullToRefreshColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MultiColumnListView createRefreshableView(Context context, AttributeSet attrs) {
        MultiColumnListView listView = new MultiColumnListView(context, attrs) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                View content = getChildAt(0);
                boolean atEnd = content != null && t > 0 && t + getHeight() >= content.getHeight() - 1;
                if (atEnd && !mAtEnd) {
                    notifyLastItemVisible();
                }
                mAtEnd = atEnd;
            }
        };
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected void addIndicatorRow(MultiColumnListView refreshableView, View indicatorRow) {
        refreshableView.addHeaderView(indicatorRow);
    }

    @Override
    protected boolean isReadyForPull() {
        return getRefreshableView().getScrollY() == 0;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
