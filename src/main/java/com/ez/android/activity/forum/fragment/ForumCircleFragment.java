/*
 * Shows the forum circles as a single page of results. ForumApi.getCircle fills the base list
 * fragment's shared mHandler, CircleHelper parses the reply, and the list is cached under its own
 * key. The adapter reports join taps back to onJoinClick. A logged-out user is sent to login;
 * otherwise a wait dialog is shown and joinCircle runs with mJoinHandler. On success that handler
 * shows a toast, reloads the list and hides the dialog; on failure it shows the server message.
 */
package com.ez.android.activity.forum.fragment;

import com.ez.android.R;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.forum.adapter.ForumCircleAdapter2;
import com.ez.android.activity.login.LoginActivity;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ForumApi;
import com.ez.android.base.Application;
import com.ez.android.model.Circle;
import com.ez.android.model.circle.CircleHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

public class ForumCircleFragment extends BaseListArticleFragment implements
        ForumCircleAdapter2.OnOperationListener {

    private static final String CACHE_KEY = "cache_key_circles";

    @Override
    protected ListBaseAdapter getListAdapter() {
        ForumCircleAdapter2 adapter = new ForumCircleAdapter2();
        // The fragment registers itself so that join buttons in the list rows reach onJoinClick.
        adapter.setOnOperationListener(this);
        return adapter;
    }

    @Override
    protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
        // The cast expects the reply data to be a JSON array; any other type throws, and the
        // method passes that on through its throws clause.
        JSONArray data = (JSONArray) response.getData();
        return CircleHelper.parserCircles(data);
    }

    @Override
    protected void sendRequestData() {
        ForumApi.getCircle(mHandler);
    }

    @Override
    public void onSkinChangedFragment() {
        super.onSkinChangedFragment();
        // Runs after the base skin handling, so the list keeps a zero divider height after every
        // skin change.
        mListView.getRefreshableView().setDividerHeight(0);
    }

    @Override
    protected boolean needLoadmore() {
        // The whole circle list arrives in one request, so paging is turned off.
        return false;
    }

    @Override
    public void onJoinClick(Circle circle) {
        if (!Application.hasLogin()) {
            LoginActivity.goLogin(getActivity(), true);
            return;
        }
        showWaitDialog(R.string.progress_submitting);
        ForumApi.joinCircle(circle.getId(), 1, mJoinHandler);
        EventHelper.onEvent(getActivity(), "FORUM_QZ_SUPPORT");
    }

    private AsyncHttpResponseHandler mJoinHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            Application.showToastShort("支持成功，感谢你的支持！");
            // Reloading from the server shows the circle's new joined state; null is passed
            // because no view triggered it.
            ForumCircleFragment.this.onRefresh(null);
            hideWaitDialog();
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
            Application.showToastShort(response.getMessage());
            hideWaitDialog();
        }

        @Override
        public void onTokenExpire(ApiResponse response) {
            // onFailure has already hidden the wait dialog; an expired token sends the user to
            // login.
            LoginActivity.goLogin(getActivity(), true);
        }

    };

    @Override
    protected String getCacheKey() {
        return CACHE_KEY;

    }
}
