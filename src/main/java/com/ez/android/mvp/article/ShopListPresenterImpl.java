/*
 * Adds two actions to the inherited Shop list loading: toggling a shop's favorite state and
 * reporting an app share. Both read the access token from Application. Both show a failed
 * request's message as a short toast.
 */
package com.ez.android.mvp.article;

import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.EmptyResultClientResponse;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.response.ShareAppResultResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.Application;
import com.ez.android.base.mvp.BaseListClientPresenterImpl;
import com.ez.android.modeV2.Shop;

public class ShopListPresenterImpl extends BaseListClientPresenterImpl<GetBaseListResult<Shop>, GetBaseListResultClientResponse<GetBaseListResult<Shop>>, ShopListView> implements ShopListPresenter {

    @Override
    public void requestFavorite(final Shop item) {
        if (!isViewAttached())
            return;

        final ShopListView view = getView();

        // The flag sent is the shop's current state: 1 when favorited, 0 for any other value. The
        // kind string is fixed.
        view.createApiService()
                .favoriteOrNoShop(Application.getAccessToken(), Application.getUID(), item.getId(), "dealer", item.getFavorite() == 1 ? 1 : 0)
                .enqueue(new BaseCallbackClient<EmptyResultClientResponse>() {
                    @Override
                    public void onSuccess(EmptyResultClientResponse response) {
                        if (!isViewAttached())
                            return;

                        // After success the local state flips: 0 becomes 1 and any other value
                        // becomes 0. For example, a favorited shop sends 1 and ends at 0.
                        item.setFavorite(item.getFavorite() == 0 ? 1 : 0);
                        view.executeOnFavorite(item);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!isViewAttached())
                            return;

                        Application.showToastShort(message);
                    }
                });
    }

    @Override
    public void requestShareApp() {
        if (!isViewAttached())
            return;

        final ShopListView view = getView();

        view.createApiService()
                .shareApp(2, Application.getAccessToken())
                .enqueue(new BaseCallbackClient<ShareAppResultResponse>() {
                    @Override
                    public void onSuccess(ShareAppResultResponse response) {
                        if (!isViewAttached())
                            return;

                        // A toast with the reward amount appears only when that amount is
                        // positive, but the user's coin balance is updated on every success.
                        if (response.getData().getMoney() > 0)
                            Application.showToastShort("恭喜通过分享获得" + response.getData().getMoney() + "个EZ币~");

                        Application.updateEZ2User(response.getData().getEzb());
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!isViewAttached())
                            return;

                        Application.showToastShort(message);
                    }
                });
    }
}
