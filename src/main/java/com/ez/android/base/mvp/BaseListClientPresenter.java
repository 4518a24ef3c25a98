package com.ez.android.base.mvp;

import com.ez.android.api.IPagerResult;
import com.ez.android.api.response.GetBaseListResultClientResponse;

/**
 * Presenter that loads the pages of a {@link BaseListClientView}.
 */
public interface BaseListClientPresenter<RESULT extends IPagerResult,
        RESP extends GetBaseListResultClientResponse<RESULT>,
        V extends BaseListClientView<RESULT, RESP>> extends MBasePresenter<V> {

    /**
     * Loads the page; with isCache the first page is shown from the cache before the request
     * when the view keeps a cache.
     */
    void requestList(boolean isRefresh, boolean isCache, int page);
}
