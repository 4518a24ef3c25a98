/*
 * Reads the theme's list divider drawable once, keeps its intrinsic width, and stores an
 * orientation that must be one of LinearLayoutManager's two constants. The class only holds this
 * state; it does not override any ItemDecoration callback.
 */
package com.youku.player2.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * This Item Decoration for RecyclerView.
 * It's just a divider with size.
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private int orientation;
    private int dividerWidth;
    private int initialized;

    public DividerItemDecoration2(Context context, int orientation) {
        // ATTRS has a single entry, so index 0 below is listDivider; recycle returns the
        // TypedArray and must come after the drawable is read.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        setOrientation(orientation);
        // The theme must define listDivider; if it does not, divider is null and this line throws
        // NullPointerException.
        dividerWidth = divider.getIntrinsicWidth();
        initialized = 1;
    }

    public void setOrientation(int orientation) {
        // Only HORIZONTAL (0) and VERTICAL (1) pass. Any other value throws before the field
        // changes, so a bad value also makes the constructor fail.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
