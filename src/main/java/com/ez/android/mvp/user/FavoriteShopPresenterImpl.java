/*
 * Removes a shop from the user's favourites, on top of the inherited paged shop-list loading. The
 * request sends the shop id with the fixed type "dealer" and flag 1. On success the Shop object
 * passed in is changed in place and handed to executeOnUnFavorite. On failure only a toast
 * appears.
 */
package com.ez.android.mvp.user;

import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.EmptyResultClientResponse;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.result.GetBaseArrayListResult;
import com.ez.android.base.Application;
import com.ez.android.base.mvp.BaseListClientPresenterImpl;
import com.ez.android.modeV2.Shop;

public class FavoriteShopPresenterImpl
        extends BaseListClientPresenterImpl<GetBaseArrayListResult<Shop>, GetBaseListResultClientResponse<GetBaseArrayListResult<Shop>>, FavoriteShopView>
                implements FavoriteShopPresenter {
    @Override public void requestUnFavoriteShop(final Shop shop) {
        if (!isViewAttached()) return;
        final FavoriteShopView view = getView();
        view.createApiService()
                .favoriteOrNoShop(Application.getAccessToken(), Application.getUID(), shop.getShopid(), "dealer", 1)
                .enqueue(new BaseCallbackClient<EmptyResultClientResponse>() {
                    @Override public void onSuccess(EmptyResultClientResponse response) {
                        if (!isViewAttached()) return;
                        // The flag is toggled, not set: 0 becomes 1, and any other value (for
                        // example 1 or 2) becomes 0. The same Shop instance is mutated, so every
                        // holder of that reference sees the new value.
                        shop.setFavorite(shop.getFavorite() == 0 ? 1 : 0);
                        view.executeOnUnFavorite(shop);
                    }

                    @Override public void onError(int errorCode, String message) {
                        if (!isViewAttached()) return;
                        Application.showToastShort(message);
                    }
                });
    }
}
