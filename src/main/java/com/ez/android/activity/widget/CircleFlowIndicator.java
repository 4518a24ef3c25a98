/*
 * Draws a page indicator as a row of count circles spaced 4 times the radius apart, all in the
 * inactive paint. One circle in the active paint is then drawn over the one at currentIndex.
 * Measured size comes from the radius, the count and the padding unless the parent gives an exact
 * size. Colours and styles come from XML attributes or from white defaults.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ez.android.R;
import com.telvitia.common.kit.util.TDevice;

/**
 * 翻页器
 */
public class CircleFlowIndicator extends View {

    /**
     * Public and read at measure and draw time only; changing it does not request a new layout or
     * redraw by itself.
     */
    public int count = 3;
    private static final int STYLE_STROKE = 0;
  
    private static final int STYLE_FILL = 1;
    private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float radius;
    private int currentIndex = 0;

    public CircleFlowIndicator(Context context) {
        super(context);
        initColors(0xFFFFFFFF, 0xFFFFFFFF, STYLE_FILL, STYLE_STROKE);
        radius = TDevice.dpToPixel(8);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Retrieve styles attributes
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.CircleFlowIndicator);
        // Attributes are read by position in the styleable array. The default radius here is 8 px,
        // while the code-only constructor uses 8dp.
        int mFillStyle = a.getInt(4, STYLE_FILL);
        int mIconStyle = a.getInt(1, STYLE_FILL);
        int mFillColor = a .getColor(0, 0xFFFFFFFF);
        int mIconColor = a.getColor(3,0x44ffffff);
        radius = a.getDimension(6, 8);
        initColors(mFillColor, mIconColor, mFillStyle, mIconStyle);
        a.recycle();
    }

    /**
     * Icon chooses the style of the inactive circles and Fill the style of the active one. Any
     * value other than 0 or 1 leaves the Paint's default style in place.
     */
    private void initColors(int colorFill, int colorStroke, int Fill, int Icon) {
        switch (Icon) {
        case STYLE_STROKE:
            mPaintInactive.setStyle(Paint.Style.STROKE);
            break;
        case STYLE_FILL:
            mPaintInactive.setStyle(Paint.Style.FILL);
            break;
        }
        mPaintInactive.setColor(colorStroke);
        switch (Fill) {
        case 0:
            mPaintActive.setStyle(Paint.Style.STROKE);
            break;
        case 1:
            mPaintActive.setStyle(Paint.Style.FILL);
            break;
        }
        mPaintActive.setColor(colorFill);
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Fits one circle's diameter plus padding, e.g. radius 8 gives 2*8 + 1 = 17 px plus
            // the top and bottom padding.
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        float combines_length = 4 * radius;// 间距

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // With radius 8 and count 3: 32 + 48 + 24 + 1 = 105 px plus padding. The radius is
            // then added after the AT_MOST clamp, giving 113, so the result can exceed specSize by
            // one radius.
            result = (int) (getPaddingLeft() + getPaddingRight()
                    + combines_length + (2 * radius * count) + count * radius + 1);

            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
            result = (int) (result + radius);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float combines_length = 4 * radius;// 间距
        int paddingLeft = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            // Centres sit at paddingLeft + radius + 4*radius*i; with radius 8 and no padding they
            // fall at 8, 40 and 72.
            canvas.drawCircle(paddingLeft + radius + (combines_length * i)
                    + 0, getPaddingTop() + radius, radius, mPaintInactive);
        }
        // Drawn last so it covers the inactive circle at the same spot. The index is not
        // range-checked, so an index outside 0..count-1 draws outside the row.
        canvas.drawCircle(paddingLeft + radius + (combines_length * currentIndex),
                getPaddingTop() + radius, radius, mPaintActive);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        // Both a new layout and a redraw are requested, although only the drawing depends on the
        // index.
        requestLayout();
        invalidate();
    }

    public void setFillColor(int color) {
        mPaintActive.setColor(color);
        invalidate();
    }

    public void setRadius(float dp) {
        // Neither redraws nor relayouts, so the new size shows on the next measure and draw.
        radius = TDevice.dpToPixel(dp);
    }

    public void setStrokeColor(int color) {
        mPaintInactive.setColor(color);
        invalidate();
    }
}
