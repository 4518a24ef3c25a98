/*
 * Pages through one forum's threads using an Rx Observable from ApiService, with the base fragment
 * supplying the page number and page size. The forum id, filter and type filters are stored in the
 * arguments by instance() and read back in onCreate. updateTypes swaps the type filters and
 * triggers a refresh. Tapping a thread opens its detail screen and records it as read.
 */
package com.ez.android.activity.forum.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.R;
import com.ez.android.activity.forum.ThreadDetailActivity;
import com.ez.android.activity.forum.adapter.ThreadListAdapter;
import com.ez.android.api.ApiService;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.Application;
import com.ez.android.base.SimpleBaseListClientFragment;
import com.ez.android.modeV2.ThreadListItem;
import com.ez.android.modeV2.Type;
import com.midatia.common.base.ListBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class ThreadListFragment extends
        SimpleBaseListClientFragment<GetBaseListResult<ThreadListItem>, GetBaseListResultClientResponse<GetBaseListResult<ThreadListItem>>> {
    private int forumId;
    private int filter;
    private ArrayList<Type> types;

    /**
     * Values travel through the arguments Bundle rather than constructor fields, so they are
     * restored when the system recreates the fragment.
     */
    public static ThreadListFragment instance(int forumId, int filter, ArrayList<Type> types) {
        ThreadListFragment f = new ThreadListFragment();
        Bundle args = new Bundle();
        args.putInt("fid", forumId);
        args.putInt("filter", filter);
        args.putParcelableArrayList("types", types);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        this.forumId = args.getInt("fid");
        this.filter = args.getInt("filter");
        this.types = args.getParcelableArrayList("types");
    }

    @Override
    protected ListBaseAdapter generateAdapter() {
        return new ThreadListAdapter();
    }

    @Override
    public Observable<GetBaseListResultClientResponse<GetBaseListResult<ThreadListItem>>> getRequestObservable(
            ApiService apiService, int page, int pageSize) {
        Map<String, String> params = new HashMap<>();
        // Every parameter, numbers included, is sent as a string.
        params.put("fid", "" + forumId);
        params.put("filter", "" + filter);
        params.put("pageNumber", "" + page);
        params.put("pageSize", "" + pageSize);

        // "-1" marks the "all" option of a type filter
        if ((null != types) && (types.size() > 0)) {
            // Types with an empty request key are skipped. Each remaining type adds key=id, and a
            // later type with the same key overwrites an earlier one; for example, key "typeid"
            // with id "12" adds typeid=12.
            for (Type type : types) {
                if (!"-1".equals(type.getId()) && !TextUtils.isEmpty(type.getRequestKey())) {
                    params.put(type.getRequestKey(), type.getId());
                }
            }
        }

        return apiService.getThreadList(params);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The position is used directly as the adapter index, with no header offset.
        ThreadListItem threadListItem = (ThreadListItem) getAdapter().getItem(position);
        Intent intent = new Intent(getContext(), ThreadDetailActivity.class);
        intent.putExtra("BUNDLE_KEY_THREAD_ID",
                threadListItem.getTid());
        intent.putExtra("BUNDLE_KEY_THREAD_TITLE",
                threadListItem.getTitle());
        intent.putExtra("BUNDLE_KEY_FORUM_ID", forumId);
        startActivity(intent);
        // The thread is recorded as read after the detail screen has been started.
        Application.addReadedThread(threadListItem.getTid());
    }

    @Override
    public String getListEmpty() {
        return "还没有相关帖子哦~";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_thread_list;
    }

    public void updateTypes(ArrayList<Type> types) {
        // The new types are always stored, so the next request uses them even when no refresh
        // happens now.
        this.types = types;
        // Refreshes only when the fragment is attached and mState is 0; the loading mask is shown
        // only when the list is still empty.
        if (isAdded() && mState == 0) {
            boolean needShowMask = (getAdapter().getDataSize() <= 0);
            tryToRefresh(needShowMask, true);
        }
    }
}
