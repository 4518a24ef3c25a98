/*
 * Shows a grid of collocation articles on top of BaseGridArticleFragment. It requests mCurrentPage
 * through ArticleApi.getCollocations, turns the data object's items array into Article objects
 * with Article.makeAllForMarket, opens the tapped article, and caches page 1 under a fixed key.
 */
package com.ez.android.activity.article.fragment;

import android.os.Bundle;
import android.view.View;

import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.article.adapter.CollocationAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.ArticleApi;
import com.ez.android.model.Article;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 搭配的Fragment
 *
 */
public class CollocationFragment extends BaseGridArticleFragment {

    private static final String CACHE_KEY = "cache_key_collocation";
    private static final String SCREEN_PAGE = "COLLOCATION_ARTICLE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new CollocationAdapter();
    }

    @Override
    protected ArrayList<?> parseListData(ApiResponse apiResponse) throws Exception {
        // getJSONArray throws JSONException when the data object has no items array.
        return Article.makeAllForMarket(((JSONObject) apiResponse.getData()).getJSONArray("items"));
    }

    @Override
    protected void sendRequestData() {
        // mHandler sends the response back through parseListData and the base success or error
        // handling.
        ArticleApi.getCollocations(mCurrentPage, mHandler);
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        //position中包含了header的位置，故要-1。
        Article article = (Article) mAdapter.getItem(position - 1);
        if (article != null) {
            // The article is opened only when the adapter returns a non-null item.
            ActivityHelper.goSmartArticle(getActivity(), article);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking under SCREEN_PAGE starts in onResume and ends in onPause, so each visible
        // period is recorded once.
        MobclickAgent.onPageStart(SCREEN_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SCREEN_PAGE);
    }

    @Override
    protected String getCacheKey(){
        // A non-null key turns on cache reading at startup and the writing of page-1 responses in
        // the base class.
        return CACHE_KEY;
    }
}
