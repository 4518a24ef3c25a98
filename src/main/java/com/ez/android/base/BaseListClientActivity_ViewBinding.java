/*
 * Binds a BaseListClientActivity's views. The constructor finds the refresh layout and the list
 * view by id, stores them in the activity's fields, and sends list item clicks to clickInnerItem.
 * unbind reverses these steps. The list view is also kept in this object's own field, so unbind
 * can remove the click listener after the activity's references are cleared.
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

public class BaseListClientActivity_ViewBinding implements Unbinder {
    private BaseListClientActivity target;

    private View listView;

    @UiThread
    public BaseListClientActivity_ViewBinding(BaseListClientActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseListClientActivity_ViewBinding(final BaseListClientActivity target, View source) {
        this.target = target;

        View view;
        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshView'", SwipeRefreshLayout.class);
        // Throws when the id is not found; the description string names the field and method for
        // that error message.
        view = Utils.findRequiredView(source, R.id.list_view, "field 'mListView' and method 'clickInnerItem'");
        target.mListView = Utils.castView(view, R.id.list_view, "field 'mListView'", ListView.class);
        // Kept separately so unbind can still reach the view after target.mListView is nulled.
        listView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Passes all four AdapterView arguments through unchanged.
                target.clickInnerItem(p0, p1, p2, p3);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseListClientActivity target = this.target;
        // A second call throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind fails at the check above.
        this.target = null;

        target.mRefreshView = null;
        target.mListView = null;

        ((AdapterView<?>) listView).setOnItemClickListener(null);
        // Dropping the listener and the view reference means this binding no longer holds the
        // activity or the list once unbind returns.
        listView = null;
    }
}
