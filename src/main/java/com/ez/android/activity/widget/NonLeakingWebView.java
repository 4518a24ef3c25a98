/*
 * Passes the application context up to WebView in both constructors. On destroy it detaches itself
 * from its parent before the WebView is torn down.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView created on the application context, so a WebView kept alive by the engine does not hold
 * on to the activity that made it.
 */
public class NonLeakingWebView extends WebView {

    public NonLeakingWebView(Context context) {
        super(context.getApplicationContext());
    }

    public NonLeakingWebView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
    }

    @Override
    public void destroy() {
        // Removing the view first makes the parent drop its reference before the engine is
        // destroyed.
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        super.destroy();
    }
}
