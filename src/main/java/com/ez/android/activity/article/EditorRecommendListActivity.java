/*
 * Shows editor-recommended articles as a one-column recycler list. Paging, loading and empty
 * states come from BaseRecyclerClientActivity, which calls getRequestObservable with the page
 * number and size. Each page comes from the article list endpoint with a fixed third argument of
 * 76. Tapping an item converts it to the older article model and opens it through ActivityHelper.
 */
package com.ez.android.activity.article;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.article.adapter.BaseArticleListAdapter;
import com.ez.android.api.ApiService;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.BaseRecyclerClientActivity;
import com.ez.android.modeV2.GrouponArticle;
import com.ez.android.mvp.article.EditorRecommendListPresenter;
import com.ez.android.mvp.article.EditorRecommendListPresenterImpl;
import com.ez.android.mvp.article.EditorRecommendListView;
import com.midatia.common.base.RecyclerBaseAdapter;

import rx.Observable;

/**
 * 编辑导购
 */

public class EditorRecommendListActivity extends BaseRecyclerClientActivity<GetBaseListResult<GrouponArticle>, GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>, EditorRecommendListView, EditorRecommendListPresenter> implements EditorRecommendListView {

    @Override
    public Observable<GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>> getRequestObservable(ApiService apiService, int curPage, int pageSize) {

        // The base class supplies curPage and pageSize; only the 76 is fixed here.
        return apiService.getArticleList(curPage, pageSize, 76);
    }

    @Override
    @NonNull
    public EditorRecommendListPresenter createPresenter() {
        return new EditorRecommendListPresenterImpl();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        setActionBarTitle("编辑导购");

    }

    /**
     * One span makes the recycler a single-column list.
     */
    protected int getSpanCount() {
        return 1;
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);

        // Items are cast to GrouponArticle. A null item is ignored.
        GrouponArticle articleV2 = (GrouponArticle) getAdapter().getItem(position);
        if (articleV2 != null) {
            ActivityHelper.goSmartArticle(this, articleV2.toOldArticle());
        }
    }

    @Override
    protected RecyclerBaseAdapter generateAdapter() {
        return new BaseArticleListAdapter();
    }

    @Override
    public String getListEmpty() {
        return "暂无相关信息~";
    }

}
