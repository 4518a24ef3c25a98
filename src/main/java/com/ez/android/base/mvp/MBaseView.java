package com.ez.android.base.mvp;

import com.ez.android.api.ApiService;
import com.midatia.common.base.mvp.BaseLceView;

/**
 * View of the app's presenters: the LCE states, the wait dialog and the Retrofit services.
 */
public interface MBaseView extends BaseLceView {

    /**
     * The app's main API on its default host.
     */
    ApiService createApiService();
}
