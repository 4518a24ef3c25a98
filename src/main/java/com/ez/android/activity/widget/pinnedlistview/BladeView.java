/*
 * Splits its height into 27 equal slots, one per letter, draws each letter centred in its slot,
 * and maps a touch's y position to a slot index. mChoose holds the slot under the finger: it is
 * set on down or move, drawn in the highlight colour, and reset to -1 on up or cancel. The
 * listener and the owner view are updated only when the finger enters a new slot, not on every
 * move event.
 */
package com.ez.android.activity.widget.pinnedlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical letter bar (#, A-Z) beside an indexed list. Touching a letter reports it and, while the
 * finger is down, shows it in the owner view.
 */
public class BladeView extends View {

    public interface OnItemClickListener {
        void onItemClick(String s);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemClickListener mListener;
    private View mOwnerView;
    /**
     * -1 means no letter is touched; it matches no index, so no letter is highlighted.
     */
    private int mChoose = -1;

    public BladeView(Context context) {
        this(context, null);
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF666666);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** The view that shows the touched letter (a TextView), hidden again when the finger lifts. */
    public void setOwnerView(View view) {
        mOwnerView = view;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // E.g. a height of 540 px gives slots of 20 px each.
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? 0xFFD83A3A : 0xFF666666);
            // The baseline sits a quarter slot above the bottom of the slot; with 20 px slots, 'A'
            // at index 1 is drawn at y 35.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps the y position to a slot; e.g. y 250 on a 540 px view gives 250 / 540 * 27 = 12.5,
        // which truncates to 12, 'L'.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The bounds check skips touches dragged above or below the bar. The mChoose test
                // stops repeated callbacks while the finger stays in one slot.
                if (index >= 0 && index < LETTERS.length && index != mChoose) {
                    mChoose = index;
                    if (mOwnerView instanceof TextView) {
                        ((TextView) mOwnerView).setText(LETTERS[index]);
                    }
                    if (mOwnerView != null) {
                        mOwnerView.setVisibility(VISIBLE);
                    }
                    if (mListener != null) {
                        mListener.onItemClick(LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true on down keeps the move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting mChoose lets the same letter be reported again on the next touch.
                mChoose = -1;
                if (mOwnerView != null) {
                    mOwnerView.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
