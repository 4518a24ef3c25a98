/*
 * Keeps, for each view type, a list of page views taken out by destroyItem. When a page of that
 * type is instantiated, the last view in the list is offered to getView as convertView. This lets
 * a page rebind an existing view. Each page object is the view itself, and isViewFromObject
 * compares them by identity.
 */
package com.midatia.common.kit.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that reuses the views of destroyed pages, the way a list adapter reuses rows.
 * Subclasses implement {@link #getView(int, View, ViewGroup)} and {@link #getCount()}.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * Keyed by getItemViewType; each list holds the detached views of that type.
     */
    private final SparseArray<List<View>> mScrap = new SparseArray<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int type = getItemViewType(position);
        View convert = null;
        List<View> scrap = mScrap.get(type);
        if (scrap != null && !scrap.isEmpty()) {
            // Takes from the end of the list, which for an ArrayList needs no shifting.
            convert = scrap.remove(scrap.size() - 1);
        }
        View view = getView(position, convert, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // The view is removed from the container before it goes to scrap, because a reused view
        // can be added to a parent only while it has none.
        container.removeView(view);
        int type = getItemViewType(position);
        List<View> scrap = mScrap.get(type);
        if (scrap == null) {
            scrap = new ArrayList<>();
            mScrap.put(type, scrap);
        }
        scrap.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // The scrap is cleared on data changes, so views from before the change are never offered
        // as convertView.
        mScrap.clear();
        super.notifyDataSetChanged();
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);
}
