/*
 * Page indicator view bound to a ViewPager. It registers itself as a page change listener on the
 * pager, keeps the selected index in mCurrentPage, and redraws a centred row of circles with the
 * selected one filled. Page events are forwarded to an optional outer listener set through
 * setOnPageChangeListener. setViewPager must be called before setCurrentItem, and the dot count is
 * read from the adapter on every draw.
 */
package com.midatia.common.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager: a filled dot for the current page, stroked dots for the others.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * Stroke paint for the unselected dots.
     */
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fill paint for the selected dot.
     */
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The default radius is 3 dp in pixels, which is 6 px at density 2.
        mRadius = 3 * density;
        mPaintPage.setStyle(Paint.Style.STROKE);
        mPaintPage.setStrokeWidth(density);
        mPaintPage.setColor(0xFFDDDDDD);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(0xFFFFFFFF);
    }

    public void setFillColor(int color) {
        mPaintFill.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        mPaintPage.setColor(color);
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is bound.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Dot centres are three radii apart, leaving one radius of gap between dots. With radius 6
        // px, 5 pages and a width of 300: spacing is 18, left = (300 - 72) / 2 = 114, and the
        // centres fall at 114, 132, 150, 168 and 186.
        float spacing = mRadius * 3;
        float left = (getWidth() - spacing * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is two radii plus vertical padding plus one pixel, so radius 6 with no padding
        // gives 13. The width follows the parent's measure spec.
        int height = (int) (mRadius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so the listener is never added twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Unhooks from the previous pager so it stops updating this view.
            mViewPager.removeOnPageChangeListener(this);
        }
        // An adapter is required up front because onDraw reads its count.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Binds first, since setCurrentItem throws when no pager is bound.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        // mCurrentPage is set here too, so the dot is right even when the pager reports no page
        // change.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only redraws; onDraw reads the count afresh from the adapter.
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll offsets are only passed through; the dots change on selection, not during the
        // drag.
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
