/*
 * Mosby view contract for screens that switch between loading, content, empty and error states and
 * get data by refresh or by paging with loadMore.
 */
package com.midatia.common.base.mvp;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * View with loading, content, empty and error states and paged loading.
 */
public interface TMvpLceView extends MvpView {

    void showLoading();

    void showContent();

    void showEmpty(String msg);

    void showError(String errorMsg, int errorCode);

    void refresh(boolean pullToRefresh);

    /**
     * forceUpdate is a second flag alongside pullToRefresh for the same refresh request.
     */
    void refresh(boolean pullToRefresh, boolean forceUpdate);

    void loadMore();

    void executeOnLoadFinish();
}
