/*
 * Keeps one boolean state and draws it as a rounded track with a round knob. Taps go through a
 * click listener set in the constructor. When a listener is present, a tap does not change the
 * state: the listener receives the opposite of the current state and must call setOn for the view
 * to change.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * iOS-style switch. A tap reports the requested state to the listener, which decides and calls
 * setOn; without a listener the switch flips itself.
 */
public class ShSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean on);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Current state. It changes only through setOn, which also redraws.
     */
    private boolean mOn;
    private OnSwitchStateChangeListener mListener;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSwitchStateChange(!mOn);
                } else {
                    setOn(!mOn);
                }
            }
        });
    }

    /**
     * Does not notify the listener, so a listener may call it from its own callback without
     * looping.
     */
    public void setOn(boolean on) {
        mOn = on;
        invalidate();
    }

    public boolean isOn() {
        return mOn;
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 52 by 32 dp, and resolveSize honours an exact or at-most size from the parent;
        // e.g. at density 2 the default is 104 by 64 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        mRect.set(0, 0, getWidth(), h);
        mPaint.setColor(mOn ? 0xFFD83A3A : 0xFFDDDDDD);
        // A corner radius of half the height makes both ends of the track fully round.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        // The knob is centred h/2 from the left edge when off or from the right edge when on. Its
        // radius is 2 px less than half the height, so a rim of track shows around it; e.g. a
        // height of 64 gives radius 30 at x 32, or at width minus 32.
        canvas.drawCircle(mOn ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, mPaint);
    }
}
