package com.ez.android.mvp.article;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.BaseListClientPresenter;
import com.ez.android.modeV2.GrouponArticle;

/**
 * EditorRecommendListPresenter
 */
public interface EditorRecommendListPresenter extends BaseListClientPresenter<GetBaseListResult<GrouponArticle>, GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>, EditorRecommendListView> {

}
