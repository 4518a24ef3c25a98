/*
 * Static helpers that set the visibility of the loading, content and error views so that only the
 * chosen one shows. Every view is null-checked, so any of them may be null.
 */
package com.ez.android.activity.widget;

import android.view.View;

/**
 * Switches the three children of an LCE overlay (loading, content, error); the content view may
 * be null when the caller does not hand one over.
 */
public class LCEViewAnimator {

    /**
     * Private, so the class is used only through its static methods.
     */
    private LCEViewAnimator() {
    }

    public static void showLoading(View loadingView, View contentView, View errorView) {
        setVisibility(contentView, View.GONE);
        setVisibility(errorView, View.GONE);
        setVisibility(loadingView, View.VISIBLE);
    }

    public static void showErrorView(View loadingView, View contentView, View errorView) {
        setVisibility(contentView, View.GONE);
        setVisibility(loadingView, View.GONE);
        setVisibility(errorView, View.VISIBLE);
    }

    /** Hides the whole overlay (container) and its loading and error children, shows content. */
    public static void showContent(View container, View loadingView, View contentView, View errorView) {
        setVisibility(loadingView, View.GONE);
        setVisibility(errorView, View.GONE);
        setVisibility(container, View.GONE);
        setVisibility(contentView, View.VISIBLE);
    }

    /**
     * A null view is skipped silently, which lets callers pass null for views they do not have.
     */
    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
