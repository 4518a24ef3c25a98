/*
 * Builds the store home page as a vertical list of child views, one per IStoreIndexModel item,
 * choosing a pager, three-image, timer or divider view by the item's runtime type. Pager and timer
 * children are also kept in two lists so onResume and onPause can start and stop their
 * auto-scrolling and countdowns. setIndexData first pauses those children, clears both lists and
 * removes every child, then adds views for the new items; it never calls onResume, so the host
 * must call it to start the new pagers and timers. Items of any other type get no view but still
 * advance the index.
 */
package com.ez.android.activity.store.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ez.android.R;
import com.ez.android.model.store.IStoreIndexModel;
import com.ez.android.model.store.StoreDividerModel;
import com.ez.android.model.store.StorePagerModel;
import com.ez.android.model.store.StoreThreeModel;
import com.ez.android.model.store.StoreTimerModel;
import com.telvitia.common.kit.util.TDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城首页
 */
public class IndexView extends LinearLayout {

    /**
     * Holds only the pager and timer views from the latest setIndexData call; both lists are
     * cleared at its start.
     */
    private List<IndexPagerModelView> mPagerViews = new ArrayList<>();
    private List<IndexTimerView> mTimeViews = new ArrayList<>();

    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(11)
    private IndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    private IndexView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.window_background);
    }

    /**
     * 设置首页数据信息
     */
    public synchronized void setIndexData(List<IStoreIndexModel> list) {
        // Pausing must come before the lists are cleared, or the old pagers and timers would keep
        // scrolling and counting with no reference left to stop them.
        onPause();
        mPagerViews.clear();
        mTimeViews.clear();
        removeAllViews();

        int count = list.size();
        int childCount = getChildCount() - count;
        for (int i = 0; i < childCount; i++) {
            removeViewAt(getChildCount() - 1);
        }

        int index = 0;
        for (IStoreIndexModel item : list) {
            // Each branch looks for an existing child of the right type at this item's slot and
            // binds the item to it; otherwise it removes the mismatched child, if any, and appends
            // a new view.
            if (item instanceof StorePagerModel) {
                View view = findView(index);
                if (view instanceof IndexPagerModelView) {
                    ((IndexPagerModelView) view)
                            .setData(((StorePagerModel) item));
                } else {
                    if (view != null) {
                        removeViewAt(index > 0 ? (index + 1) : index);
                    }
                    // Registered in mPagerViews so the page's onResume and onPause reach it.
                    IndexPagerModelView pagemol = new IndexPagerModelView(
                            getContext());
                    pagemol.setData(((StorePagerModel) item));
                    addView(pagemol);
                    mPagerViews.add(pagemol);
                }
            } else if (item instanceof StoreThreeModel) {
                View view = findView(index);
                if (view instanceof IndexThreeModelView) {
                    ((IndexThreeModelView) view)
                            .setData(((StoreThreeModel) item));
                } else {
                    if (view != null) {
                        removeViewAt(index > 0 ? (index + 1) : index);
                    }
                    // Three-image views have no lifecycle methods, so they are not tracked in
                    // either list.
                    IndexThreeModelView threemol = new IndexThreeModelView(
                            getContext());
                    threemol.setData(((StoreThreeModel) item));
                    // The tile's height is half the screen width, e.g. 540 px on a 1080 px screen.
                    int height = (int) TDevice.getScreenWidth() / 2;
                    LinearLayout.LayoutParams lp = new LayoutParams(
                            LayoutParams.MATCH_PARENT, height);
                    addView(threemol, lp);
                }
            } else if (item instanceof StoreTimerModel) {
                View view = findView(index);
                if (view instanceof IndexTimerView) {
                    ((IndexTimerView) view)
                            .setData(((StoreTimerModel) item));
                } else {
                    if (view != null) {
                        removeViewAt(index > 0 ? (index + 1) : index);
                    }
                    IndexTimerView timermol = new IndexTimerView(
                            getContext());
                    timermol.setData(((StoreTimerModel) item));
                    addView(timermol);
                    mTimeViews.add(timermol);
                }
            } else if (item instanceof StoreDividerModel) {
                View view = findView(index);
                if (!(view instanceof ImageView)) {
                    if (view != null) {
                        removeViewAt(index > 0 ? (index + 1) : index);
                    }
                    // A full-width divider one pixel tall, colored by its background resource.
                    ImageView divider = new ImageView(getContext());
                    divider.setBackgroundResource(R.color.list_divider_color);
                    LinearLayout.LayoutParams lp = new LayoutParams(
                            LayoutParams.MATCH_PARENT, 1);
                    addView(divider, lp);
                }
            }
            // Counts list items, not children, so it also advances for items of a type that gets
            // no view.
            index++;
        }
    }

    /**
     * Maps an item index to a child index, skipping child 1 for every index above 0: index 0 reads
     * child 0, index 2 reads child 3; an index past the last child returns null.
     */
    public View findView(int index) {
        if (index > 0) {
            index++;
        }
        if (index < getChildCount()) {
            return getChildAt(index);
        }
        return null;
    }

    public void onResume() {
        // Restarts auto-scrolling on every tracked pager and rebuilds countdowns on timers that
        // have none running.
        for (IndexPagerModelView pagerView : mPagerViews) {
            pagerView.onResume();
        }
        for (IndexTimerView timer : mTimeViews) {
            timer.onResume();
        }
    }

    public void onPause() {
        // Stops auto-scrolling and cancels every tracked timer; setIndexData also calls this
        // before dropping its references.
        for (IndexPagerModelView pagerView : mPagerViews) {
            pagerView.onPause();
        }
        for (IndexTimerView timer : mTimeViews) {
            timer.onPause();
        }
    }
}
