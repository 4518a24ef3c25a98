/*
 * Lists articles returned by ArticleApi.getArticleList for the fixed argument 21 and the current
 * page, parsing the response's "items" array into Article objects shown by an ArticleAdapter sized
 * to the screen width. Clicking an item opens the article, adds its id to the read set and redraws
 * the list; the list is cached under a constant key, and analytics page tracking starts on resume
 * and ends on pause.
 */
package com.ez.android.activity.article.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.article.adapter.ArticleAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.ArticleApi;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 原创Fragment
 * 
 */
public class OriginalFragment extends BaseListArticleFragment {
	private static final String SCREEN_PAGE = "ORIGINAL_ARTICLE";
	private static final String CACHE_KEY = "cache_key_original";

	@Override
	protected ListBaseAdapter getListAdapter() {
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		ArticleAdapter adapter = new ArticleAdapter();
		adapter.setScreenWidth(screenWidth);
		adapter.setReadedIds(Application.getArticleReadIdSet());
		return adapter;
	}

	@Override
	protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
		JSONObject data = (JSONObject) response.getData();
		JSONArray items = data.getJSONArray("items");
		return Article.makeAll(items);
	}

	@Override
	protected void sendRequestData() {
		ArticleApi.getArticleList(mCurrentPage, 21, mHandler);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is shifted down by one, so position 1 maps to adapter item 0.
		Article a = (Article) mAdapter.getItem(position - 1);
		if (a != null) {
			ActivityHelper.goSmartArticle(getActivity(), a);
			Application.addReadedArticle(a.getId());
			// Redraws so the adapter, which holds the read set, can show the clicked article as
			// read.
			notifyDataChanged();
		}
	}

	@Override
	protected String getCacheKey() {
		return CACHE_KEY;
	}
	@Override
	public void onResume() {
		super.onResume();
		// The start here and the end in onPause bracket the time this page is visible.
		MobclickAgent.onPageStart(SCREEN_PAGE);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(SCREEN_PAGE);
	}

}
