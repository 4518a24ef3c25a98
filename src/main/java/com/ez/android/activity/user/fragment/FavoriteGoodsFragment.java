/*
 * Lists the logged-in user's favorite goods and reuses the Article model and
 * FavoriteArticleAdapter for them. Pages come from UserApi.getFavoriteGoods with mCurrentPage, and
 * the "items" array of the JSON response becomes Article objects. A tap opens the chosen entry
 * through the article navigation. Results are cached per user, and the screen's visibility is
 * reported to MobclickAgent.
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
 * @Filename: FavoriteGoodsFragment.java
 * @Description: 商品收藏列表
 */
public class FavoriteGoodsFragment extends BaseListArticleFragment {
	/**
	 * This page name is the same as FavoriteArticleFragment's, so both screens are counted under
	 * one name in the analytics reports.
	 */
	private final static String SCREEN_PAGE = "FAVORITE_ARTICLE";
	private final static String CACHE_KEY = "cache_key_favorite_goods_";

	@Override
	protected ListBaseAdapter getListAdapter() {
		return new FavoriteArticleAdapter();
	}

	@Override
	protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
		JSONObject json = (JSONObject) response.getData();
		Log.d("EZ", "->" + json);
		return Article.makeAll(json.getJSONArray("items"));
	}

	@Override
	protected String getCacheKey() {
		// For user id 42 this gives cache_key_favorite_goods_42, which differs from the article
		// list's key.
		return CACHE_KEY + Application.getLoginUser().getId();
	}
	
	@Override
	protected void sendRequestData() {
		UserApi.getFavoriteGoods(mCurrentPage, mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position minus one is the adapter index, so position 1 reads item 0.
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
