/*
 * Shows one user's page, looked up by the user name passed in the starting intent: a profile
 * header above a paged list of that user's threads. The first request only asks the presenter for
 * the profile. Thread paging is held back until executeLoadUserInfo stores the profile, because
 * the thread query is keyed by the profile id. That callback also hands the profile to the adapter
 * and calls refresh(true). After each first-page load the profile is put back at adapter position
 * 0, and tapping a thread row opens ThreadDetailActivity.
 */
package com.ez.android.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.ez.android.activity.forum.ThreadDetailActivity;
import com.ez.android.activity.user.adapter.UserThreadAdapterV2;
import com.ez.android.api.ApiService;
import com.ez.android.api.IPagerResult;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.BaseRecyclerClientActivity;
import com.ez.android.modeV2.Thread;
import com.ez.android.modeV2.UserProfile;
import com.ez.android.mvp.user.UserThreadListPresenter;
import com.ez.android.mvp.user.UserThreadListPresenterImpl;
import com.ez.android.mvp.user.UserThreadListView;
import com.midatia.common.base.RecyclerBaseAdapter;

import rx.Observable;

public class UserPageActivityV2
        extends BaseRecyclerClientActivity<GetBaseListResult<Thread>, GetBaseListResultClientResponse<GetBaseListResult<Thread>>, UserThreadListView, UserThreadListPresenter>
        implements UserThreadListView {

    public static final String BUNDLE_KEY_USERNAME = "bundle_key_username";

    private String userName;
    private UserProfile mProfile;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Read before super.init so userName is already set when the base initialisation runs.
        userName = getIntent().getStringExtra(BUNDLE_KEY_USERNAME);
        super.init(savedInstanceState);
        setActionBarTitle("个人中心");
    }

    @Override
    protected void onInitAfter() {
        super.onInitAfter();
    }

    @Override
    protected void requestData(int page, boolean needRefresh, boolean needDismiss) {
        // Example: the first call with page 1 and no profile only asks for user info and skips the
        // list request below. Once the profile is stored, a page-1 call skips this lookup and goes
        // straight to the list.
        if (page <= 1) {
            if (mProfile == null) {
                presenter.requestUserInfo(userName);
            }
        }

        // This gate is needed because getRequestObservable dereferences mProfile, which would be
        // null before the profile arrives.
        if (mProfile != null) {
            super.requestData(page, needRefresh, needDismiss);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);

        // Only Thread items open a detail page; any other item, such as the profile header, is skipped.
        Thread bean = getAdapter().getItem(position) instanceof Thread ? (Thread) getAdapter().getItem(position) : null;
        if (bean != null) {
            Intent it = new Intent(this, ThreadDetailActivity.class);
            it.putExtra("BUNDLE_KEY_THREAD_ID", bean.getTid());
            it.putExtra("BUNDLE_KEY_THREAD_TITLE", bean.getTitle());
            // The forum id extra is added only when it is positive, so a zero or negative fid
            // leaves the extra absent.
            if (bean.getFid()>0){
                it.putExtra("BUNDLE_KEY_FORUM_ID", bean.getFid());
            }
            startActivity(it);
        }
    }

    @Override
    public void executeOnLoadData(int actionTye, IPagerResult result, boolean isNextPage) {
        super.executeOnLoadData(actionTye, result, isNextPage);
        // the base cleared the profile header with the first page's rows; it goes back in front
        if (actionTye <= 1 && mProfile != null) {
            getAdapter().addItem(0, mProfile);
        }
    }

    @Override
    public Observable<GetBaseListResultClientResponse<GetBaseListResult<Thread>>> getRequestObservable(ApiService svr, int pageIndex, int pageSize) {
        // mProfile is non-null here only because requestData refuses to page until the profile is
        // stored.
        return svr.getUserThreads(mProfile.getId(), pageIndex, pageSize);
    }

    @Override
    public void showEmpty(String msg) {
        // msg is not displayed. The adapter gets the profile and the content view stays, so the
        // header remains visible even when the user has no threads.
        if (mProfile != null) {
            ((UserThreadAdapterV2)getAdapter()).setProfile(mProfile);
        }
        showContent();
    }

    @Override
    public void showContent() {
        super.showContent();
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected RecyclerBaseAdapter generateAdapter() {
        return new UserThreadAdapterV2();
    }

    @NonNull
    @Override
    public UserThreadListPresenter createPresenter() {
        return new UserThreadListPresenterImpl();
    }

    @Override
    public void executeLoadUserInfo(UserProfile result) {
        // Stored before the refresh so later requestData calls pass the profile gate and the
        // thread query has an id.
        mProfile = result;
        ((UserThreadAdapterV2)getAdapter()).setProfile(result);
        refresh(true);
    }

    @Override
    public String getListEmpty() {
        return "TA还没有发布相关帖子";
    }
}
