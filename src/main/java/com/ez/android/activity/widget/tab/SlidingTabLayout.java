/*
 * Keeps one TabStrip child inside a horizontal scroll view. setViewPager fills the strip with one
 * tab view per adapter page and hooks up a page-change listener that moves the underline while
 * swiping and marks the selected tab. setCustomTabView and setDistributeEvenly only affect tabs
 * built by a later setViewPager call, so they are set first. The strip draws the underline from
 * the position and offset passed in, blending between two tabs' edges during a swipe.
 */
package com.ez.android.activity.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page title (a custom tab layout may be given), with a
 * coloured underline under the selected tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the scroll view's width when the tabs are narrower,
        // which evenly distributed tabs need to share that width.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Only the first colour is used; with no colours the underline is black.
        mTabStrip.mPaint.setColor(colors.length > 0 ? colors[0] : 0xFF000000);
        mTabStrip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so a repeated call rebuilds the strip instead of appending
        // to it.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The offset runs from 0 to 1 as the next page slides in, and the strip uses it to
                // slide the underline.
                mTabStrip.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    // setSelected lets each tab's selector style the current one.
                    mTabStrip.getChildAt(i).setSelected(i == position);
                }
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tabView;
            TextView title;
            // With a custom layout, the title text view is looked up by id inside it. Without one,
            // a centred TextView with 12 dp padding (24 px at density 2) is the tab itself.
            if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                title = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                title.setPadding(pad, pad, pad, pad);
                tabView = title;
            }
            if (mDistributeEvenly) {
                // A width of zero with weight 1 gives every tab an equal share of the strip.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 1f);
                tabView.setLayoutParams(lp);
            }
            CharSequence text = adapter.getPageTitle(i);
            // A null page title shows as an empty tab.
            title.setText(text == null ? "" : text);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the mViewPager field at click time.
                    mViewPager.setCurrentItem(position);
                }
            });
            tabView.setSelected(i == viewPager.getCurrentItem());
            mTabStrip.addView(tabView);
        }
        // Places the underline under the current page before any scroll event has arrived.
        mTabStrip.onPageScrolled(viewPager.getCurrentItem(), 0f);
    }

    private static class TabStrip extends LinearLayout {
        final Paint mPaint = new Paint();
        /**
         * Index of the page on the left of the swipe, and how far (0 to 1) the next page has slid
         * in.
         */
        private int mPosition;
        private float mOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; this turns drawing on so the underline
            // appears.
            setWillNotDraw(false);
            mPaint.setColor(0xFF000000);
        }

        void onPageScrolled(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn before tabs exist or when the position is past the last tab.
            if (getChildCount() == 0 || mPosition >= getChildCount()) {
                return;
            }
            View tab = getChildAt(mPosition);
            float left = tab.getLeft();
            float right = tab.getRight();
            if (mOffset > 0f && mPosition < getChildCount() - 1) {
                View next = getChildAt(mPosition + 1);
                // Blends both edges linearly; e.g. tab edges 0 to 100 and next-tab edges 100 to
                // 250 at offset 0.5 give 50 to 175.
                left = mOffset * next.getLeft() + (1f - mOffset) * left;
                right = mOffset * next.getRight() + (1f - mOffset) * right;
            }
            // The underline is 3 dp high along the strip's bottom edge.
            float thickness = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(left, getHeight() - thickness, right, getHeight(), mPaint);
        }
    }
}
