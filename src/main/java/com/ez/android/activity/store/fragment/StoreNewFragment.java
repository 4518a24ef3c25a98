/*
 * Lists articles from ArticleApi.getAllArticles page by page, parsing each reply's "items" array
 * into Article objects shown by StoreNewAdapter. Replies are cached under one fixed key. Page
 * start and end are reported to analytics on resume and pause, and the list is drawn without
 * dividers.
 */
package com.ez.android.activity.store.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.article.fragment.BaseListArticleFragment;
import com.ez.android.activity.store.adapter.StoreNewAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.ArticleApi;
import com.ez.android.model.Article;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreNewFragment extends BaseListArticleFragment {

    private static final String CACHE_KEY = "cache_key_store_new";
    private static final String SCREEN_PAGE = "STORE_NEW";


    /**
     * Taps on rows do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    // --------------------------------------------------
    // Send Request
    // --------------------------------------------------

    @Override
    protected void sendRequestData() {
        // Uses the article API, not the store API, with the base class's page counter and handler.
        ArticleApi.getAllArticles(mCurrentPage, mHandler);
    }

    @Override
    protected String getCacheKey() {
        // One fixed key for this list, not tied to any id.
        return CACHE_KEY;
    }


    // --------------------------------------------------
    // Parse
    // --------------------------------------------------

    @Override
    protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
        // Throws if the data has no "items" array; the exception goes to the caller in the base
        // class.
        JSONObject joResult = (JSONObject) response.getData();
        JSONArray jaItems = joResult.getJSONArray("items");
        ArrayList<Article> storeList = Article.makeAll(jaItems);
        return storeList;
    }

    // --------------------------------------------------
    // UI
    // --------------------------------------------------

    @Override
    protected ListBaseAdapter getListAdapter() {
        return new StoreNewAdapter();
    }

    // --------------------------------------------------
    // Event
    // --------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        // The "STORE_NEW" page name keeps this screen apart from the "STORE_" category pages in
        // analytics.
        MobclickAgent.onPageStart(SCREEN_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SCREEN_PAGE);
    }

    @Override
    protected boolean needDivider() {
        return false;
    }
}
