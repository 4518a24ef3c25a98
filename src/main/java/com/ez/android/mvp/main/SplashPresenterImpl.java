/*
 * Fetches the home advertisement settings when a view is attached. It stores the popup and
 * floating ads in application-wide state and then calls Application.sendIndexADBroadcast.
 */
package com.ez.android.mvp.main;

import com.ez.android.api.BaseCallbackClient;
import com.ez.android.api.response.GetIndexADResultResponse;
import com.ez.android.base.Application;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class SplashPresenterImpl extends MvpBasePresenter<SplashView> implements SplashPresenter {

    @Override
    public void requestIndex() {
        if (!isViewAttached()) {
            return;
        }
        final SplashView view = getView();

        view.createApiService().getIndexAD().enqueue(new BaseCallbackClient<GetIndexADResultResponse>() {
            @Override
            public void onSuccess(GetIndexADResultResponse result) {
                // Both data and adv must be present. Otherwise the stored ads are left as they
                // were and no broadcast is sent.
                if (result.getData() != null && result.getData().getAdv() != null) {
                    Application.setIndexAD(result.getData().getAdv().getIndexpopup());
                    Application.setIndexFloatAD(result.getData().getAdv().getIndexfloat());
                    Application.sendIndexADBroadcast();
                }
            }

            // Errors are dropped silently, so any ads stored earlier stay in place.
            @Override
            public void onError(int code, String message) {

            }
        });
    }
}
