/*
 * Turns GestureDetector callbacks into calls on the GesturePlugin reached through GestureView,
 * covering confirmed single taps, double taps and scrolls. A scroll's direction is decided once
 * per touch sequence and stored in the view's shared scrollDirection. onDown resets that field,
 * and GestureView reads it on finger-up to end the scroll.
 */
package com.youku.player2.plugin.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.youku.log.DebugLog;

/**
 * This class analyzes the gestures, then calls the plugin accordingly.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final GestureView gestureView;

    GestureListener(final GestureView gestureView) {
        this.gestureView = gestureView;
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        DebugLog.d(_TAG, "GestureListener.onSingleTapUp()");
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
        DebugLog.d(_TAG, "GestureListener.onSingleTapConfirmed()");
        // Uses the confirmed tap rather than onSingleTapUp, so a double tap does not also fire a
        // single tap.
        this.gestureView.plugin.onSingleTap();
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        DebugLog.d(_TAG,"GestureListener.onDoubleTap");
        // If the plugin consumes the double tap, returning true ends handling, and otherwise the
        // detector's default result is returned.
        if (this.gestureView.plugin.onDoubleTap()) {
            return true;
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                            final float distanceX, final float distanceY) {
        // The direction is chosen only on the first scroll callback. It is horizontal when
        // |distanceX| > |distanceY|, and otherwise vertical, split by the half where the gesture
        // started. For a width of 1080, a start x of 700 > 540 gives 3, and a start x of 300 gives
        // 2.
        if (this.gestureView.scrollDirection == -1) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                this.gestureView.scrollDirection = 1;
                this.gestureView.plugin.onScrollStart(this.gestureView.scrollDirection);
            } else {
                if (e1.getX() > (this.gestureView.getInflatedView().getWidth() / 2)) {
                    this.gestureView.scrollDirection = 3;
                    this.gestureView.plugin.onScrollStart(this.gestureView.scrollDirection);
                } else {
                    this.gestureView.scrollDirection = 2;
                    this.gestureView.plugin.onScrollStart(this.gestureView.scrollDirection);
                }
            }
        }

        // Horizontal scrolls report distanceX and vertical ones report distanceY, truncated to
        // int, where GestureDetector distances are the previous position minus the current one.
        int value = (int) (this.gestureView.scrollDirection == 1 ? distanceX : distanceY);
        this.gestureView.plugin.onScroll(this.gestureView.scrollDirection, value);
        return true;
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        // Clears the direction so that each new touch decides it afresh, and returning true lets
        // the detector keep receiving this touch sequence.
        this.gestureView.scrollDirection = -1;
        return true;
    }

    private static final String _TAG = "GestureView";
}
