// Stand-in for the outside library Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves as classes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a scrolling view (the refreshable view) and lets the user pull it down from its top to
 * refresh: past the threshold, release starts refreshing and calls the OnRefreshListener. The
 * refreshing state shows in an indicator row, which subclasses place as the first header row of
 * their list, and lasts until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Fixed label texts, unlike the library, which takes its pull, release and refreshing labels
     * from string resources.
     */
    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";

    private final T mRefreshableView;
    private final TextView mIndicator;
    private final int mTouchSlop;
    private final int mThreshold;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialY;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 60 dp here, unlike the library, where the point at which release starts a
        // refresh is the height of its header loading layout.
        mThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        FrameLayout indicatorRow = new FrameLayout(context);
        mIndicator = new TextView(context);
        mIndicator.setGravity(Gravity.CENTER);
        int padding = mThreshold / 4;
        mIndicator.setPadding(0, padding, 0, padding);
        mIndicator.setVisibility(GONE);
        indicatorRow.addView(mIndicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        mRefreshableView = createRefreshableView(context, attrs);
        addIndicatorRow(mRefreshableView, indicatorRow);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the wrapped view. Called from the constructor, before subclass fields are set. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Puts the refresh indicator row at the top of the wrapped view's content. */
    protected abstract void addIndicatorRow(T refreshableView, View indicatorRow);

    /** True when the wrapped view shows its very top, so a downward drag is a pull. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    protected final void notifyLastItemVisible() {
        if (mOnLastItemVisibleListener != null) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
    }

    /** Shows the refreshing state and then calls the refresh listener. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Shows the refreshing state and calls the refresh listener: after the indicator has come into
     * view (on the next pass of the UI thread) when doScroll is true, at once when it is false.
     */
    public final void setRefreshing(boolean doScroll) {
        if (mRefreshing) {
            return;
        }
        showRefreshing();
        if (doScroll) {
            post(new Runnable() {
                @Override
                public void run() {
                    callRefreshListener();
                }
            });
        } else {
            callRefreshListener();
        }
    }

    /** Ends the refreshing state and hides the indicator. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mIndicator.setVisibility(GONE);
    }

    private void showRefreshing() {
        mRefreshing = true;
        mIndicator.setText(TEXT_REFRESHING);
        mIndicator.setVisibility(VISIBLE);
    }

    private void callRefreshListener() {
        if (mRefreshing && mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, touches go straight through to the wrapped view in this stub, unlike
        // the library, which by default swallows them until the refresh completes unless scrolling
        // while refreshing has been turned on.
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && ev.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
                    mBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        float pulled = ev.getY() - mInitialY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && pulled > mTouchSlop && isReadyForPull()) {
                    mBeingDragged = true;
                }
                if (mBeingDragged) {
                    mIndicator.setText(pulled >= mThreshold ? TEXT_RELEASE : TEXT_PULL);
                    // Only the label and its visibility change here; the content does not follow
                    // the finger, unlike the library, which scrolls its header into view by the
                    // pulled distance divided by a friction factor.
                    mIndicator.setVisibility(pulled > 0 ? VISIBLE : GONE);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= mThreshold) {
                        showRefreshing();
                        callRefreshListener();
                    } else {
                        mIndicator.setVisibility(GONE);
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
