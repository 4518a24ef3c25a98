/*
 * A RecyclerView item decoration that reserves room after each item and paints one divider
 * drawable there, for a vertical or horizontal linear list. The drawable comes either from the
 * theme's listDivider attribute or from a given drawable resource. Its intrinsic size sets both
 * the reserved space and the painted thickness. RecyclerView's state-taking overloads delegate to
 * the getItemOffsets and onDraw overrides here.
 */
package com.ez.android.activity.forum.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private Drawable mDivider;
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // Returns the TypedArray for reuse once the drawable has been read from index 0.
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * 设置两个Item之间的分割
     * @param context
     * @param drawable 图片资源ID
     * @param orientation HORIZONTAL_LIST / VERTICAL_LIST
     */
    public DividerItemDecoration(Context context, int drawable, int orientation) {
        mDivider = ContextCompat.getDrawable(context, drawable);
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted and anything else throws, so
        // mOrientation always holds one of them.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // The divider starts just past the child's right margin and is as wide as the
            // drawable. A right edge of 200, a margin of 8 and a width of 2 give bounds 208 to
            // 210, spanning the parent's padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // Same as the horizontal case along the other axis: a bottom of 120, a margin of 0 and
            // a 1-pixel divider give top 120 and bottom 121, across the padded width.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Every item, the last one included, gets the inset: below it for vertical lists and to
        // its right otherwise, matching where drawVertical and drawHorizontal paint.
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
}
