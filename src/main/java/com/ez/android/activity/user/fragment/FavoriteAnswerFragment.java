/*
 * Shows the user's favorited answers as a paged list run by SimpleBaseListClientFragment.
 * getRequestObservable returns the Rx request for a given page and page size, and generateAdapter
 * supplies FavoriteAnswerAdapter rows. Tapping a row opens the detail page of the question that
 * the answer belongs to.
 */
package com.ez.android.activity.user.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ez.android.activity.qa.QuestionDetailActivity;
import com.ez.android.activity.user.adapter.FavoriteAnswerAdapter;
import com.ez.android.api.ApiService;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseArrayListResult;
import com.ez.android.base.Application;
import com.ez.android.base.SimpleBaseListClientFragment;
import com.ez.android.modeV2.FavoriteItem;
import com.midatia.common.base.ListBaseAdapter;

import rx.Observable;

public class FavoriteAnswerFragment extends SimpleBaseListClientFragment<GetBaseArrayListResult<FavoriteItem>, GetBaseListResultClientResponse<GetBaseArrayListResult<FavoriteItem>>>{
    /**
     * 请求数据
     * @return
     */
    @Override
    public Observable<GetBaseListResultClientResponse<GetBaseArrayListResult<FavoriteItem>>> getRequestObservable(ApiService service, int page, int pageSize) {
        // The access token and UID are read from Application on every call, and the literal
        // "answer" is passed as the favorite type argument.
        return service.getFavoriteAnswerList(page, pageSize, Application.getAccessToken(), Application.getUID(), "answer");
    }

    @Override
    protected ListBaseAdapter generateAdapter() {
        return new FavoriteAnswerAdapter();
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The click position is used directly as the adapter index. A null item is skipped, so no
        // screen opens.
        final FavoriteItem item = (FavoriteItem) getAdapter().getItem(position);
        if (item != null){
            QuestionDetailActivity.showDetail(getActivity(), item.getQuestion_id());
        }
    }

    @Override
    public String getListEmpty() {
        return "您还未收藏任何问题哦~";
    }

    @Override
    protected boolean needDivider() {
        return false;
    }
}
