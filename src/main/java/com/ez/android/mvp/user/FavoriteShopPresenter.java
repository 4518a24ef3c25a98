/*
 * Presenter contract for the user's favourite shops list, paged by the base presenter, with one
 * extra request that drops a shop from favourites.
 */
package com.ez.android.mvp.user;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseArrayListResult;
import com.ez.android.base.mvp.BaseListClientPresenter;
import com.ez.android.modeV2.Shop;

public interface FavoriteShopPresenter
        extends BaseListClientPresenter<GetBaseArrayListResult<Shop>, GetBaseListResultClientResponse<GetBaseArrayListResult<Shop>>, FavoriteShopView> {
    void requestUnFavoriteShop(Shop shop);
}
