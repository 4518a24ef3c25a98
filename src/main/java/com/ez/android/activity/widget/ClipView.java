/*
 * Draws a crop overlay that darkens everything outside a centred square, whose side is the view
 * width less 100 px on each side, and outlines that square with white 2 px lines. The four dark
 * rectangles tile the area around the square without overlapping it.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {
	/**
	 * 选择框距离屏幕的边距
	 */
	public static final int BORDERDISTANCE = 100;

	private Paint mPaint = new Paint();

	public ClipView(Context context) {
		this(context, null);
	}

	public ClipView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// 中间部分的尺寸
		int sideLen = width - BORDERDISTANCE * 2;

		// The 0xaa alpha makes the black semi-transparent, so the image below stays visible.
		mPaint.setColor(0xaa000000);

		// 上边黑色区域
		canvas.drawRect(0, 0, width, (height - sideLen) / 2, mPaint);
		// 下边黑色区域
		canvas.drawRect(0, (height + sideLen) / 2, width, height, mPaint);
		// 左边黑色区域
		canvas.drawRect(0, (height - sideLen) / 2, BORDERDISTANCE,
				(height + sideLen) / 2, mPaint);
		// 右边黑色区域
		canvas.drawRect(BORDERDISTANCE + sideLen, (height - sideLen) / 2, width,
				(height + sideLen) / 2, mPaint);

		// 中间的四条线

		mPaint.setColor(0xffffffff);
		// The shared paint is set back to white and a 2 px stroke for the outline after the dark
		// fill.
		mPaint.setStrokeWidth(2);
		// 上边横线
		canvas.drawLine(BORDERDISTANCE, (height - sideLen) / 2, width
				- BORDERDISTANCE, (height - sideLen) / 2, mPaint);
		// 下边横线
		canvas.drawLine(BORDERDISTANCE, (height + sideLen) / 2, width
				- BORDERDISTANCE, (height + sideLen) / 2, mPaint);
		// 左边竖线
		canvas.drawLine(BORDERDISTANCE, (height - sideLen) / 2, BORDERDISTANCE,
				(height + sideLen) / 2, mPaint);
		// 右面竖线
		canvas.drawLine(width - BORDERDISTANCE, (height - sideLen) / 2, width
				- BORDERDISTANCE, (height + sideLen) / 2, mPaint);
	}

}
