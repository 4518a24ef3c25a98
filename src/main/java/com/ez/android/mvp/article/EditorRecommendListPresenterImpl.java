package com.ez.android.mvp.article;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.BaseListClientPresenterImpl;
import com.ez.android.modeV2.GrouponArticle;

/**
 * EditorRecommendListPresenterImpl
 */
public class EditorRecommendListPresenterImpl extends BaseListClientPresenterImpl<GetBaseListResult<GrouponArticle>, GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>, EditorRecommendListView> implements EditorRecommendListPresenter {

}
