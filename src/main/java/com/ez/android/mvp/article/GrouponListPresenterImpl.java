/*
 * Adds filter loading to the shared list presenter: requestFilterInfo fetches groupon filters and
 * tells the view to show or hide its filter bar.
 */
package com.ez.android.mvp.article;

import com.ez.android.api.ApiService;
import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.response.GetGrouponFilterResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.BaseListClientPresenterImpl;
import com.ez.android.modeV2.GrouponArticle;

/**
 * GrouponListPresenterImpl
 */
public class GrouponListPresenterImpl extends BaseListClientPresenterImpl<GetBaseListResult<GrouponArticle>, GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>, GrouponListView> implements GrouponListPresenter {

    @Override
    public void requestFilterInfo() {
        if(!isViewAttached()) {
            return;
        }
        final GrouponListView view = getView();
        // The callbacks use the view captured here, but only after checking isViewAttached again.
        view.createApiService(ApiService.class).getGrouponFilter(1).enqueue(new BaseCallbackClient<GetGrouponFilterResponse>() {
            @Override
            public void onSuccess(GetGrouponFilterResponse response) {
                if(!isViewAttached()) {
                    return;
                }
                // Null or empty filter data hides the bar instead of showing an empty one; a
                // non-empty list is passed on as is.
                if(response.getData() == null || response.getData().size() <= 0) {
                    view.hideFilterBar();
                } else {
                    view.showFilterBar(response.getData());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if(!isViewAttached()) {
                    return;
                }
                // A failed request also hides the bar, so the bar shows only after a successful
                // response with at least one filter.
                view.hideFilterBar();
            }
        });
    }
}
