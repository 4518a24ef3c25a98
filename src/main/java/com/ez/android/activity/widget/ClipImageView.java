/*
 * Draws the image with centre crop, then paints four dimmed rectangles around a square of four
 * fifths of the shorter side and outlines that square. clip renders the image again off screen and
 * cuts out the same square.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view for cropping an avatar: it dims everything outside a centred square and
 * {@link #clip()} returns the part of the image inside that square.
 */
public class ClipImageView extends ImageView {
    private final Paint mMaskPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        mMaskPaint.setColor(0x99000000);
        mBorderPaint.setColor(0xFFFFFFFF);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
    }

    private int clipSize() {
        // Integer math: a 1080 by 1920 view gives min 1080, times 4 then divided by 5, for a
        // square of 864.
        return Math.min(getWidth(), getHeight()) * 4 / 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = clipSize();
        int left = (getWidth() - size) / 2;
        // For that view the square starts at left 108 and top 528. The four rects below cover the
        // bands above, below, left and right of it.
        int top = (getHeight() - size) / 2;
        canvas.drawRect(0, 0, getWidth(), top, mMaskPaint);
        canvas.drawRect(0, top + size, getWidth(), getHeight(), mMaskPaint);
        canvas.drawRect(0, top, left, top + size, mMaskPaint);
        canvas.drawRect(left + size, top, getWidth(), top + size, mMaskPaint);
        canvas.drawRect(left, top, left + size, top + size, mBorderPaint);
    }

    /** The square under the frame, as shown on screen (without the mask). */
    public Bitmap clip() {
        int size = clipSize();
        // Before layout the view has no size, so clipSize is 0. Returning null here avoids asking
        // Bitmap.createBitmap for a zero-size bitmap, which it rejects.
        if (size <= 0) {
            return null;
        }
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(whole);
        super.onDraw(canvas);
        Bitmap clipped = Bitmap.createBitmap(whole, (getWidth() - size) / 2,
                (getHeight() - size) / 2, size, size);
        // createBitmap can return the source itself when the region covers all of it. The full
        // bitmap is therefore recycled only when a separate copy was made.
        if (clipped != whole) {
            whole.recycle();
        }
        return clipped;
    }
}
