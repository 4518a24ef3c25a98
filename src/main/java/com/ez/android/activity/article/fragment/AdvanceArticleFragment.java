/*
 * Shows a paged article list. sendRequestData asks ArticleApi for the current page, and
 * parseListData turns the items array of the response into Articles. The adapter dims articles
 * whose ids are in the app-wide read set. Clicking a row opens the article, records it as read and
 * redraws the list, while onResume and onPause report page start and end to MobclickAgent.
 */
package com.ez.android.activity.article.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.article.adapter.ArticleAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.ArticleApi;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdvanceArticleFragment extends BaseListArticleFragment {
    private static final String SCREEN_PAGE = "ADVANCE_ARTICLE";

    /**
     * 缓存key
     */
    private static final String CACHE_KEY = "cache_key_advance_article";

    @Override
    protected void sendRequestData() {
        ArticleApi.getArticleList(mCurrentPage, 171, mHandler);
    }

    @Override
    protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
        JSONObject object = (JSONObject) response.getData();
        return Article.makeAll(object.getJSONArray("items"));
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        ArticleAdapter adapter = new ArticleAdapter();
        adapter.setScreenWidth(screenWidth);
        adapter.setReadedIds(Application.getArticleReadIdSet());
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is shifted down by one before the lookup; a null result skips
        // opening, read tracking and the event.
        Article article = (Article) mAdapter.getItem(position - 1);
        if (article != null) {
            ActivityHelper.goSmartArticle(getActivity(), article);
            Application.addReadedArticle(article.getId());
            // Rows are bound again after the id is recorded.
            notifyDataChanged();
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
