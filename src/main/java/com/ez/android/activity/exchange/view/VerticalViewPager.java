/*
 * Wraps the base pager's horizontal paging so that it looks and feels vertical, using two parts
 * that must agree on the same mapping. The page transformer moves every page, and swapXY maps
 * every touch before the base class reads it. On the intercept path the event is swapped back
 * afterwards because the same object then goes on to child views.
 */
package com.ez.android.activity.exchange.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages vertically: each page is shifted back horizontally and moved vertically,
 * and touch events have their x and y swapped before the horizontal pager logic sees them.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Position is the page's offset in page widths. For the next page (position 1),
        // translationX of minus one width cancels the base pager's sideways placement, and
        // translationY of one height puts the page a screen below.
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Maps y across the height onto x across the width, and x across the width onto y across the
     * height, changing the event in place. For a 1080x1920 view, a touch at (540, 480) becomes
     * (270, 960). A zero-sized view leaves the event as it is, which also avoids dividing by zero.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // A second swap gives back the original coordinates, so children that still receive this
        // event see true positions.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is consumed here, so it is not swapped back.
        return super.onTouchEvent(swapXY(ev));
    }
}
