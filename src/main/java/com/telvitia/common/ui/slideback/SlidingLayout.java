/*
 * Exposes the midatia swipe-back container in the telvitia package; its three constructors pass
 * every argument unchanged to the matching parent constructor.
 */
package com.telvitia.common.ui.slideback;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The swipe-back container under its telvitia name; see
 * {@link com.midatia.common.widget.swipeback.SlidingLayout}.
 */
public class SlidingLayout extends com.midatia.common.widget.swipeback.SlidingLayout {

    public SlidingLayout(Context context) {
        super(context);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
