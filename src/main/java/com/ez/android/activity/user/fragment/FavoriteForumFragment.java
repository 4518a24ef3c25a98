/*
 * Lists the forums the logged-in user has favorited. sendRequestData asks UserApi for the list
 * through mHandler without a page number, and parseListData maps the "items" array through
 * Forum.makeAll2. Results are cached under a per-user key. Tapping a row opens that forum's thread
 * list, and onResume/onPause report the screen to MobclickAgent.
 */
package com.ez.android.activity.user.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.user.adapter.FavoriteForumAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.UserApi;
import com.ez.android.base.Application;
import com.ez.android.model.Forum;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * @Filename: FavoriteForumFragment.java
 * @Description: 论坛收藏列表
 */
public class FavoriteForumFragment extends BaseListArticleFragment {
	private final static String SCREEN_PAGE = "FAVORITE_FORUM";
	private final static String CACHE_KEY = "cache_key_favorite_forum_";

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new FavoriteForumAdapter();
	}
	
	@Override
	protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
		JSONObject json = (JSONObject) response.getData();
		return Forum.makeAll2(json.getJSONArray("items"));
	}

	@Override
	protected String getCacheKey() {
		// getId() is called on the login user, so a user must be logged in when this key is built.
		// User 7 gives cache_key_favorite_forum_7.
		return CACHE_KEY + Application.getLoginUser().getId();
	}
	
	@Override
	protected void sendRequestData() {
		UserApi.getFavoriteForums(mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position minus one is the adapter index, so row 2 reads forum 1. A null lookup does
		// nothing.
		Forum forum = (Forum) mAdapter.getItem(position-1);
		if(forum != null){
			ActivityHelper.goForumThreadsList(getActivity(), forum);
		}			
	}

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
