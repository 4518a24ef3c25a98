/*
 * Shows the market article list on top of the shared list-fragment base, fetching either the plain
 * market feed or a keyword search. The keyword comes from the fragment arguments in initViews, or
 * later from searchKeyword, and it is also part of the cache key, so each keyword's list is cached
 * separately. Responses are parsed from their "items" array by Article.makeAllForMarket.
 */
package com.ez.android.activity.article.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.article.adapter.MarketAdapterV2;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.ArticleApi;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class MarketFragmentV2 extends BaseListArticleFragment {
	/**
	 * 关键字参数的key
	 */
	public static final String KEYWORD = "keyword";
	private static final String SCREEN_PAGE = "MARKET_ARTICLE_V2";
	private static final String CACHE_KEY = "cache_key_market_v2";
	private String mKeyword;

	/**
	 * 搜索关键字
	 * 
	 * @param word
	 *            关键字
	 */
	public void searchKeyword(String word) {
		// The keyword is stored even when the fragment is not attached yet; in that case no
		// refresh runs, and initViews later replaces it from the arguments whenever arguments
		// exist.
		this.mKeyword = word;
		if (!isAdded()) {
			return;
		}
		refreshAnyway();
	}

	@Override
	protected String getCacheKey() {
		// Java string concatenation turns a null keyword into "null", so with no keyword the key
		// is "cache_key_market_v2_null"; for "abc" it is "cache_key_market_v2_abc".
		return CACHE_KEY + "_" + mKeyword;
	}

	@Override
	protected void initViews(View view) {
		Bundle args = getArguments();
		if (args != null) {
			// Read before super.initViews(view), so the keyword is already set when the base setup
			// runs.
			mKeyword = args.getString(KEYWORD);
		}
		super.initViews(view);
	}

	@Override
	protected ListBaseAdapter getListAdapter() {
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		MarketAdapterV2 adapter = new MarketAdapterV2();
		adapter.setScreenWidth(screenWidth);
		adapter.setReadedIds(Application.getArticleReadIdSet());
		return adapter;
	}

	@Override
	protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
		return Article.makeAllForMarket(((JSONObject) response.getData()).getJSONArray("items"));
	}

	@Override
	protected void sendRequestData() {
		// A null or empty keyword uses the market feed; any other keyword goes to the search call
		// with the fixed arguments 76 and -1.
		if (TextUtils.isEmpty(mKeyword)) {
			ArticleApi.getMarketsV2(mCurrentPage, mHandler);
		} else {
			ArticleApi.getSearchList(mKeyword, 76, -1,
					mCurrentPage, mHandler);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is shifted down by one before indexing the adapter, so position 1
		// maps to adapter item 0.
		Article a = (Article) mAdapter.getItem(position - 1);
		if (a != null) {
			ActivityHelper.goSmartArticleStore(getActivity(),a);
			Application.addReadedArticle(a.getId());
			// Redraws the list after the id is added to the read set that the adapter was given.
			notifyDataChanged();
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
