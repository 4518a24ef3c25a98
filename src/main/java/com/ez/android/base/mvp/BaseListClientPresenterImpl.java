/*
 * requestList is the entry point: it may first replay a cached page 1 through showResponse, then
 * subscribes to the view's request. onNext sends a good answer to showResponse and a bad one to
 * executeOnLoadError. onError turns the throwable into a code and a message. Every callback checks
 * isViewAttached again, because the view can be detached while the request runs. Only non-empty
 * first pages are saved to the cache.
 */
package com.ez.android.base.mvp;

import android.text.TextUtils;

import com.ez.android.api.IPagerResult;
import com.ez.android.api.response.GetBaseListResultClientResponse;
import com.ez.android.cache.CacheManager;
import com.google.gson.Gson;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.telvitia.common.kit.log.TLog;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the pages of a list view: the view's request observable runs on the io scheduler and its
 * answer is delivered on the main thread. Page 1 of a view that keeps a cache is stored (as the
 * response's JSON, under the view's key, expiry and type) and, unless the load is forced, shown
 * from the cache before the request answers.
 */
public class BaseListClientPresenterImpl<RESULT extends IPagerResult,
        RESP extends GetBaseListResultClientResponse<RESULT>,
        V extends BaseListClientView<RESULT, RESP>>
        extends MvpBasePresenter<V> implements BaseListClientPresenter<RESULT, RESP, V> {

    private static final String TAG = "BaseListClientPresenter";

    /**
     * @param forceUpdate true skips the cached copy (the bases pass their forceUpdate flag here)
     */
    @Override
    public void requestList(final boolean isRefresh, boolean forceUpdate, final int page) {
        // Without an attached view there is neither a cache read nor a request.
        if (!isViewAttached()) return;
        final V view = getView();
        // The cached copy is shown synchronously, before the request is subscribed, so it always
        // appears before the network answer.
        if (page <= 1 && !forceUpdate) {
            deliverCache(view, isRefresh);
        }
        // The request runs on the io scheduler, and the callbacks run on the main thread, where
        // the view may be touched.
        view.getRequestObservable(view.createApiService(), page, view.getPageSize())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RESP>() {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().executeOnLoadFinish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.error(TAG, "load page " + page + " failed: " + e);
                        if (!isViewAttached()) return;
                        V v = getView();
                        // Example: an HTTP 404 gives code 404, and any other kind of exception
                        // gives 500.
                        int code = e instanceof HttpException ? ((HttpException) e).code() : 500;
                        // A null message for network and HTTP failures lets the view choose its
                        // own text; the fragment base then picks the no-internet or server-error
                        // text.
                        String message = e instanceof IOException || e instanceof HttpException ? null : e.getMessage();
                        v.executeOnLoadError(message, code, page, false);
                        // onCompleted does not follow onError, so executeOnLoadFinish is called
                        // here instead.
                        v.executeOnLoadFinish();
                    }

                    @Override
                    public void onNext(RESP response) {
                        if (!isViewAttached()) return;
                        V v = getView();
                        // A missing or not-ok answer is reported with the server's code, or 500
                        // when the answer is null; executeOnLoadFinish still comes from
                        // onCompleted.
                        if (response == null || !response.isOk()) {
                            v.executeOnLoadError(response == null ? null : response.getMessage(),
                                    response == null ? 500 : response.getCode(), page, false);
                            return;
                        }
                        // Only first pages that held rows are saved, so an empty answer never
                        // replaces a cached list.
                        if (showResponse(v, response, page, isRefresh) && page <= 1) {
                            saveCache(v, response);
                        }
                    }
                });
    }

    /**
     * Shows one answer; false when it held no rows.
     */
    protected boolean showResponse(V view, RESP response, int page, boolean isRefresh) {
        // A view override comes first; otherwise custom pager data is preferred over getData().
        IPagerResult data = view.getGenerateUIData(response);
        if (data == null) {
            data = response.getCustomPagerData() != null ? response.getCustomPagerData() : response.getData();
        }
        if (data == null || data.isLoadEmpty()) {
            // The empty page still goes to executeOnLoadData, so page 1 clears the old rows and
            // the last-page check sets the adapter state.
            view.executeOnLoadData(page, new EmptyPage(), isRefresh);
            if (page <= 1) {
                view.showEmpty(view.getListEmpty());
            }
            return false;
        }
        // The content state is shown before the rows are added.
        view.showContent();
        view.executeOnLoadData(page, data, isRefresh);
        return true;
    }

    private void deliverCache(V view, boolean isRefresh) {
        String key = view.getCacheKey();
        // Both the flag and a non-empty key are needed before the cache is read.
        if (!view.isNeedCacheData() || TextUtils.isEmpty(key)) return;
        String cache = CacheManager.getCacheData(key);
        if (TextUtils.isEmpty(cache)) return;
        try {
            RESP response = view.parseCacheData(cache);
            if (response != null && response.isOk()) {
                // The cached answer is always shown as page 1.
                showResponse(view, response, 1, isRefresh);
            }
        } catch (Exception e) {
            // A broken or unparsable entry is only logged, so the request that follows still runs.
            TLog.error(TAG, "bad cache " + key + ": " + e);
        }
    }

    private void saveCache(V view, RESP response) {
        String key = view.getCacheKey();
        if (!view.isNeedCacheData() || TextUtils.isEmpty(key)) return;
        // getBytes() uses the platform default charset, which on Android is UTF-8, matching how
        // getCacheData decodes the bytes.
        CacheManager.setCache(key, new Gson().toJson(response).getBytes(), view.getCacheExpire(), view.getCacheType());
    }

    /**
     * A page past the last one: no rows.
     */
    private static class EmptyPage implements IPagerResult {
        @Override public java.util.List getLoadItems() { return new java.util.ArrayList(); }
        @Override public long getAllCount() { return 0; }
        @Override public int getPageSize() { return 0; }
        @Override public int getLoadPageSize() { return 0; }
        @Override public boolean isLoadEmpty() { return true; }
        @Override public boolean isLoaded() { return false; }
    }
}
