/*
 * Supplies three tabs for one forum, each a ThreadListFragment created for the same fid with the
 * tab index as its position. All tabs share the current filter types. References to the created
 * fragments let updateTypes push new filter types into pages that already exist. The stored list
 * is then handed to pages created later.
 */
package com.ez.android.activity.forum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ez.android.activity.forum.fragment.ThreadListFragment;
import com.ez.android.modeV2.Type;
import com.midatia.common.base.CacheFragmentStatePagerAdapter;

import java.util.ArrayList;

public class ThreadsPagerAdapter extends CacheFragmentStatePagerAdapter {

    private int fid;
    private ArrayList<Type> mFilterTypes;
    /**
     * These hold the latest fragment created for positions 0, 1 and 2, so updateTypes can reach
     * them; each stays null until its page is first created.
     */
    private ThreadListFragment first, second, third;

    public ThreadsPagerAdapter(int fid, ArrayList<Type> filterTypes, FragmentManager fm) {
        super(fm);
        this.fid = fid;
        this.mFilterTypes = filterTypes;
    }

    /**
     * Pushes new filter types to fragments this adapter has created and keeps them for the
     * fragments created later.
     */
    public void updateTypes(ArrayList<Type> types) {
        mFilterTypes = types;
        if (first != null) {
            first.updateTypes(types);
        }
        if (second != null) {
            second.updateTypes(types);
        }
        if (third != null) {
            third.updateTypes(types);
        }
    }

    @Override
    protected Fragment createItem(int position) {
        Fragment fragment = null;
        // Each call replaces the field for that position with the new fragment. Positions outside
        // 0 to 2 return null, and getCount keeps the pager within those three.
        switch (position) {
            case 0:
                first = ThreadListFragment.instance(fid, position, mFilterTypes);
                fragment = first;
                break;
            case 1:
                second = ThreadListFragment.instance(fid, position, mFilterTypes);
                fragment = second;
                break;
            case 2:
                third = ThreadListFragment.instance(fid, position, mFilterTypes);
                fragment = third;
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles are, in order, last reply, newest posted and featured threads. Any other
        // index falls back to the base adapter's title.
        switch (position) {
            case 0:
                return "最后回复";
            case 1:
                return "最新发布";
            case 2:
                return "精华帖";
            default:
                return super.getPageTitle(position);
        }
    }

    @Override
    public int getCount() {
        // This count must match the three cases handled in createItem and getPageTitle.
        return 3;
    }
}
