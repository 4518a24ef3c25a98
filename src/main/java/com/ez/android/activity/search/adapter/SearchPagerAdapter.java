/*
 * Runs a six-tab search pager: position 0 holds a goods list fragment, and positions 1 to 5 hold
 * article list fragments. Each fragment gets a Bundle with the keyword and, for the article tabs,
 * a search flag, a fixed tid and sometimes a cid. getItem builds each fragment once and caches it
 * in a field. instantiateItem points the same fields at whichever fragment the base adapter
 * actually attaches. searchKeyword sends a new keyword to every cached fragment and keeps it for
 * fragments built later.
 */
package com.ez.android.activity.search.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ez.android.activity.article.fragment.AllArticleFragment;
import com.ez.android.activity.article.fragment.RebateGoodsListFragment;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    public SearchPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    /**
     * Per-tab fragment references; each stays null until its tab is first built or attached, and
     * searchKeyword skips the null ones.
     */
    private AllArticleFragment mArticleFragment, mPingCeFragment, mGalleryFragment, mVideoFragment, mStoreFragment,
            mQiuYiFragment;
    private RebateGoodsListFragment mRebateGoodsListFragment;
    /**
     * Last keyword given to searchKeyword, copied into the arguments of fragments created after
     * that call; null until the first call.
     */
    private String mKeyword;

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                // Arguments are set only when the fragment is first made, so a cached fragment
                // keeps the keyword it was built with and gets later keywords only through
                // searchKeyword.
                if (mRebateGoodsListFragment == null) {
                    mRebateGoodsListFragment = new RebateGoodsListFragment();
                    Bundle bundle = new Bundle();
                    // The goods list reads the keyword under its own key, not the "keyword" key
                    // used by the article tabs.
                    bundle.putString("key_keyword", mKeyword);
                    mRebateGoodsListFragment.setArguments(bundle);
                }
                return mRebateGoodsListFragment;
            case 1:
                if (mArticleFragment == null) {
                    mArticleFragment = new AllArticleFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("keyforsearch", true);
                    // The tid and cid here are the same pair that searchKeyword passes for this
                    // tab, 1 and 9, so a later search queries the same section.
                    bundle.putInt("tid", 1);
                    bundle.putInt("cid", 9);
                    bundle.putString("keyword", mKeyword);
                    mArticleFragment.setArguments(bundle);
                }
                return mArticleFragment;
            case 2:
                if (mPingCeFragment == null) {
                    mPingCeFragment = new AllArticleFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("keyforsearch", true);
                    bundle.putInt("tid", 1);
                    bundle.putInt("cid", 21);
                    bundle.putString("keyword", mKeyword);
                    mPingCeFragment.setArguments(bundle);
                }
                return mPingCeFragment;
            case 3:
                if (mVideoFragment == null) {
                    mVideoFragment = new AllArticleFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("keyforsearch", true);
                    bundle.putString("keyword", mKeyword);
                    // The video and gallery tabs carry only a tid, and searchKeyword uses the
                    // two-argument overload for them.
                    bundle.putInt("tid", 75);
                    mVideoFragment.setArguments(bundle);
                }
                return mVideoFragment;
            case 4:
                if (mQiuYiFragment == null) {
                    mQiuYiFragment = new AllArticleFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("keyforsearch", true);
                    bundle.putString("keyword", mKeyword);
                    bundle.putInt("tid", 1);
                    bundle.putInt("cid", 113);
                    mQiuYiFragment.setArguments(bundle);
                }
                return mQiuYiFragment;
            case 5:
                if (mGalleryFragment == null) {
                    mGalleryFragment = new AllArticleFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("keyforsearch", true);
                    bundle.putString("keyword", mKeyword);
                    bundle.putInt("tid", 96);
                    mGalleryFragment.setArguments(bundle);
                }
                return mGalleryFragment;
        }
        // Reached only for positions outside 0 to 5, which getCount keeps the pager from
        // requesting.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base adapter may return a fragment restored from saved state without calling
        // getItem, so the field is re-pointed at the attached instance; otherwise searchKeyword
        // could miss it or reach an instance that is not on screen.
        Object item = super.instantiateItem(container, position);
        switch (position) {
            case 0:
                // These casts rely on the position-to-type mapping in getItem, so position 0 must
                // stay the goods list.
                mRebateGoodsListFragment = (RebateGoodsListFragment) item;
                break;
            case 1:
                mArticleFragment = (AllArticleFragment) item;
                break;
            case 2:
                mPingCeFragment = (AllArticleFragment) item;
                break;
            case 3:
                mVideoFragment = (AllArticleFragment) item;
                break;
            case 4:
                mQiuYiFragment = (AllArticleFragment) item;
                break;
            case 5:
                mGalleryFragment = (AllArticleFragment) item;
                break;
        }
        return item;
    }

    public void searchKeyword(String keyword) {
        // Stored first so fragments built after this call start with the new keyword.
        mKeyword = keyword;
        if (mRebateGoodsListFragment != null) {
            mRebateGoodsListFragment.searchKeyword(keyword);
        }
        if (mArticleFragment != null) {
            mArticleFragment.searchKeyword(keyword, 1, 9);
        }
        if (mPingCeFragment != null) {
            mPingCeFragment.searchKeyword(keyword, 1, 21);
        }
        if (mQiuYiFragment != null) {
            mQiuYiFragment.searchKeyword(keyword, 1, 113);
        }
        // Each call repeats the tid and cid from that tab's arguments, for example tid 75 for the
        // video tab at position 3.
        if (mVideoFragment != null) {
            mVideoFragment.searchKeyword(keyword, 75);
        }
        if (mStoreFragment != null) {
            mStoreFragment.searchKeyword(keyword, 76);
        }
        if (mGalleryFragment != null) {
            mGalleryFragment.searchKeyword(keyword, 96);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same position order as getItem, so position 3 labels the fragment
        // built with tid 75.
        switch (position) {
            case 0:
                return "聚好货";
            case 1:
                return "资讯";
            case 2:
                return "评测";
            case 3:
                return "视频";
            case 4:
                return "球衣";
            case 5:
                return "组图";
        }
        // Defers to the base class for any position without its own title.
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        // Fixed at six to match the cases handled in getItem, instantiateItem and getPageTitle.
        return 6;
    }
}
