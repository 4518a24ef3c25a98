/*
 * Drives the paging with a Runnable posted to a main-looper Handler. startAutoScroll queues it one
 * interval ahead, each run turns one page and reposts itself while mAutoScroll is set, and
 * stopAutoScroll or detaching removes it. Touch stops the timer on finger down and restarts it on
 * up or cancel, and mStopByTouch makes sure only a timer that was running gets restarted. The
 * slide border mode only decides whether the parent may take drags on the end pages.
 */
package com.ez.android.activity.widget.autioscrollpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that turns to the next page every interval ms while auto scroll is on, wrapping from
 * the last page to the first. Touching it pauses the scrolling until the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;
    /**
     * Default delay between page turns, in milliseconds.
     */
    public static final long DEFAULT_INTERVAL = 1500;

    private long mInterval = DEFAULT_INTERVAL;
    private int mSlideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean mAutoScroll;
    /**
     * True only between a down that stopped a running timer and the up or cancel that restarts it.
     */
    private boolean mStopByTouch;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            if (mAutoScroll) {
                // Reposting after each run means each interval counts from the end of the previous
                // turn.
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing any pending run first keeps a second start call from queueing a second run,
        // which would turn pages twice per interval.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void setSlideBorderMode(int mode) {
        mSlideBorderMode = mode;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter, or a single page, there is nothing to turn to.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // E.g. with 3 pages and page 2 showing, next is 3, so the pager jumps to page 0 without
        // animation; from page 0 it animates to page 1.
        if (next >= count) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Only a running timer is stopped here, so a touch never starts a pager that was never
        // started.
        if (action == MotionEvent.ACTION_DOWN && mAutoScroll) {
            mStopByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mStopByTouch) {
            mStopByTouch = false;
            startAutoScroll();
        }
        // In "to parent" mode a drag past the first or last page is left to the parent.
        if (mSlideBorderMode == SLIDE_BORDER_MODE_TO_PARENT && getAdapter() != null
                && getAdapter().getCount() > 0) {
            int cur = getCurrentItem();
            // Disallow is true on inner pages so this pager keeps the drag, and false on the first
            // or last page so the parent may take it; e.g. with 5 pages, pages 0 and 4 release the
            // drag.
            getParent().requestDisallowInterceptTouchEvent(
                    cur != 0 && cur != getAdapter().getCount() - 1);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes pending runs so no page turn happens while detached; mAutoScroll keeps its
        // value.
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
