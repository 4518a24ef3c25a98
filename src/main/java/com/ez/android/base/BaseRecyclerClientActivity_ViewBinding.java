/*
 * Finds the activity's recycler view and refresh view by id, stores them in the activity's fields,
 * and sets those fields back to null on unbind. The one-argument constructor searches the window's
 * decor view.
 */
package com.ez.android.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ez.android.R;

/**
 * Binds the recycler view and refresh view of the activity.
 */
public class BaseRecyclerClientActivity_ViewBinding implements Unbinder {
    private BaseRecyclerClientActivity target;

    @UiThread
    public BaseRecyclerClientActivity_ViewBinding(BaseRecyclerClientActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseRecyclerClientActivity_ViewBinding(BaseRecyclerClientActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // names the field in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshView'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseRecyclerClientActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the references means the activity no longer holds these views after unbind.
        target.mRecyclerView = null;
        target.mRefreshView = null;
    }
}
