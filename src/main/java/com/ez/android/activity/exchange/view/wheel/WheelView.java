/*
 * All child rows are recreated by rebuild whenever the current item, the visible count or the
 * adapter's data changes. The wheel keeps no pixel scroll offset: dragging only counts whole row
 * heights and steps mCurrentItem. mItemHeight is learned from the first measured row and then
 * serves as both the row height and the drag step.
 */
package com.ez.android.activity.exchange.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ez.android.activity.exchange.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: shows the current item in the middle of {@link #setVisibleItems(int)} rows,
 * the rows around it above and below. Dragging moves the current item one row per row height;
 * tapping a row makes it current. Every change of the current item is told to the changing
 * listeners, and the end of a drag to the scrolling listeners.
 */
public class WheelView extends LinearLayout {

    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = DEF_VISIBLE_ITEMS;
    /**
     * 0 until the first row has been measured; after that it is never reset, even when the adapter
     * changes.
     */
    private int mItemHeight = 0;

    private float mLastY;
    /**
     * Drag distance in px not yet turned into item steps; positive means the finger moved up,
     * towards later items.
     */
    private float mDragged;
    /**
     * True from the first MOVE of a gesture until UP or CANCEL, so the start and end of scrolling
     * are reported once each.
     */
    private boolean mScrolling;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<>();

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The row count is always 2 * (count / 2) + 1, so an even count gets one extra row: 4 gives 5
     * rows and 0 gives 1.
     */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuild();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (mViewAdapter != null) {
            // The old adapter is unregistered first so that its data changes no longer rebuild
            // this wheel. mCurrentItem is kept, and rebuild clamps it to the new adapter.
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Out-of-range indexes and a missing or empty adapter are ignored silently. Listeners hear
     * only real changes, after the rows have been rebuilt, with the old and new index.
     */
    public void setCurrentItem(int index) {
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mViewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            return;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            rebuild();
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private void rebuild() {
        removeAllViews();
        if (mViewAdapter == null) {
            return;
        }
        int count = mViewAdapter.getItemsCount();
        // Clamps to the last item, or to 0 for an empty adapter.
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        int half = mVisibleItems / 2;
        // Positions before the first item or after the last are filled with empty rows so the
        // current row stays in the middle. With current 0 and 5 visible, i runs from -2 to 2: two
        // empty rows, then items 0, 1 and 2.
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            View item;
            if (i >= 0 && i < count) {
                // A null convertView makes the adapter create a fresh view on every rebuild.
                item = mViewAdapter.getItem(i, null, this);
                final int index = i;
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Click listeners are told first; setCurrentItem then tells the changing
                        // listeners only if the tapped row was not already current.
                        for (OnWheelClickedListener listener : mClickingListeners) {
                            listener.onItemClicked(WheelView.this, index);
                        }
                        setCurrentItem(index);
                    }
                });
                item.setAlpha(i == mCurrentItem ? 1f : 0.4f);
            } else {
                item = mViewAdapter.getEmptyItem(null, this);
                if (item == null) {
                    // A plain View takes the place of a null empty item so that the row count
                    // stays constant.
                    item = new View(getContext());
                }
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT,
                    mItemHeight > 0 ? mItemHeight : LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The top row may be an empty row. If it measures 0, the height stays 0 and is tried again
        // on the next measure.
        if (mItemHeight == 0 && getChildCount() > 0) {
            mItemHeight = getChildAt(0).getMeasuredHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
            mDragged = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Takes the gesture from the rows only after a move of more than 8 px from the down
            // point, so taps still reach the row click listeners.
            return Math.abs(ev.getY() - mLastY) > 8;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no adapter, or while disabled, every event is consumed and does nothing.
        if (!isEnabled() || mViewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDragged = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling) {
                    mScrolling = true;
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                mDragged += mLastY - event.getY();
                mLastY = event.getY();
                // Until the row height is known, every pixel of drag moves one item.
                int step = mItemHeight > 0 ? mItemHeight : 1;
                // With step 40 and mDragged 95, the wheel moves two items forward and 15 px
                // remain. At either end setCurrentItem refuses the move, but the distance is still
                // used up, so dragging past the end does not pile up.
                while (Math.abs(mDragged) >= step) {
                    int next = mCurrentItem + (mDragged > 0 ? 1 : -1);
                    mDragged -= mDragged > 0 ? step : -step;
                    setCurrentItem(next);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) {
                    mScrolling = false;
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
        }
        // Stops an enclosing scrolling parent from taking over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
