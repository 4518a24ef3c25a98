/*
 * The top-level questions screen, with two tabs: a hot list and a full list. Each list is a
 * QuestionListFragment held in its own container. changeTab creates the child fragments lazily and
 * then keeps them. Switching tabs only toggles which container is visible, so a list is not
 * rebuilt when its tab returns. The publish button sends logged-out users to login and everyone
 * else to the question publishing screen.
 */
package com.ez.android.activity.qa.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ez.android.R;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.activity.qa.PublishQuestionActivityV2;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;

public class MainQuestionFragment extends MBaseFragment {

    @BindView(R.id.tab)
    CommonTabLayout mTab;
    @BindView(R.id.hot_container)
    View hotContainer;
    @BindView(R.id.all_container)
    View allContainer;

    private QuestionListFragment hot, normal;

    @Override
    protected void initViews(View rootView) {
        // Tab order fixes the positions that changeTab uses: 0 is the hot list and 1 is the full
        // list.
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        tabs.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "热门回答";
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        });
        tabs.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "回答";
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        });
        mTab.setTabData(tabs);
        mTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                changeTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // changeTab is also called directly, so the first tab's list and container visibility are
        // set up when the view is created.
        mTab.setCurrentTab(0);
        changeTab(0);
    }

    private void changeTab(int position) {
        switch (position){
            // Case 0 has no break, so the first call with position 0 falls through and creates
            // both fragments at once. Later calls skip creation because both fields are already
            // set.
            case 0:
                if(hot == null) {
                    // Type 1 makes QuestionListFragment request the hot list; type 0 requests the
                    // time-sorted list.
                    hot = QuestionListFragment.newIntance(1);
                    // commitAllowingStateLoss lets the transaction commit even after the
                    // fragment's state has been saved, at the cost of not restoring it.
                    getChildFragmentManager().beginTransaction().replace(R.id.hot_container, hot).commitAllowingStateLoss();
                }
            case 1:
                if(normal == null){
                    normal = QuestionListFragment.newIntance(0);
                    getChildFragmentManager().beginTransaction().replace(R.id.all_container, normal).commitAllowingStateLoss();
                }
                break;
        }

        // Only the container that matches the position is shown; any position other than 0 or 1
        // hides both.
        hotContainer.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        allContainer.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter();
    }

    @OnClick(R.id.tv_publish)void clickPublish(){
        // Logged-out users are sent to login, and the publish screen is not opened.
        if(!Application.hasLogin()){
            LoginActivity.goLogin(getActivity(), false);
            return;
        }
        startActivity(new Intent(getActivity(), PublishQuestionActivityV2.class));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main_question;
    }

    /**
     * A two-page FragmentPagerAdapter that lazily builds the same hot (type 1) and full (type 0)
     * lists. It keeps its own fragment fields, separate from the outer ones, and getItem returns
     * null for any position beyond 1.
     */
    class QuestionMainPagerAdapter extends FragmentPagerAdapter{

        public QuestionMainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private QuestionListFragment hot, normal;
        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    if(hot == null)
                        hot = QuestionListFragment.newIntance(1);
                    return hot;
                case 1:
                    if(normal == null)
                        normal = QuestionListFragment.newIntance(0);
                    return normal;
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    return "热门问答";
                case 1:
                    return "问答";
                default:
                    return super.getPageTitle(position);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
