/*
 * Declares the RebateGoods list presenter contract: the inherited list loading plus separate
 * requests for banners, categories and a recommended shop entry.
 */
package com.ez.android.mvp.article;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.BaseListClientPresenter;
import com.ez.android.modeV2.RebateGoods;

public interface JuHaoHuoPresenterV2 extends BaseListClientPresenter<GetBaseListResult<RebateGoods>, GetBaseListResultClientResponse<GetBaseListResult<RebateGoods>>, JuHaoHuoListViewV2> {
    void requestBanners();
    void requestCategory();
    void requestShopEntry();
}
