/*
 * View contract for the favourite shops list; executeOnUnFavorite receives the shop after the
 * presenter has flipped its favourite flag.
 */
package com.ez.android.mvp.user;

import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseArrayListResult;
import com.ez.android.base.mvp.BaseListClientView;
import com.ez.android.modeV2.Shop;

public interface FavoriteShopView
        extends BaseListClientView<GetBaseArrayListResult<Shop>, GetBaseListResultClientResponse<GetBaseArrayListResult<Shop>>> {

    void executeOnUnFavorite(Shop shop);
}
