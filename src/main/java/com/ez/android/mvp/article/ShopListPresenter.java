/*
 * Declares the Shop list presenter: inherited list loading plus a shop favorite toggle and an
 * app-share report.
 */
package com.ez.android.mvp.article;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.BaseListClientPresenter;
import com.ez.android.modeV2.Shop;

public interface ShopListPresenter extends BaseListClientPresenter<GetBaseListResult<Shop>, GetBaseListResultClientResponse<GetBaseListResult<Shop>>, ShopListView> {
    void requestFavorite(Shop shop);

    void requestShareApp();
}
