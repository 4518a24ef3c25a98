/*
 * Butter Knife binding for one row of FanLiOrderListAdapter. The constructor fills the holder's
 * five view fields from the row view, and unbind sets them back to null. It adds no click
 * listeners, so only the target is stored.
 */
package com.ez.android.activity.finance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ez.android.R;

public class FanLiOrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FanLiOrderListAdapter.ViewHolder target;

    @UiThread
    public FanLiOrderListAdapter$ViewHolder_ViewBinding(FanLiOrderListAdapter.ViewHolder target, View source) {
        // Kept so unbind can clear the fields; calling unbind twice throws IllegalStateException.
        this.target = target;

        // Every lookup throws when the id is missing or the view is not of the stated type.
        target.image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'money'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'status'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'date'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FanLiOrderListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.title = null;
        target.money = null;
        target.status = null;
        target.date = null;
    }
}
