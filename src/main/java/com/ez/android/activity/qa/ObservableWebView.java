/*
 * Extends WebView and passes each scroll change on to one optional listener as the change in x and
 * y, not the absolute position. Only a single callback is kept, and setting a new one replaces the
 * old.
 */
package com.ez.android.activity.qa;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scroll changes (the deltas since the last change) to a callback.
 */
public class ObservableWebView extends WebView {

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            // Sends the deltas: scrolling from top 100 to top 160 reports dy = 60, and scrolling
            // back reports -60. With no callback set, nothing is reported.
            mOnScrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }

    /**
     * Passing null stops the reports.
     */
    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }
}
