/*
 * Shows all articles as a paged grid on the store's world tab. sendRequestData asks
 * ArticleApi.getAllArticles for the base class's current page, parseListData turns the "items"
 * array into Article objects, and StoreWorldAdapter renders them. The base class gets a fixed
 * cache key, and analytics page tracking runs between onResume and onPause.
 */
package com.ez.android.activity.store.fragment;

import android.view.View;

import com.ez.android.activity.article.fragment.BaseGridArticleFragment;
import com.ez.android.activity.store.adapter.StoreWorldAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.ArticleApi;
import com.ez.android.model.Article;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class StoreWorldFragment extends BaseGridArticleFragment {

    private static final String SCREEN_PAGE = "STORE_WORLD";

    private static final String CACHE_KEY = "cache_key_store_world";

    @Override
    protected void sendRequestData() {
        ArticleApi.getAllArticles(mCurrentPage, mHandler);
    }

    @Override
    protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
        // The data must be a JSONObject holding an "items" array; any other shape throws to the
        // base class.
        return Article.makeAll(((JSONObject) response.getData()).getJSONArray("items"));
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new StoreWorldAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause for analytics page timing.
        MobclickAgent.onPageStart(SCREEN_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SCREEN_PAGE);
    }

    @Override
    protected String getCacheKey() {
        // A fixed key, so every instance of this fragment shares one cache entry.
        return CACHE_KEY;
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {

    }

}
