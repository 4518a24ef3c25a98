/*
 * Lazily inflated touch layer that feeds single-finger events to a GestureDetector with a
 * GestureListener, while handling two-finger pinches itself. The pinch start and end distances
 * decide the zoom direction, which is reported to GesturePlugin.onScaleEnd. The scrollDirection
 * field is shared with GestureListener, which sets it during a scroll, and it is read here on
 * finger-up to end that scroll.
 */
package com.youku.player2.plugin.gesture;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;

public class GestureView extends LazyInflatedView implements View.OnTouchListener {
    // -1: not decided yet, 1: horizontal, 2: vertical on the left half, 3: vertical on the right half
    int scrollDirection;
    GesturePlugin plugin;
    /**
     * Created in onInflate, which installs the touch listener, so the detector exists before any
     * touch event arrives.
     */
    private GestureDetector gestureDetector;
    /**
     * Set on each ACTION_DOWN and cleared when a two-finger pinch ends. While it is false,
     * single-finger events bypass the detector until the next down.
     */
    private boolean twoFingerActive;
    /**
     * Distance between the first two pointers at the moment the second finger went down.
     */
    private double pinchStartDistance;

    public GestureView(Activity activity, ILMLayerManager<ViewGroup> layerManager, String lazyViewId) {
        super(activity, layerManager, lazyViewId);
    }

    @Override
    public ViewPlaceholder onCreateView(Context context) {
        return new ViewPlaceholder(context, R.layout.player_gesture_view);
    }

    public void setPlugin(GesturePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    protected void onInflate(final View view) {
        final Context context = this.getContext();
        this.gestureDetector = new GestureDetector(context, new GestureListener(this));
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Three or more fingers are not handled at all.
        if (event.getPointerCount() >= 3) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.twoFingerActive = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Ends a scroll only if GestureListener picked a direction during this touch, because
            // plain taps leave the direction at -1.
            if (scrollDirection != -1) {
                plugin.onScrollEnd(scrollDirection);
            }
        }

        // A second finger going down starts a pinch, and two-finger events are consumed here
        // without reaching the detector.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN && 2 == event.getPointerCount()) {
            pinchStartDistance = pinchDistance(event);
            return true;
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP && 2 == event.getPointerCount()) {
            this.twoFingerActive = false;
            // zoomIn is true when the fingers end farther apart, so a start of 200 px and an end
            // of 350 px gives true.
            plugin.onScaleEnd(pinchDistance(event) > pinchStartDistance);
            return true;
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE && 2 == event.getPointerCount()) {
            return true;
        } else if (!twoFingerActive) {
            return false;
        }
        return this.gestureDetector.onTouchEvent(event);
    }

    private double pinchDistance(MotionEvent event) {
        // Euclidean distance between pointer 0 and pointer 1.
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }
}
