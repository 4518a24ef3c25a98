/*
 * Fixes the view and presenter type arguments to the plain list interfaces, so a subclass names
 * only RESULT and RESP. Its presenter is BaseListClientPresenterImpl, whose requestList does the
 * paging and caching.
 */
package com.ez.android.base;

import com.ez.android.api.IPagerResult;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.base.mvp.BaseListClientPresenter;
import com.ez.android.base.mvp.BaseListClientPresenterImpl;
import com.ez.android.base.mvp.BaseListClientView;

/**
 * List screen whose presenter only loads the pages; subclasses give the request and the adapter.
 */
public abstract class SimpleBaseListClientActivity<RESULT extends IPagerResult,
        RESP extends GetBaseListResultClientResponse<RESULT>>
        extends BaseListClientActivity<RESULT, RESP, BaseListClientView<RESULT, RESP>,
        BaseListClientPresenter<RESULT, RESP, BaseListClientView<RESULT, RESP>>> {

    @Override
    public BaseListClientPresenter<RESULT, RESP, BaseListClientView<RESULT, RESP>> createPresenter() {
        // Each call makes a new presenter; the diamond takes its three type arguments from the
        // return type.
        return new BaseListClientPresenterImpl<>();
    }
}
