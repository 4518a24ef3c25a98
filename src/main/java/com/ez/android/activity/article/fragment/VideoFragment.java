/*
 * Supplies the hooks BaseListArticleFragment calls to fill the video tab: sendRequestData asks for
 * one page, parseListData turns the reply's "items" array into Article objects, getListAdapter
 * builds the adapter and getCacheKey names the cached copy. A tap opens the article, records its
 * id as read and redraws the list. onResume and onPause bracket the page for MobclickAgent.
 */
package com.ez.android.activity.article.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.EventHelper;
import com.ez.android.activity.article.adapter.VideoAdapter;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.remote.ArticleApi;
import com.ez.android.base.Application;
import com.ez.android.model.Article;
import com.telvitia.common.kit.adapter.ListBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The video tab: video articles of every category, paged, opened through goSmartArticle.
 */
public class VideoFragment extends BaseListArticleFragment {
    /**
     * The same name goes to onPageStart and onPageEnd so the two calls pair up.
     */
    private static final String SCREEN_PAGE = "VIDEO_ARTICLE";

    private static final String CACHE_KEY = "cache_key_video_article";

    @Override
    protected void sendRequestData() {
        // cid 0 asks for videos of every category.
        ArticleApi.getVideos(0, mCurrentPage, mHandler);
    }

    @Override
    protected ArrayList<?> parseListData(ApiResponse response) throws Exception {
        JSONObject object = (JSONObject) response.getData();
        return Article.makeAll(object.getJSONArray("items"));
    }

    @Override
    protected ListBaseAdapter getListAdapter() {
        VideoAdapter adapter = new VideoAdapter();
        // Hands the adapter the read ids kept by Application, the same set addReadedArticle adds
        // to on a tap.
        adapter.setReadedIds(Application.getArticleReadIdSet());
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list has one header row.
        Article article = (Article) mAdapter.getItem(position - 1);
        if (article != null) {
            ActivityHelper.goSmartArticle(getActivity(), article);
            Application.addReadedArticle(article.getId());
            // Redraws the rows after the id was added, so the tapped article can be shown as read.
            notifyDataChanged();
            EventHelper.onEvent(getActivity(), "ARTICLE_ITEM_VIDEO");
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
