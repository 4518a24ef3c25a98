/*
 * A SlidingDrawer that lets the user drag its handle and content sideways with the finger and, on
 * release, animates them back to the left or out to the right edge. setView must supply the handle
 * and content views before any touch or scroll arrives, since those paths lay out both views
 * directly. A down event records raw start coordinates and stops any running scroll; mostly
 * horizontal moves past the touch slop are intercepted, and onTouchEvent then lays both views out
 * at the drag offset. Release starts a Scroller that computeScroll follows frame by frame; when it
 * ran to the right edge, the views are reset to the left and close() is called.
 */
package com.ez.android.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;
import android.widget.SlidingDrawer;

import com.telvitia.common.kit.log.TLog;

public class MySlidingDrawer extends SlidingDrawer {


    private View mHandleView;
    private View mContentView;
    private int mTouchSlope;
    private float handleX;
    private float handleY;
    private float contentViewX;
    private float contentViewY;
    private int mStartX;
    private int mStartY;
    private int mPointerId;
    private Scroller mScroller;
    /**
     * Set when the release animation heads to the right edge, so computeScroll knows to reset and
     * close once the Scroller finishes.
     */
    private boolean isFinishAnim;
    // 获取宽度
    private int screenWidth;
    // 获取高度
    private int screenHeight;
    DisplayMetrics metric;

    final ViewConfiguration configuration = ViewConfiguration.get( getContext() );

    public MySlidingDrawer(Context context, AttributeSet attrs) {
        super( context, attrs );
        init();
    }

    public MySlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super( context, attrs, defStyle );
        init();
    }

    /**
     * The context is cast to Activity to read display metrics, so this drawer can only be built
     * with an Activity context.
     */
    private void init() {
        mTouchSlope = ViewConfiguration.get( getContext() ).getScaledTouchSlop();
        metric = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics( metric );
        screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
        screenHeight = metric.heightPixels;  // 屏幕高度（像素）
    }

    @Override
    public void animateOpen() {
        super.animateOpen();
    }

    @Override
    public void computeScroll() {

        if (mScroller != null) {
            if (mScroller.computeScrollOffset()) {
                int currX = mScroller.getCurrX();
                int currY = mScroller.getCurrY();
                // The content is placed immediately right of the handle, offset by the handle's
                // measured width.
                int minX = mHandleView.getMeasuredWidth();
                TLog.log( "oylog", "x:" + currX + " y:" + currY );
                mHandleView.layout( currX, 0, currX + mHandleView.getMeasuredWidth(), getMeasuredHeight() );
                mContentView.layout( currX + minX, 0, currX + minX + mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight() );
                // Requests another frame so computeScroll keeps running until the Scroller reports
                // no more offset.
                postInvalidate();
            }
            // After an outward animation both views are put back at the start position before
            // close(), so the drawer is laid out normally the next time it opens.
            if (isFinishAnim && mScroller.isFinished()) {
                isFinishAnim = false;
                mHandleView.layout( 0, 0, mHandleView.getMeasuredWidth(), getMeasuredHeight() );
                mContentView.layout( mHandleView.getMeasuredWidth(), 0, mContentView.getMeasuredWidth() + mHandleView.getMeasuredWidth(), mContentView.getMeasuredHeight() );
                close();
            }
        }
        super.computeScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = super.onInterceptTouchEvent( ev );
        // Called on every event so the parent cannot take over the gesture once it reaches the
        // drawer.
        getParent().requestDisallowInterceptTouchEvent( true );
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                TLog.log( "oylog", "onInterceptTouchEvent-ACTION_move" );
                break;
            case MotionEvent.ACTION_UP:
                TLog.log( "oylog", "onInterceptTouchEvent-ACTION_up" );
                break;
            case MotionEvent.ACTION_CANCEL:
                TLog.log( "oylog", "onInterceptTouchEvent-ACTION_canel" );
                break;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw screen coordinates are used because the views move under the finger during
                // the drag, which would skew view-relative deltas.
                mStartX = (int) ev.getRawX();
                mStartY = (int) ev.getRawY();
                mPointerId = ev.getPointerId( 0 );
                contentViewX = mContentView.getLeft();
                contentViewY = mContentView.getTop();
                // A new touch stops any running release animation so the drag starts from where
                // the views are now.
                if (mScroller != null) {
                    mScroller.abortAnimation();
                    mScroller.forceFinished( true );
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                int deltaX = (int) ev.getRawX() - mStartX;
                int deltaY = (int) ev.getRawY() - mStartY;
                // With a slop of 16px, a drag of dx 20 and dy 5 is intercepted; dx 5 and dy 12
                // returns false; dx 20 and dy 30 is not mostly horizontal and also returns false
                // since dy exceeds 10; anything else keeps super's result.
                if (Math.abs( deltaX ) > mTouchSlope) {
                    if (Math.abs( deltaX ) > Math.abs( deltaY )) {
                        return true;
                    }
                }
                if (Math.abs( deltaY ) > 10) {
                    return false;
                }
                break;
            }
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX() - mStartX;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing less than a sixth of the width from the start springs back; with a
                // width of 1080 the threshold is 180, so +150 scrolls back to 0 over 300ms while
                // +200 scrolls out to the right edge and then closes.
                if (((int) ev.getRawX() - mStartX) < getMeasuredWidth() / 6) {
                    if (mScroller == null) {
                        mScroller = new Scroller( getContext() );
                    }
                    // A delta of minus the current left makes the scroll end at x 0.
                    mScroller.startScroll( mHandleView.getLeft(), 0, 0 - mHandleView.getLeft(), 0, 300 );
                    invalidate();
                } else {
                    if (mScroller == null) {
                        mScroller = new Scroller( getContext() );
                    }
                    mScroller.startScroll( mHandleView.getLeft(), 0, getWidth() - mHandleView.getLeft(), 0, 300 );
                    invalidate();
                    isFinishAnim = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                TLog.log( "left:" + mContentView.getLeft() );
                // A leftward drag, or content already left of 0, pins both views at the start
                // position so they cannot move left past it.
                if (mContentView.getLeft() < 0 || x < 0) {
                    mContentView.layout( mHandleView.getMeasuredWidth() + 0, 0, mHandleView.getMeasuredWidth() + mContentView.getMeasuredWidth() + 0, getMeasuredHeight() );
                    mHandleView.layout( 0, 0, 0 + mHandleView.getMeasuredWidth(), getMeasuredHeight() );
                } else {
                    mContentView.layout( mHandleView.getMeasuredWidth() + x, 0, mHandleView.getMeasuredWidth() + mContentView.getMeasuredWidth() + x, getMeasuredHeight() );
                    mHandleView.layout( x, 0, x + mHandleView.getMeasuredWidth(), getMeasuredHeight() );
                }
                break;

        }
        // Every event is consumed so the whole gesture stays with this view.
        return true;
    }


    public void setView(View mHandleView, View mContentView) {
        this.mHandleView = mHandleView;
        this.mContentView = mContentView;
    }
}
