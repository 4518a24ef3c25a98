/*
 * Shows the user's own content in four tabs: threads, forum replies, questions and answers. init
 * links the TabLayout to the ViewPager through TabPagerAdapter. The adapter builds each page's
 * fragment on first request and keeps it in a field. Tab labels come from its titles array, whose
 * length also sets the page count.
 */
package com.ez.android.activity.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.ez.android.R;
import com.ez.android.activity.user.fragment.ForumReplyFragment;
import com.ez.android.activity.user.fragment.MyAnswerListFragment;
import com.ez.android.activity.user.fragment.MyQuestionListFragment;
import com.ez.android.activity.user.fragment.MyThreadsFragment;
import com.ez.android.base.MBaseActivity;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.midatia.common.base.CacheFragmentStatePagerAdapter;

public class UserCreatePagerActivity extends MBaseActivity {
    /**
     * Bound from the layout by ButterKnife; init uses both views.
     */
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_user_create_pager;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle("我的创作");


        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // Fixed mode shows all four tabs at once, without scrolling.
        mTab.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds one tab per adapter page from getPageTitle, so the adapter has
        // to be set first.
        mTab.setupWithViewPager(mViewPager);

    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter<>();
    }

    /**
     * Positions 0 to 3 map to threads, forum replies, questions and answers, in the same order as
     * titles.
     */
    class TabPagerAdapter extends CacheFragmentStatePagerAdapter {

        /**
         * The array's length sets getCount, and its order must match the cases in createItem.
         */
        private String[] titles = {"主贴", "回帖", "提问", "回答"};

        private MyThreadsFragment myThreadsFragment;
        private ForumReplyFragment forumReplyFragment;
        private MyQuestionListFragment questionListFragment;
        private MyAnswerListFragment answerListFragment;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds each fragment once, keeps it in its field, and returns the same instance on later
         * calls for that position. A position outside 0 to 3 returns null.
         */
        @Override
        protected Fragment createItem(int position) {
            switch (position) {
                case 0: {
                    if (myThreadsFragment == null) {
                        myThreadsFragment = new MyThreadsFragment();
                    }
                    return myThreadsFragment;
                }
                case 1: {
                    if (forumReplyFragment == null) {
                        forumReplyFragment = new ForumReplyFragment();
                    }
                    return forumReplyFragment;
                }
                case 2: {
                    if (questionListFragment == null) {
                        questionListFragment = new MyQuestionListFragment();
                    }
                    return questionListFragment;
                }
                case 3: {
                    if (answerListFragment == null) {
                        answerListFragment = new MyAnswerListFragment();
                    }
                    return answerListFragment;
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Indexes titles directly, so a position outside 0 to 3 throws
         * ArrayIndexOutOfBoundsException.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Returns the adapter's own array, not a copy.
         */
        public String[] getTitles() {
            return titles;
        }
    }
}
