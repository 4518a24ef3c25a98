/*
 * Lists market articles in a grid through the BaseGridArticleFragment flow. sendRequestData asks
 * ArticleApi for mCurrentPage, parseListData turns the response's items array into articles, and
 * the adapter marks articles already read. Clicking an item opens it, records it as read and
 * redraws the list; page tracking starts on resume and ends on pause.
 */
package com.ez.android.activity.article.fragment;

import android.view.View;

import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.article.adapter.MarketAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.ArticleApi;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class MarketFragment extends BaseGridArticleFragment {

	private static final String CACHE_KEY = "cache_key_market";
	private static final String SCREEN_PAGE = "MARKET_ARTICLE";

	@Override
	protected ListBaseAdapter getListAdapter() {
		MarketAdapter adapter = new MarketAdapter();
		adapter.setReadedIds(Application.getArticleReadIdSet());
		return adapter;
	}

	@Override
	protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
		// Expects the data to be a JSONObject with an items array; a missing key throws, and the
		// exception passes to the caller.
		JSONObject json = (JSONObject) response.getData();
		return Article.makeAllForMarket(json.getJSONArray("items"));
	}

	@Override
	protected void sendRequestData() {
		ArticleApi.getMarkets(mCurrentPage, mHandler);
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		// The click position is one ahead of the adapter index, so position 1 reads item 0.
		Article article = (Article) mAdapter.getItem(position - 1);
		if (article != null) {
			ActivityHelper.goSmartArticle(getActivity(), article);
			Application.addReadedArticle(article.getId());
			if (mAdapter != null) {
				// Redraws so the adapter, which was given the read-id set in getListAdapter, can
				// show the newly read article.
				mAdapter.notifyDataSetChanged();
			}
			EventHelper.onEvent(getActivity(), "ARTICLE_ITEM_INFO");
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
	
	@Override
	protected String getCacheKey() {
		return CACHE_KEY;
	}
}
