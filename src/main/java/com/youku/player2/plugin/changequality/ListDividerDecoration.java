/*
 * Reads the theme's android:listDivider drawable and keeps it, together with an orientation and
 * the drawable's intrinsic width, in a RecyclerView item decoration.
 */
package com.youku.player2.plugin.changequality;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

// 装饰,用来画listview的divider

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    // default divider
    public ListDividerDecoration(Context context, int orientation) {
        // obtainStyledAttributes resolves the single attribute in ATTRS against the context theme;
        // the TypedArray is recycled at once since only index 0 is read.
        TypedArray ta = context.obtainStyledAttributes(ATTRS);
        divider = ta.getDrawable(0);
        ta.recycle();
        setOrientation(orientation);
        dividerWidth = divider.getIntrinsicWidth();
        ready = 1;
    }

    public void setOrientation(int orientation) {
        // Only LinearLayoutManager.HORIZONTAL and VERTICAL are accepted; any other value throws
        // IllegalArgumentException, including when passed to the constructor.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    private int orientation;

    private Drawable divider;

    private int dividerWidth;

    private int ready;
}
