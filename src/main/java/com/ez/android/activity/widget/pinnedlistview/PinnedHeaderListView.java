/*
 * Adds nothing to ListView beyond its three constructors, so it behaves exactly like a ListView
 * and can be named in layouts by this class.
 */
package com.ez.android.activity.widget.pinnedlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of sectioned rows (letters or groups); the rows carry their own section headers, which the
 * adapters show on the first row of each section.
 */
public class PinnedHeaderListView extends ListView {

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
