/*
 * Keeps a SparseArray that maps page positions to the fragments created for them, so callers can
 * reach a live page by position. getItem records each new fragment and destroyItem removes it.
 * saveState wraps the parent's state in a Bundle together with the recorded positions and a
 * FragmentManager reference for each fragment. restoreState reads these back to rebuild the array,
 * then passes the parent's own state on.
 */
package com.midatia.common.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * FragmentStatePagerAdapter that remembers the live fragment of each position, so a page can be
 * reached with {@link #getItemAt(int)}. After a restore the fragments are found again through the
 * fragment manager under the keys saved here.
 */
public abstract class CacheFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private static final String STATE_SUPER_STATE = "superState";
    private static final String STATE_PAGES = "pages";
    private static final String STATE_PAGE_INDEX_PREFIX = "pageIndex:";
    private static final String STATE_PAGE_KEY_PREFIX = "page:";

    private final FragmentManager mFm;
    /**
     * Holds only positions that are currently instantiated: getItem adds entries and destroyItem
     * removes them.
     */
    private SparseArray<Fragment> mPages;

    public CacheFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
        mPages = new SparseArray<>();
        mFm = fm;
    }

    @Override
    public Parcelable saveState() {
        Parcelable p = super.saveState();
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_SUPER_STATE, p);
        // The count and the indexed position keys let restoreState walk the entries without
        // knowing the positions in advance.
        bundle.putInt(STATE_PAGES, mPages.size());
        for (int i = 0; i < mPages.size(); i++) {
            int position = mPages.keyAt(i);
            bundle.putInt(STATE_PAGE_INDEX_PREFIX + i, position);
            Fragment f = mPages.get(position);
            // putFragment requires a fragment that is added to the manager; a position saved
            // without a fragment is skipped when restoring.
            if (f != null && f.isAdded()) {
                mFm.putFragment(bundle, STATE_PAGE_KEY_PREFIX + position, f);
            }
        }
        return bundle;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // The cast assumes the state came from saveState above.
        Bundle bundle = (Bundle) state;
        int pages = bundle.getInt(STATE_PAGES);
        if (0 < pages) {
            for (int i = 0; i < pages; i++) {
                int position = bundle.getInt(STATE_PAGE_INDEX_PREFIX + i);
                // getFragment gives null when nothing was stored under the key, and such positions
                // stay out of mPages.
                Fragment f = mFm.getFragment(bundle, STATE_PAGE_KEY_PREFIX + position);
                if (f != null) {
                    mPages.put(position, f);
                }
            }
        }
        Parcelable p = bundle.getParcelable(STATE_SUPER_STATE);
        super.restoreState(p, loader);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls getItem only when it has no fragment for the position,
        // so every new fragment is recorded here.
        Fragment f = createItem(position);
        mPages.put(position, f);
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the parent destroys the fragment, so getItemAt returns null
        // for this position afterwards.
        if (0 <= mPages.indexOfKey(position)) {
            mPages.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    /**
     * The fragment now shown at the position, or null when it is not instantiated.
     */
    public Fragment getItemAt(int position) {
        return mPages.get(position);
    }

    protected abstract Fragment createItem(int position);
}
