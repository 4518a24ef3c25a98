/*
 * Lists the user's forum replies as Thread items and reuses CommentReplyAdapter for the rows.
 * sendRequestData requests page mCurrentPage through UserApi. parseListData reads the response
 * data as a bare JSONArray rather than an object with "items", and builds threads with
 * Thread.makeAll6. No cache key is set here. Tapping a row opens ThreadDetailActivity, and
 * onResume/onPause report the screen to MobclickAgent.
 */
package com.ez.android.activity.user.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.forum.ThreadDetailActivity;
import com.ez.android.activity.user.adapter.CommentReplyAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.UserApi;
import com.ez.android.model.Thread;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 
 * @Filename: ForumReplyFragment.java
 * @Description: 论坛回复
 */
public class ForumReplyFragment extends BaseListArticleFragment {
	private static final String SCREEN_PAGE = "FORUM_REPLY";

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new CommentReplyAdapter();
	}

	@Override
	protected void sendRequestData() {
		UserApi.getForumComments(mCurrentPage,mHandler);
	}
	
	@Override
	protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
		// If the data is not a JSONArray, the cast throws ClassCastException, and the error leaves
		// through the declared throws.
		JSONArray arr = (JSONArray) response.getData();
		return Thread.makeAll6(arr);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position minus one is the adapter index. The forum id is added to the extras only when
		// the thread has a forum.
		Thread thread = (Thread) mAdapter.getItem(position-1);
		if(thread != null){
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
