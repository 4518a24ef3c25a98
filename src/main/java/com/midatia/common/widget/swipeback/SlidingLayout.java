/*
 * SlidingPaneLayout subclass used as a swipe-back container. It adds only the three constructors,
 * an empty listener base class and a redirect of the shadow setter.
 */
package com.midatia.common.widget.swipeback;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;

/**
 * Swipe-back container: the first child is the preview of the page below, the second the
 * activity content, which the user drags to the right to close the screen.
 */
public class SlidingLayout extends SlidingPaneLayout {

    /**
     * Listener with empty defaults; override what is needed.
     */
    public static class SimpleSlideListener extends SlidingPaneLayout.SimplePanelSlideListener {
    }

    public SlidingLayout(Context context) {
        super(context);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setShadowResource(int resId) {
        // Routes the deprecated single-side setter to the left shadow, the edge of the content
        // pane that is exposed as it is dragged to the right.
        setShadowResourceLeft(resId);
    }
}
