/*
 * Draws itself as a rounded track with a round knob. mChecked is the whole state: onDraw reads it
 * and onClick flips it.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off slide switch. A tap flips it and reports the new state with the key it was registered
 * under; setChecked changes the state without reporting.
 */
public class AHSlipButton extends View implements View.OnClickListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private String mKey;
    private OnChangedListener mListener;

    public AHSlipButton(Context context) {
        this(context, null);
    }

    public AHSlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself as its own click listener, so replacing it with setOnClickListener
        // stops taps from flipping the state.
        setOnClickListener(this);
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setOnChangedListener(String key, OnChangedListener listener) {
        mKey = key;
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The state is flipped and redrawn before the listener runs, so isChecked inside the
        // callback already returns the new value.
        mChecked = !mChecked;
        invalidate();
        if (mListener != null) {
            mListener.OnChanged(mKey, mChecked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 52 by 30 dp, which is 104 by 60 pixels at density 2. resolveSize lets an exact
        // or smaller parent size win.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        mRect.set(0, 0, getWidth(), h);
        mPaint.setColor(mChecked ? 0xFF4CD964 : 0xFFCCCCCC);
        // A corner radius of h/2 makes the ends fully round. The knob, of radius h/2 - 2, sits at
        // the left end when off and the right end when on; with h 60 its centre x is 30 or width -
        // 30.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        float cx = mChecked ? getWidth() - h / 2 : h / 2;
        canvas.drawCircle(cx, h / 2, h / 2 - 2, mPaint);
    }
}
