/*
 * Shows a paged list of featured threads from ForumApi.getJingHua, with no category filter.
 * Tapping a row opens the thread detail screen and marks the thread as read.
 */
package com.ez.android.activity.forum.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.forum.ThreadDetailActivity;
import com.ez.android.activity.forum.adapter.EssenceAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.ForumApi;
import com.ez.android.base.Application;
import com.ez.android.model.Thread;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.telvitia.common.kit.log.TLog;
import com.telvitia.common.ui.slideback.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class EssenceThreadFragment extends BaseListArticleFragment {
	private static final String SCREEN_PAGE = "ESSENCE_THREAD";

	public EssenceThreadFragment() {
	}

	@Override
	protected ListBaseAdapter getListAdapter() {
		EssenceAdapter adapter = new EssenceAdapter();
		adapter.setReadedIds(Application.getThreadReadIdSet());
		return adapter;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is shifted by one before the adapter lookup, so list position 1 maps to
		// item 0.
		Thread thread = (Thread) mAdapter.getItem(position - 1);
		if (thread != null) {
			Intent intent = new Intent(getActivity(), ThreadDetailActivity.class);
			intent.putExtra("BUNDLE_KEY_THREAD_ID", thread.getId());
			intent.putExtra("BUNDLE_KEY_THREAD_TITLE", thread.getTitle());
			// The forum id extra is added only when the thread has a forum, so the detail screen
			// may get no forum id.
			if (thread.getForum() != null) {
				intent.putExtra("BUNDLE_KEY_FORUM_ID", thread.getForum().getId());
			}
			IntentUtils.startPreviewActivity(getActivity(), intent);
			Application.addReadedThread(thread.getId());
			notifyDataChanged();
		}
	}

	protected ArrayList parseListData(ApiResponse response) throws Exception {
		// Logs the raw data, then builds Thread objects from its items array with makeAll2; a
		// missing items key throws JSONException.
		JSONObject data = (JSONObject) response.getData();
		TLog.log(data.toString());
		return Thread.makeAll2(data.getJSONArray("items"));
	}

	protected void sendRequestData() {
		ForumApi.getJingHua(mCurrentPage, mHandler);
	}

	public void onResume() {
		super.onResume();
		// Start and end use the same page name so that the analytics can pair them.
		MobclickAgent.onPageStart("ESSENCE_THREAD");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ESSENCE_THREAD");
	}
}
