/*
 * Binds a BaseListClientFragment's refresh layout and list view into its fields and sends list
 * item clicks to clickInnerItem; unbind clears them again. It differs from the activity binding
 * only in needing the search root passed in, because a fragment has no window to supply one.
 */
package com.ez.android.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ez.android.R;

public class BaseListClientFragment_ViewBinding implements Unbinder {
    private BaseListClientFragment target;

    private View listView;

    /**
     * The caller supplies source, the view tree that holds refresh_view and list_view; both ids
     * are required and a missing one throws.
     */
    @UiThread
    public BaseListClientFragment_ViewBinding(final BaseListClientFragment target, View source) {
        this.target = target;

        View view;
        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshView'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.list_view, "field 'mListView' and method 'clickInnerItem'");
        target.mListView = Utils.castView(view, R.id.list_view, "field 'mListView'", ListView.class);
        // Stored here so unbind can remove the click listener after the fragment's field is set to
        // null.
        listView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Forwards the parent, the clicked row, its position and its id unchanged.
                target.clickInnerItem(p0, p1, p2, p3);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseListClientFragment target = this.target;
        // Guards against a double unbind; target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshView = null;
        target.mListView = null;

        ((AdapterView<?>) listView).setOnItemClickListener(null);
        // Releasing the view leaves this binding with no reference to the fragment's views.
        listView = null;
    }
}
