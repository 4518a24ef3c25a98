/*
 * Contract for the groupon list presenter: list loading comes from BaseListClientPresenter, and
 * requestFilterInfo is added to fetch filters for the view's filter bar.
 */
package com.ez.android.mvp.article;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.BaseListClientPresenter;
import com.ez.android.modeV2.GrouponArticle;

/**
 * GrouponListPresenter
 */
public interface GrouponListPresenter extends BaseListClientPresenter<GetBaseListResult<GrouponArticle>, GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>, GrouponListView> {
    void requestFilterInfo();
}
