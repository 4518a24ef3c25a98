/*
 * Manages page fragments in the FragmentManager, keyed by getItemId rather than by position. When
 * the pager needs a page, instantiateItem reuses the fragment stored for that id, or creates and
 * adds one. destroyItem drops a page from the map and removes it. All adds and removes from one
 * pager pass go into a single transaction, which finishUpdate commits. setPrimaryItem makes the
 * current page the only one with a visible menu and a user-visible hint.
 */
package com.ez.android.activity.qa.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment pager adapter whose pages are keyed by {@link #getItemId(int)} instead of by
 * position, so a page stays with its item when items are inserted before it. Pages that leave
 * the pager are removed from the FragmentManager.
 */
public abstract class UpdatableFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    /**
     * Maps an item id to the fragment shown for it. Only pages that are currently live are kept
     * here.
     */
    private final LongSparseArray<Fragment> mFragments = new LongSparseArray<>();
    /**
     * The open transaction for this update pass. It is null between passes and made on the first
     * add or remove.
     */
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;

    public UpdatableFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Called only when no fragment is stored for the position's id, so it should return a new
     * fragment each time.
     */
    public abstract Fragment getItem(int position);

    /**
     * By default the id equals the position, which makes pages positional. Overriding this lets a
     * page follow its item when the list shifts.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added into the container by its id, so a ViewPager without an id cannot
        // host them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        long id = getItemId(position);
        Fragment fragment = mFragments.get(id);
        // A stored fragment for this id is returned as it is, with no transaction needed.
        if (fragment != null) {
            return fragment;
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        fragment = getItem(position);
        // A new page starts hidden. setPrimaryItem turns it on only when it becomes the current
        // page.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        mFragments.put(id, fragment);
        // The tag combines the container id and the item id, so each page is unique within its
        // container.
        mCurTransaction.add(container.getId(), fragment, "android:pager:" + container.getId() + ":" + id);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // The map is searched by value because the position may no longer match the fragment's id
        // after items have moved.
        int index = mFragments.indexOfValue(fragment);
        if (index >= 0) {
            mFragments.removeAt(index);
        }
        // The fragment is removed, not detached, so its state is not kept once it leaves the
        // pager.
        mCurTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Does nothing when the same page is made primary again. Otherwise the old page is hidden
        // before the new one is shown.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Committed at once, with state loss allowed, so the fragments exist before the pager
            // asks for their views.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view is the root view of its fragment.
        return ((Fragment) object).getView() == view;
    }
}
