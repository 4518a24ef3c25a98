/*
 * Shows the logged-in user's favorite articles through BaseListArticleFragment's handler-based
 * loading. sendRequestData asks UserApi for page mCurrentPage. parseListData turns the "items"
 * array of the response's JSON object into Article models, and getCacheKey gives a per-user cache
 * name. Tapping a row opens the article screen, and onResume/onPause mark the start and end of the
 * visit with analytics page events.
 */
package com.ez.android.activity.user.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.user.adapter.FavoriteArticleAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.UserApi;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * @Filename: FavoriteArticleFragment.java
 * @Description: 文章收藏列表
 */
public class FavoriteArticleFragment extends BaseListArticleFragment {
	private final static String SCREEN_PAGE = "FAVORITE_ARTICLE";
	private final static String CACHE_KEY = "cache_key_favorite_article_";

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new FavoriteArticleAdapter();
	}

	@Override
	protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
		JSONObject json = (JSONObject) response.getData();
		Log.d("EZ", "->" + json);
		// If the response has no "items" array, getJSONArray throws, and the error leaves this
		// method through its declared throws.
		return Article.makeAll(json.getJSONArray("items"));
	}

	@Override
	protected String getCacheKey() {
		// For user id 42 the key is cache_key_favorite_article_42, which keeps each account's
		// cached list apart.
		return CACHE_KEY + Application.getLoginUser().getId();
	}
	
	@Override
	protected void sendRequestData() {
		UserApi.getFavoriteArticle(mCurrentPage,mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is one ahead of the adapter index, so position 1 reads item 0.
		Article article = (Article) mAdapter.getItem(position - 1);
		if (article != null) {
			ActivityHelper.goSmartArticle(getActivity(), article);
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
