/*
 * Draws a coupon-shaped background behind the text. A rounded rectangle is painted first, then a
 * horizontal pink gradient is composited only inside it with SRC_IN. Next, two circles centred
 * just past the left and right edges punch semicircular notches out of it with SRC_OUT. Finally
 * the TextView draws its text on top.
 */
package com.ez.android.activity.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CouponTextView extends TextView {
    private Paint mBgPaint;
    private Paint mPaint;
    private Paint mPaint2;

    public CouponTextView(Context context) {
        super(context);
        init(context);
    }


    public CouponTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public CouponTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CouponTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mBgPaint = new Paint();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);
        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        mPaint2.setStyle(Paint.Style.FILL);
        mPaint2.setDither(true);
        mPaint2.setFilterBitmap(true);
        mPaint2.setColor(Color.BLUE);
        // A software layer gives the view its own off-screen buffer, so the SRC_IN and SRC_OUT
        // modes below combine only with pixels drawn by this view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {


        int width = this.getWidth();
        int height = this.getHeight();
        // Acts as a mask with 10 px corner radii; its blue colour is replaced by the gradient in
        // the next step.
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), 10, 10, mPaint2);
        LinearGradient backGradient =
            new LinearGradient(0, 0, width, 0, Color.parseColor("#FF7FA4"), Color.parseColor("#FE4A7A"),
                Shader.TileMode.MIRROR);

        // SRC_IN keeps the gradient only where the rounded rectangle already has pixels, so the
        // corners stay transparent.
        mBgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        mBgPaint.setShader(backGradient);

        canvas.drawRect(new Rect(0, 0, width, height), mBgPaint);

        //去掉
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        mPaint.setColor(Color.BLACK);
        // The notch radius is height/8 and the centre sits half a radius past each edge. For
        // example, height 80 gives radius 10, with centres at -5 and width + 5, so each notch is 5
        // px deep.
        int paddingRound = height / 8;
        paddingRound = paddingRound / 2;

        canvas.drawCircle(width + paddingRound, getHeight() / 2, height / 8, mPaint);
        canvas.drawCircle(0 - paddingRound, getHeight() / 2, height / 8, mPaint);

        canvas.save();
        // The text is drawn last, so it sits above the notched gradient.
        super.onDraw(canvas);
    }
}
