/*
 * View contract for the groupon list: list display comes from BaseListClientView, plus showing the
 * filter bar with a list of filters or hiding it.
 */
package com.ez.android.mvp.article;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.BaseListClientView;
import com.ez.android.modeV2.GrouponArticle;
import com.ez.android.modeV2.GrouponFilter;

import java.util.List;

/**
 * GrouponListView
 */
public interface GrouponListView extends BaseListClientView<GetBaseListResult<GrouponArticle>, GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>> {
    /**
     * GrouponListPresenterImpl calls this only with a non-null, non-empty list.
     */
    void showFilterBar(List<GrouponFilter> filters);
    void hideFilterBar();
}
