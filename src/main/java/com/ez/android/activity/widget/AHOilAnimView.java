/*
 * Rotates a bitmap about the view's centre by a shared angle, `degree`. When no animation is
 * running, setProgress maps 0–100 onto 0–250 degrees. start(mode) launches a TickThread that walks
 * `degree` through a table of {change, duration} rows. Each step posts message 100 to `handler`,
 * which calls invalidate() so onDraw repaints at the new angle. stop() clears both flags and
 * resets the angle; the worker loop exits the next time it checks `threadRunFlag`.
 */
package com.ez.android.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telvitia.common.kit.log.TLog;

/** 加油动画 */
public class AHOilAnimView extends ImageView {

	public final static int LOADING_MODE = 0x0001;
	public final static int PULL_REFRESH_MODE = 0x0002;

	private Drawable drawable;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the view, so the
	 * worker thread never touches the view directly: it posts message 100 and the invalidate()
	 * runs here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				invalidate();
				break;
			default:
				break;
			}
		};
	};

	private float degree = 0;
	private boolean startFlag = false;
	/**
	 * Each row is {change in degrees, duration in ms}, applied relative to the angle left by the
	 * previous row; {250, 3000} at a 25 ms tick is 120 steps of about 2.083 degrees.
	 */
	private int[][] degrees = { { 250, 3000 }, { -180, 1000 }, { 180, 3000 }, { -250, 1500 } };
	private int[][] degrees2 = { { -145, 800 }, { 145, 2600 }, { -100, 500 }, { 100, 3000 } };
	private final float MAX_DEGREE = 250;
	private final int tickTime = 25;
	private Bitmap mBitmap;

	private boolean threadRunFlag = false;

	private void init(int mode) {
	}

	public AHOilAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inits();
	}

	/**
	 * 图形处理：转化，缩放，相关工具
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
				: Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	private Drawable zoomDrawable(Drawable drawable, int w, int h) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap oldbmp = drawableToBitmap(drawable);
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
		return new BitmapDrawable(newbmp);
	}

	protected void onDetachedFromWindow() {
		TLog.log("TEST"," AHOilAnim onDetachedFromWindow");
		super.onDetachedFromWindow();
	}

	public AHOilAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inits();
	}

	private void inits() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.clipRect(0, 0, getWidth(), getHeight());
		canvas.save();
		// Rotates about the view centre (plus half a pixel), so the drawable spins in place
		// instead of swinging around the top-left corner.
		canvas.rotate(this.degree, (0.0f + getWidth()) / 2.0f + 0.5f, (0.0f + getHeight()) / 2.0f + 0.5f);
		// Decoded lazily on the first draw because getWidth()/getHeight() only hold real values
		// after layout; the scaled drawable is then reused, and setBounds stretches it if the size
		// later changes.
		if (mBitmap == null) {
			mBitmap = BitmapFactory.decodeResource(getContext().getResources(), 2130837707);
			this.drawable = new BitmapDrawable(getContext().getResources(), mBitmap);
			this.drawable = zoomDrawable(this.drawable, getWidth(), getHeight());
		}
		this.drawable.setBounds(0, 0, getWidth(), getHeight());
		this.drawable.draw(canvas);
		canvas.restore();
	}

	public void setProgress(float progress) {
		float clamped;
		if (!this.startFlag) {
			if (progress > 100.0F)
				clamped = 100.0F;
			else
				clamped = progress;
			// Example: progress 40 gives 250 * 0.4 = 100 degrees; anything above 100 is held at
			// 250, and negative input passes through as a negative angle.
			this.degree = (MAX_DEGREE * (clamped / 100.0F));
			invalidate();
		}
	}

	public void start(int mode) {
		// startFlag stays true until stop(), so repeated calls never launch a second TickThread.
		if (!this.startFlag) {
			this.startFlag = true;
			threadRunFlag = true;
			init(mode);
			new Thread(new TickThread(mode)).start();
		}
	}

	public void stop() {
		this.startFlag = false;
		this.threadRunFlag = false;
		this.degree = 0;
	}

	private class TickThread implements Runnable {

		int[][] cDegree;

		// 角度变化，耗时

		private void animate(int row) {
			int change = cDegree[row][0];
			float startDegree = AHOilAnimView.this.degree;
			int duration = cDegree[row][1];
			float target = startDegree + change;
			// Integer division happens before the float conversion: {-180, 1000} gives 1000 / 25 =
			// 40 steps of -4.5 degrees.
			float stepCount = duration / tickTime + 0.0f;
			float step = change / stepCount;
			while (AHOilAnimView.this.threadRunFlag) {
				// Float steps rarely hit the target exactly, so the two overshoot checks below
				// clamp to target and post a final redraw.
				if (target == AHOilAnimView.this.degree)
					break;
				AHOilAnimView.this.degree += step;
				if ((step > 0.0F) && (AHOilAnimView.this.degree > target)) {
					AHOilAnimView.this.degree = target;
					AHOilAnimView.this.handler.sendEmptyMessage(100);
					break;
				}
				if ((step < 0.0F) && (AHOilAnimView.this.degree < target)) {
					AHOilAnimView.this.degree = target;
					AHOilAnimView.this.handler.sendEmptyMessage(100);
					break;
				}
				AHOilAnimView.this.handler.sendEmptyMessage(100);
				try {
					Thread.sleep(tickTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void run() {
			int i;
			
			for ( i = 0; i < 2; i++) {
				animate(i);
			}

			// The first two rows always run; the remaining rows run only if stop() was not called
			// meanwhile.
			if (!AHOilAnimView.this.threadRunFlag)
				return;

			while (i < this.cDegree.length) {
				animate(i);
				i++;
			}

		}

		/**
		 * LOADING_MODE, PULL_REFRESH_MODE and 4 choose a table. Mode 4 also jumps the angle to MAX_DEGREE before
		 * its first step.
		 */
		public TickThread(int mode) {
			switch (mode) {
			case LOADING_MODE:
				this.cDegree = AHOilAnimView.this.degrees;
				break;
			case PULL_REFRESH_MODE:
				this.cDegree = AHOilAnimView.this.degrees2;
				break;
			case 4:
				this.cDegree = AHOilAnimView.this.degrees2;
				AHOilAnimView.this.degree = AHOilAnimView.this.MAX_DEGREE;
				break;
			}
		}

	}
}
