/*
 * Declares the presenter contract for the GrouponArticle list screen. On top of the inherited list
 * loading, it adds separate requests for banners, newest groupon, the filter bar, editor picks and
 * entries, plus a favorite toggle for one item.
 */
package com.ez.android.mvp.article;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.BaseListClientPresenter;
import com.ez.android.modeV2.GrouponArticle;

public interface JuHaoHuoPresenter extends BaseListClientPresenter<GetBaseListResult<GrouponArticle>, GetBaseListResultClientResponse<GetBaseListResult<GrouponArticle>>, JuHaoHuoListView> {
    void requestBanners();
    void requestNewestGroupon();
    void requestFilterInfo();
    void requestEditorRecommend();
    void requestEntry();
    void requestFavoriteOrNot(GrouponArticle item);
}
