package com.midatia.common.base;

import android.view.View;

/**
 * Contract for switching among loading, content, error and empty states.
 */
public interface ILCEView {
    /**
     * Hide loading view;
     */
    void hide(View loadingView);

    /**
     * Hide loading view;
     */
    void hide();

    /**
     * Show loading view;
     */
    void showLoading(View loadingView);

    /**
     * Show loading view;
     */
    void showLoading();

    /**
     * Show an error view and display the message;
     *
     * @param message a content message;
     */
    void showError(String message, final int retryTag);

    /**
     * Show error view with retry button,must use RetryTag to retry
     *
     * @param errorView to show if something is wrong
     * @param message   a content message;
     */
    void showError(View errorView, String message, final int retryTag);

    /**
     * Show an empty view and display the message;
     *
     * @param message a content message;
     */
    void showEmpty(String message);

    /**
     * Show the given empty view and display the message;
     *
     * @param emptyView to show when there is no content
     * @param message   a content message;
     */
    void showEmpty(View emptyView, String message);

    /**
     * @return whether or not loading is being displayed;
     */
    boolean isLoading();
}
