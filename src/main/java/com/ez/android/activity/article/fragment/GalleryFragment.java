/*
 * Shows a paged list of gallery articles, requesting each page by the current page number and
 * reading the articles from the "items" array of the response. The adapter marks articles the user
 * has already opened, and a tap opens the article and records it as read. Page-view analytics
 * start on resume and end on pause.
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

public class GalleryFragment extends BaseListArticleFragment {

    private static final String CACHE_KEY = "cache_key_gallery_article";
    private static final String SCREEN_PAGE = "GALLERY_ARTICLE";

    @Override
    protected void sendRequestData() {
        // Nothing is returned here; the page result is delivered asynchronously to mHandler.
        ArticleApi.getGalleryList(mCurrentPage, mHandler);
    }

    @Override
    protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
        // Requires getData() to be a JSONObject holding an "items" array; any other shape throws,
        // and the declared Exception passes that to the caller.
        ArrayList<Article> articleList = Article.makeAll(
                ((JSONObject) response.getData()).getJSONArray("items"));
        return articleList;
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
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The list position counts one row ahead of the adapter's items, so tapping position 3
        // reads adapter item 2.
        Article article = (Article) mAdapter.getItem(position - 1);
        if (article != null) {
            ActivityHelper.goSmartArticle(getActivity(), article);
            Application.addReadedArticle(article.getId());
            notifyDataChanged();
            EventHelper.onEvent(getActivity(), "ARTICLE_ITEM_INFO");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must pair with onPageEnd in onPause, under the same page name, to time the visit.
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
