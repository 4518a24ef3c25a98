/*
 * Binds JuHaoHuoFragment's sticky header view and its LinearLayout container from the layout when
 * created. unbind clears both before releasing the base binding.
 */
package com.ez.android.activity.article.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.ez.android.R;
import com.ez.android.base.BaseRecyclerClientFragment_ViewBinding;

public class JuHaoHuoFragment_ViewBinding extends BaseRecyclerClientFragment_ViewBinding {

    private JuHaoHuoFragment target;

    @UiThread
    public JuHaoHuoFragment_ViewBinding(JuHaoHuoFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mainStickyHeader = Utils.findRequiredView(source, R.id.ly_sticky_header, "field 'mainStickyHeader'");
        // The typed lookup also throws if ly_sticky_header_container is missing or is not a
        // LinearLayout.
        target.mainStickyHeaderContainer = Utils.findRequiredViewAsType(source, R.id.ly_sticky_header_container, "field 'mainStickyHeaderContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        JuHaoHuoFragment target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainStickyHeader = null;
        target.mainStickyHeaderContainer = null;

        super.unbind();
    }
}
