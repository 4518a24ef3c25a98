/*
 * Backs the RebateGoods version of the list screen with three independent header requests:
 * banners, top categories and a recommended shop entry. Each follows the same guard, build,
 * enqueue and re-check pattern, so responses that arrive after the view detaches are ignored.
 * Unlike the banners, the category and shop paths hide nothing when data is missing. Each reports
 * to the view in its own way.
 */
package com.ez.android.mvp.article;

import com.ez.android.api.ApiService;
import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.GetBannerResultResponse;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.api.response.GetRebateCategoryResultReponse;
import com.ez.android.api.response.GetRecommendShopEntryResponse;
import com.ez.android.api.result.GetBaseListResult;
import com.ez.android.base.mvp.BaseListClientPresenterImpl;
import com.ez.android.modeV2.RebateGoods;

public class JuHaoHuoPresenterImplV2 extends BaseListClientPresenterImpl<GetBaseListResult<RebateGoods>, GetBaseListResultClientResponse<GetBaseListResult<RebateGoods>>, JuHaoHuoListViewV2> implements JuHaoHuoPresenterV2 {

    @Override
    public void requestBanners() {
        if(!isViewAttached())
            return;

        final JuHaoHuoListViewV2 view = getView();

        view.createApiService(ApiService.class)
                .getBanners(59)
                .enqueue(new BaseCallbackClient<GetBannerResultResponse>() {
                    @Override
                    public void onSuccess(GetBannerResultResponse response) {
                        if (!isViewAttached())
                            return;

                        // Banner handling matches the GrouponArticle presenter: a non-empty list
                        // is shown, otherwise the section is hidden.
                        if (response.getData().getItems() != null && response.getData().getItems().size() > 0)
                            view.showBanners(response.getData().getItems());
                        else
                            view.hideBanners();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!isViewAttached())
                            return;

                        view.hideBanners();

                    }
                });
    }

    @Override
    public void requestCategory() {
        if (!isViewAttached())
            return;

        final JuHaoHuoListViewV2 view = getView();

        view.createApiService(ApiService.class)
                .getRebateTopCategory(43)
                .enqueue(new BaseCallbackClient<GetRebateCategoryResultReponse>() {
                    @Override
                    public void onSuccess(GetRebateCategoryResultReponse reponse) {
                        if (!isViewAttached())
                            return;

                        // The item list is passed through exactly as returned, with no empty
                        // check, so the view decides what an empty or null list means.
                        view.executeOnLoadCategorySuccess(reponse.getData().getItems());
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (!isViewAttached())
                            return;

                        // Failures go to a dedicated callback instead of a hide call; the code and
                        // message are not passed on.
                        view.executeOnLoadCategoryError();
                    }
                });
    }

    @Override
    public void requestShopEntry() {
        if (!isViewAttached())
            return;

        final JuHaoHuoListViewV2 view = getView();

        view.createApiService(ApiService.class)
                .getRecommendShopEntry()
                .enqueue(new BaseCallbackClient<GetRecommendShopEntryResponse>() {
                    @Override
                    public void onSuccess(GetRecommendShopEntryResponse response) {
                        if (!isViewAttached())
                            return;

                        // Only the first shop is shown, even if more come back. With no data
                        // nothing is sent to the view, so it keeps whatever it showed before.
                        if (response.getData() != null && response.getData().getItems() != null && response.getData().getItems().size() > 0)
                            view.executeOnLoadShop(response.getData().getItems().get(0));
                    }

                    // A failed request leaves the view untouched; no callback or message follows
                    // the attachment check.
                    @Override
                    public void onError(int code, String message) {
                        if (!isViewAttached())
                            return;
                    }
                });
    }
}
