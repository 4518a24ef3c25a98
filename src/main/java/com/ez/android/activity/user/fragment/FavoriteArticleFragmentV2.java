/*
 * Shows favorited articles of one favorite type in a paged list run by
 * SimpleBaseListClientFragment. instance() stores the type as a fragment argument, onCreate reads
 * it back, and getRequestObservable sends it with each page request. FavoriteArticleAdapterV2
 * displays the ArticleV2 rows. A tap converts the item to the older Article model, so the shared
 * article navigation can open it.
 */
package com.ez.android.activity.user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.ActivityHelper;
import com.ez.android.activity.user.adapter.FavoriteArticleAdapterV2;
import com.ez.android.api.ApiService;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.Application;
import com.ez.android.base.SimpleBaseListClientFragment;
import com.ez.android.modeV2.ArticleV2;
import com.midatia.common.base.ListBaseAdapter;

import rx.Observable;

/**
 * 收藏文章的Fragment
 * 
 */
public class FavoriteArticleFragmentV2 extends SimpleBaseListClientFragment<GetBaseListResult<ArticleV2>, GetBaseListResultClientResponse<GetBaseListResult<ArticleV2>>>{
    private static final String KEY_TYPE = "key_type";
    /**
     * Favorite type sent to the server. It is set in onCreate, so it holds the real value only
     * after that callback.
     */
    private int type;

    /**
     * 新建实例
     * @param type   收藏类型
     * @return
     */
    public static FavoriteArticleFragmentV2 instance(int type) {
        FavoriteArticleFragmentV2 fragment = new FavoriteArticleFragmentV2();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced here, so the fragment must be built through instance() or
        // be given arguments some other way. A missing key falls back to type 1.
        type = getArguments().getInt(KEY_TYPE, 1);
    }

    /**
     * 请求数据
     * @return
     */
    @Override
    public Observable<GetBaseListResultClientResponse<GetBaseListResult<ArticleV2>>> getRequestObservable(ApiService service, int page, int pageSize) {
        return service.getFavoriteArticleList(page, pageSize, Application.getAccessToken(), Application.getUID(), type);
    }

    @Override
    protected ListBaseAdapter generateAdapter() {
        return new FavoriteArticleAdapterV2();
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The position is used as the adapter index with no offset, unlike the older favorite
        // fragments.
        ArticleV2 item = (ArticleV2) getAdapter().getItem(position);
        if (item != null){
            ActivityHelper.goSmartArticle(getActivity(), item.toOldArticle());
        }
    }

    @Override
    public String getListEmpty() {
        return "暂无相关收藏哦~";
    }

    @Override
    protected boolean needDivider() {
        return false;
    }
}
