/*
 * Scroll listener that records the last visible adapter position while the list scrolls. When
 * scrolling comes to rest with that position at the end of the list, it calls onLoadNextPage,
 * which subclasses override to fetch more rows. onScrollStateChanged only compares the stored
 * position, so it relies on onScrolled having updated it first.
 */
package com.midatia.common.recycler.scroll;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Calls {@link #onLoadNextPage(View)} when the list settles with its last item visible.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener
        implements OnListLoadNextPageListener {

    /**
     * Kept between callbacks; it starts at 0.
     */
    private int lastVisibleItemPosition;
    private int currentScrollState = RecyclerView.SCROLL_STATE_IDLE;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sgl = (StaggeredGridLayoutManager) layoutManager;
            // Each span reports its own last position, and the largest is taken as the list's last
            // visible item; spans at 17 and 19 give 19.
            int[] last = sgl.findLastVisibleItemPositions(null);
            int max = last.length > 0 ? last[0] : 0;
            for (int value : last) {
                max = Math.max(max, value);
            }
            lastVisibleItemPosition = max;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        currentScrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // This fires on every settle at the end, so the same page can be requested more than once;
        // with 20 items, a last position of 19 ≥ 19 triggers it. The child count check keeps an
        // empty list from firing, where 0 ≥ -1 would otherwise hold.
        if (visibleItemCount > 0 && currentScrollState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisibleItemPosition >= totalItemCount - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    /**
     * Empty by default; subclasses supply the load.
     */
    @Override
    public void onLoadNextPage(View view) {
    }
}
