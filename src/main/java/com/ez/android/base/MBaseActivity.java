/*
 * Supplies the Retrofit services of an activity: each call passes the service class and
 * API_BASE_URL to HttpUtils.createApi. The no-argument form asks for ApiService, which is the
 * service the list presenter hands to getRequestObservable.
 */
package com.ez.android.base;

import com.ez.android.api.ApiService;
import com.ez.android.api.HttpUtils;
import com.ez.android.base.mvp.MBasePresenter;
import com.ez.android.base.mvp.MBaseView;
import com.midatia.common.base.BaseLceActivity;

/**
 * Activity base of the app: the library's LCE activity whose Retrofit services talk to the app's
 * API host through {@link HttpUtils}.
 */
public abstract class MBaseActivity<V extends MBaseView, P extends MBasePresenter<V>>
        extends BaseLceActivity<V, P> implements MBaseView {

    @Override
    public ApiService createApiService() {
        return createApiService(ApiService.class);
    }

    @Override
    public <T> T createApiService(Class<T> service) {
        return HttpUtils.createApi(HttpUtils.API_BASE_URL, service);
    }
}
