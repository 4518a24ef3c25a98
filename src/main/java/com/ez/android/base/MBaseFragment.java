/*
 * Supplies the Retrofit services of a fragment: each call passes the service class and
 * API_BASE_URL to HttpUtils.createApi, without asking the host activity. The no-argument form
 * gives ApiService, which the list presenter passes to getRequestObservable.
 */
package com.ez.android.base;

import com.ez.android.api.ApiService;
import com.ez.android.api.HttpUtils;
import com.ez.android.base.mvp.MBasePresenter;
import com.ez.android.base.mvp.MBaseView;
import com.midatia.common.base.BaseLceFragment;

/**
 * Fragment base of the app on the library's LCE fragment; its Retrofit services talk to the app's
 * API host through {@link HttpUtils}, also when the host activity is no MBaseActivity.
 */
public abstract class MBaseFragment<V extends MBaseView, P extends MBasePresenter<V>>
        extends BaseLceFragment<V, P> implements MBaseView {

    @Override
    public ApiService createApiService() {
        return createApiService(ApiService.class);
    }

    @Override
    public <T> T createApiService(Class<T> service) {
        return HttpUtils.createApi(HttpUtils.API_BASE_URL, service);
    }
}
