/*
 * Callbacks and settings the list presenter needs from its view. The view builds the request for a
 * page and gives the page size and cache settings. It receives the outcome through
 * executeOnLoadData, executeOnLoadError, showEmpty and executeOnLoadFinish.
 */
package com.ez.android.base.mvp;

import com.ez.android.api.ApiService;
import com.ez.android.api.IPagerResult;
import com.ez.android.api.response.GetBaseListResultClientResponse;

import rx.Observable;

/**
 * View of a paged list: it supplies the request of a page and the cache settings, and shows the
 * pages the presenter loads.
 */
public interface BaseListClientView<RESULT extends IPagerResult, RESP extends GetBaseListResultClientResponse<RESULT>>
        extends MBaseView {

    /**
     * The presenter calls this once per requestList, passing the view's own createApiService() and
     * getPageSize().
     */
    Observable<RESP> getRequestObservable(ApiService api, int page, int pageSize);

    void refresh();

    int getPageSize();

    void showEmpty(String message);

    /**
     * Text of the empty page.
     */
    String getListEmpty();

    void executeOnLoadData(int currentPage, IPagerResult result, boolean isRefresh);

    void executeOnLoadError(String message, int errCode, int currentPage, boolean fromCache);

    /**
     * The page to show for a response, or null to show the response's own data.
     */
    IPagerResult getGenerateUIData(RESP response);

    boolean isNeedCacheData();

    String getCacheKey();

    long getCacheExpire();

    int getCacheType();

    /**
     * If this throws, the presenter logs the error and skips the cached copy.
     */
    RESP parseCacheData(String cacheData);

    void executeOnLoadFinish();
}
