/*
 * Lists articles either unfiltered or as search results: a non-empty keyword switches
 * sendRequestData from the plain article list to a keyword search narrowed by type and category
 * ids. The query comes from fragment arguments read in initViews, or later from searchKeyword,
 * which restarts loading in place. Search instances turn caching off and other instances cache per
 * keyword. Clicks open the article and mark it read.
 */
package com.ez.android.activity.article.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.ez.android.activity.widget.AHErrorLayout;

/**
 * 所有文章列表
 */
public class AllArticleFragment extends BaseListArticleFragment {
    private static final String SCREEN_PAGE = "ALL_ARTICLE";
    public static final String KEY_FORSAERCH = "keyforsearch";
    public static final String KEYWORD = "keyword";
    public static final String TID = "tid";
    public static final String CID = "cid";

    /**
     * 缓存key
     */
    private static final String CACHE_KEY = "cache_key_all_article";
    private String mKeyword;
    /**
     * -1 means no type or category filter was given.
     */
    private int typeId = -1;
    private int cid = -1;
    private boolean forSaerch;

    public void searchKeyword(String keyword) {
        searchKeyword(keyword, -1, -1);
    }

    public void searchKeyword(String keyword, int typeId) {
        searchKeyword(keyword, typeId, -1);
    }

    /**
     * Values are stored before the isAdded check, so an early call still records the query but
     * loads nothing; initViews later replaces them whenever arguments exist.
     */
    public void searchKeyword(String keyword, int typeId, int cid) {
        this.mKeyword = keyword;
        this.typeId = typeId;
        this.cid = cid;
        if (!isAdded()) {
            return;
        }
        // Old rows are dropped before the reload so results of the previous query do not show
        // under the loading state.
        mAdapter.clear();
        // loading state
        mErrorLayout.setErrorType(AHErrorLayout.NETWORK_LOADING);
        refreshAnyway();
    }

    @Override
    protected void initViews(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            forSaerch = arguments.getBoolean(KEY_FORSAERCH,false);
            mKeyword = arguments.getString(KEYWORD);
            typeId = arguments.getInt(TID, -1);
            cid = arguments.getInt(CID, -1);
        }
        super.initViews(view);
    }

    @Override
    protected void sendRequestData() {
        // TextUtils.isEmpty treats null and "" alike, so both take the plain list request.
        if (TextUtils.isEmpty(mKeyword)) {
            ArticleApi.getArticleList(mCurrentPage,76,1,mHandler);
        }else {
            // Non-positive ids are replaced: typeId -1 and cid 0 send type 1 and cid -1.
            ArticleApi.getSearchList(mKeyword, typeId > 0 ? typeId : 1,mCurrentPage, cid > 0 ? cid : -1,  mHandler);
        }
    }

    @Override
    protected String getCacheKey() {
        if (forSaerch) {
            //这里搜索屏蔽缓存
            return null;
        }
        // Each keyword gets its own entry; a null keyword gives "cache_key_all_article_null"
        // through string concatenation.
        return CACHE_KEY + "_" + mKeyword;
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
        // The list position is shifted down by one before the lookup; a null article skips every
        // follow-up step.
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
        MobclickAgent.onPageStart(SCREEN_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SCREEN_PAGE);
    }
}
