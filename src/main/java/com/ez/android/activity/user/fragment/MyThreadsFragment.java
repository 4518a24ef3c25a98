/*
 * Lists the forum threads the signed-in user has started, one page at a time, and opens a thread's
 * detail page when a row is tapped. sendRequestData requests page mCurrentPage, and parseListData
 * turns the reply's items array into Thread objects for the inherited list handling.
 */
package com.ez.android.activity.user.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.forum.ThreadDetailActivity;
import com.ez.android.activity.user.adapter.MyThreadsAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.UserApi;
import com.ez.android.model.Thread;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyThreadsFragment extends BaseListArticleFragment {

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new MyThreadsAdapter();
    }

    @Override
    protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
        JSONObject json = (JSONObject) response.getData();
        // Expects the response data to be a JSON object with an items array, which Thread.makeAll3
        // converts.
        return Thread.makeAll3(json.getJSONArray("items"));
    }

    @Override
    protected void sendRequestData() {
        // The page number comes from the inherited mCurrentPage, and the reply goes to the
        // inherited mHandler.
        UserApi.getMyThreads(mCurrentPage, mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the click position to get the adapter index. A null item ends the
        // click without doing anything.
        Thread thread = (Thread)mAdapter.getItem(position - 1);
        if(thread == null) return;
        Intent intent = new Intent(getActivity(), ThreadDetailActivity.class);
        intent.putExtra("BUNDLE_KEY_THREAD_ID", thread.getId());
        intent.putExtra("BUNDLE_KEY_THREAD_TITLE", thread.getTitle());
        // The forum id extra is added only when the thread carries a forum; the id and title are
        // always sent.
        if(thread.getForum() != null)
            intent.putExtra("BUNDLE_KEY_FORUM_ID", thread.getForum().getId());
        IntentUtils.startPreviewActivity(getActivity(), intent, true);
    }

    /**
     * Page name for analytics timing, started in onResume and ended in onPause.
     */
    private static final String SCREEN_PAGE = "MY_THREADS";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(SCREEN_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SCREEN_PAGE);
    }

}
