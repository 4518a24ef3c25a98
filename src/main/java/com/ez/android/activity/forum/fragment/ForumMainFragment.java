/*
 * Lists every forum board as one page. sendRequestData starts two independent requests: getForums
 * into the shared mHandler and, only for a logged-in user, the favorite forums into
 * mFavoriteHandler. The board list is parsed by ForumHelper and handed to the adapter through
 * setAllForums instead of the base default. Favorites arrive separately through setFavorites, so
 * the adapter must handle the two replies in either order. Tapping a board opens its thread list
 * and logs an analytics event.
 */
package com.ez.android.activity.forum.fragment;

import android.view.View;

import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.forum.adapter.ForumMainAdatper2;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.api.remote.ForumApi;
import com.ez.android.api.remote.UserApi;
import com.ez.android.base.Application;
import com.ez.android.model.Forum;
import com.ez.android.model.forum.ForumHelper;
import com.ez.android.model.forum.IForumItem;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.telvitia.common.kit.adapter.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForumMainFragment extends BaseListArticleFragment {

    private ForumMainAdatper2 mForumAdapter;
    private static final String CACHE_KEY = "cache_key_main_forms";

    @Override
    protected ListBaseAdapter getListAdapter() {
        // Kept in a field as its concrete type because setDataToAdapter and mFavoriteHandler call
        // methods that only ForumMainAdatper2 has.
        mForumAdapter = new ForumMainAdatper2();
        mForumAdapter.setListener(new ForumMainAdatper2.OnOperationListener() {

            @Override
            public void onForumClick(Forum forum) {
                if (forum != null) {
                    ActivityHelper.goForumThreadsList(getActivity(), forum);
                    EventHelper.onEvent(getActivity(), "FORUM_BK_ITEM");
                }
            }
        });
        return mForumAdapter;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mListView.getRefreshableView().setDividerHeight(0);
    }

    @Override
    protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
        JSONArray data = (JSONArray) response.getData();
        return ForumHelper.parserAllForumForMain(data);
    }

    @Override
    protected void setDataToAdapter(List<?> list) {
        // Unchecked cast; it holds only while parserAllForumForMain returns IForumItem elements.
        mForumAdapter.setAllForums((List<IForumItem>) list);
    }

    @Override
    protected void sendRequestData() {
        ForumApi.getForums(mHandler);
        // Logged-out users never trigger setFavorites, so the adapter shows boards only.
        if (Application.hasLogin()) {
            UserApi.getFavoriteForums(mFavoriteHandler);
        }
    }

    @Override
    protected boolean needLoadmore() {
        return false;
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    private AsyncHttpResponseHandler mFavoriteHandler = new ApiResponseHandler() {

        @Override
        public void onRealSuccess(ApiResponse response) throws Exception {
            JSONObject data = (JSONObject) response.getData();
            // Unlike the board list, which is a bare array, favorites come as an object whose
            // "items" field holds the array.
            mForumAdapter.setFavorites(ForumHelper.parserFavoriteForumForMain(data
                    .getJSONArray("items")));
        }

        @Override
        public void onFailure(Throwable error, ApiResponse response) {
        }

    };

    @Override
    protected String getCacheKey() {
        return CACHE_KEY;
    }

}
