/*
 * Extends ExpandableListView with expand and collapse helpers that check their input before
 * calling the framework methods. It also provides an adapter base class that routes child views
 * and counts through abstract methods that subclasses must implement.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups open and close with a short layout animation. The adapter must
 * extend {@link AnimatedExpandableListAdapter} and supply the real child views and counts.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        // A negative group index returns false without touching the list.
        if (groupPos < 0) {
            return false;
        }
        boolean expanded = expandGroup(groupPos);
        // Converts the group to its flat row in the list so it can be compared with the visible
        // range. Scrolling only happens when that row is already on screen.
        int flatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
        if (flatPos >= getFirstVisiblePosition() && flatPos <= getLastVisiblePosition()) {
            smoothScrollToPosition(flatPos);
        }
        return expanded;
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        // Returns false for a negative index or a group that is already closed, so collapseGroup
        // runs only on an open group.
        if (groupPos < 0 || !isGroupExpanded(groupPos)) {
            return false;
        }
        return collapseGroup(groupPos);
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Made final so a subclass cannot bypass the real methods. The list always asks the
         * adapter through these, and they always delegate.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
