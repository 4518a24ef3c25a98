/*
 * A horizontal scroll view holding one LinearLayout of TextView tabs, which notifyDataSetChanged
 * rebuilds from the pager's adapter. setViewPager must come first: it registers the inner
 * PageListener. That listener copies the pager's position and scroll offset into mCurrentPosition
 * and mCurrentOffset, scrolls the strip to keep the current tab centred, redraws the indicator and
 * passes each event on to the delegate listener. Scroll stops are found by polling: every scroll
 * or layout change schedules mScrollCheck, which compares the scroll position 50 ms apart.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable tab strip bound to a ViewPager: one text tab per page title, an underline under the
 * selected tab, and a callback when the strip stops scrolling (callers show or hide their
 * left/right arrows there).
 */
public class AHPagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnScrollStopListner {
        void onScrollStoped();
    }

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PageListener mPageListener = new PageListener();
    private ViewPager mPager;
    /**
     * The strip registers its own listener on the pager, so callers set theirs here. They receive
     * every event after the strip has updated itself.
     */
    private ViewPager.OnPageChangeListener mDelegateListener;
    private OnScrollStopListner mScrollStopListner;
    private ColorStateList mTabTextColor;
    private boolean mSinglecenter = true;
    private int mCurrentPosition;
    private float mCurrentOffset;
    private int mIndicatorHeight;
    private int mTabPadding;
    /**
     * -1 cannot equal a real scroll position, so the first check after a layout change always
     * samples once more before reporting a stop.
     */
    private int mLastScrollX = -1;

    /**
     * Reports a stop only when two samples taken 50 ms apart match. Otherwise it records the new
     * position and checks again, so it keeps running while the strip moves.
     */
    private final Runnable mScrollCheck = new Runnable() {
        @Override
        public void run() {
            if (mLastScrollX == getScrollX()) {
                if (mScrollStopListner != null) {
                    mScrollStopListner.onScrollStoped();
                }
            } else {
                mLastScrollX = getScrollX();
                postDelayed(this, 50);
            }
        }
    };

    public AHPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public AHPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab container to the strip width when the tabs are narrower.
        // setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and the
        // indicator would never be drawn.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);
        mIndicatorHeight = dp(2);
        mTabPadding = dp(12);
        mIndicatorPaint.setColor(0xFFFFFFFF);
        mTabTextColor = ColorStateList.valueOf(0xFFFFFFFF);
    }

    /**
     * Converts dp to whole pixels by truncation. At density 3, dp(12) gives 36 and dp(2) gives 6.
     */
    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing before adding keeps the listener from being registered twice when the same
        // pager is set again.
        pager.removeOnPageChangeListener(mPageListener);
        pager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    public void setOnScrollStopListner(OnScrollStopListner listener) {
        mScrollStopListner = listener;
    }

    /** When true (the default) a strip whose tabs are narrower than itself spreads them evenly. */
    public void setSinglecenter(boolean singlecenter) {
        mSinglecenter = singlecenter;
        if (mPager != null) {
            notifyDataSetChanged();
        }
    }

    public void setTabTextColor(ColorStateList color) {
        mTabTextColor = color;
        updateTabStyles();
    }

    /**
     * Requires setViewPager to have run, because mPager is read without a check. All tabs are
     * rebuilt, so the old views and their listeners are dropped.
     */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        int count = mPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = mPager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // With zero width and weight 1, every tab gets an equal share of the container.
            // Otherwise each tab takes its text width plus padding, and the strip scrolls when the
            // tabs overflow.
            LinearLayout.LayoutParams lp = mSinglecenter
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTabsContainer.addView(tab, lp);
        }
        // Takes the pager's current page so the selection and indicator match it right after a
        // rebuild.
        mCurrentPosition = mPager.getCurrentItem();
        updateTabStyles();
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(mTabTextColor);
            // Selection drives the ColorStateList, so a colour list with a selected state marks
            // the current tab.
            tab.setSelected(i == mCurrentPosition);
        }
    }

    private void scrollToChild(int position, int offset) {
        if (mTabsContainer.getChildCount() == 0) {
            return;
        }
        View child = mTabsContainer.getChildAt(position);
        // Centres the tab in the strip. With a tab at left 300, width 100, offset 50 and strip
        // width 400, newScrollX is 300 + 50 - 150 = 200. Values below 0 are clamped so the first
        // tabs stay at the start.
        int newScrollX = child.getLeft() + offset - (getWidth() - child.getWidth()) / 2;
        scrollTo(Math.max(0, newScrollX), 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Each scroll event cancels the pending check and restarts the 50 ms wait, so the stop
        // callback comes only after scrolling settles.
        removeCallbacks(mScrollCheck);
        mLastScrollX = l;
        postDelayed(mScrollCheck, 50);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A layout change can alter the scroll range without any scroll event, so the check is
        // restarted with the -1 sentinel.
        if (changed) {
            removeCallbacks(mScrollCheck);
            mLastScrollX = -1;
            post(mScrollCheck);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mCurrentPosition can point past the last tab after the adapter shrinks, and nothing is
        // drawn then.
        if (mTabsContainer.getChildCount() == 0 || mCurrentPosition >= mTabsContainer.getChildCount()) {
            return;
        }
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // While the pager is between pages, the indicator slides toward the next tab. At offset
        // 0.25, moving from a tab spanning 0-100 to one spanning 100-220, it spans 25-130.
        if (mCurrentOffset > 0f && mCurrentPosition < mTabsContainer.getChildCount() - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left = mCurrentOffset * next.getLeft() + (1f - mCurrentOffset) * left;
            right = mCurrentOffset * next.getRight() + (1f - mCurrentOffset) * right;
        }
        int height = getHeight();
        // Inset by the tab padding on both sides so the bar sits under the text. It is drawn in
        // the bottom mIndicatorHeight pixels.
        canvas.drawRect(left + mTabPadding, height - mIndicatorHeight, right - mTabPadding, height,
                mIndicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            if (mTabsContainer.getChildCount() > position) {
                // The scroll offset is that fraction of the current tab's width, so the strip
                // slides smoothly as the page is dragged.
                scrollToChild(position, (int) (positionOffset
                        * mTabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            updateTabStyles();
            if (mDelegateListener != null) {
                mDelegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the pager settles, the offset is reset and the strip snaps to the current item,
            // removing any leftover partial offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                mCurrentOffset = 0f;
                scrollToChild(mPager.getCurrentItem(), 0);
                invalidate();
            }
            if (mDelegateListener != null) {
                mDelegateListener.onPageScrollStateChanged(state);
            }
        }
    }
}
