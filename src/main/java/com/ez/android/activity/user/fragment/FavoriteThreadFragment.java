/*
 * Lists the forum threads the logged-in user has favorited. sendRequestData passes only mHandler
 * to UserApi.getFavoriteThread, with no page number. parseListData maps the response's "items"
 * array through Thread.makeAll4, and the list is cached per user. A tap opens ThreadDetailActivity
 * for the chosen thread, and onResume/onPause report the screen to MobclickAgent.
 */
package com.ez.android.activity.user.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.forum.ThreadDetailActivity;
import com.ez.android.activity.user.adapter.FavoriteThreadAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.UserApi;
import com.ez.android.base.Application;
import com.ez.android.model.Thread;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * @Filename: FavoriteThreadFragment.java
 * @Description: 论坛帖子收藏列表
 */
public class FavoriteThreadFragment extends BaseListArticleFragment{
	private final static String SCREEN_PAGE = "FAVORITE_THREAD"; 
	private final static String CACHE_KEY = "cache_key_favorite_thread_";

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new FavoriteThreadAdapter(); 
	}

	@Override
	protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
		JSONObject json = (JSONObject) response.getData();
		return Thread.makeAll4(json.getJSONArray("items"));
	}
	
	@Override
	protected void sendRequestData() {
		UserApi.getFavoriteThread(mHandler); 
	}

	@Override
	protected String getCacheKey() {
		// The key is built from the login user's id, e.g. cache_key_favorite_thread_42, so
		// getLoginUser() must return a user here.
		return CACHE_KEY + Application.getLoginUser().getId();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter index is the click position minus one, so position 1 reads the first thread.
		Thread thread = (Thread) mAdapter.getItem(position-1);
		if(thread != null){
			// The thread id and title always go into the extras. The forum id is added only when
			// the thread carries a forum, so that extra can be absent.
			Intent intent = new Intent(getActivity(), ThreadDetailActivity.class);
			intent.putExtra("BUNDLE_KEY_THREAD_ID", thread.getId());
			intent.putExtra("BUNDLE_KEY_THREAD_TITLE", thread.getTitle());
			if(thread.getForum() != null)
				intent.putExtra("BUNDLE_KEY_FORUM_ID", thread.getForum().getId()); 
			IntentUtils.startPreviewActivity(getActivity(), intent, true);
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
