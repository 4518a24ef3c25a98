// Stand-in for the outside library SimpleCropView (com.isseiaoki.simplecropview), which no registry serves.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Shows a bitmap with a crop frame of a fixed aspect ratio, the largest such frame centred on the
 * image. cropAsync cuts the framed part out of the shown bitmap (after any rotation), scaled down to
 * fit the output maximum size; saveAsync writes a bitmap as JPEG to a content or file Uri. Both
 * work on a background thread and answer on the UI thread.
 */
public class CropImageView extends ImageView {

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270),
        ROTATE_M90D(-90), ROTATE_M180D(-180), ROTATE_M270D(-270);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private int mRatioX = 1;
    private int mRatioY = 1;
    private int mOutputMaxWidth;
    private int mOutputMaxHeight;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
    }

    public void rotateImage(RotateDegrees degrees) {
        if (mBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
    }

    /** Frame aspect ratio, width to height; values below 1 are ignored. */
    public void setCustomRatio(int ratioX, int ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            return;
        }
        mRatioX = ratioX;
        mRatioY = ratioY;
        invalidate();
    }

    public void setOutputMaxSize(int maxWidth, int maxHeight) {
        mOutputMaxWidth = maxWidth;
        mOutputMaxHeight = maxHeight;
    }

    /** The framed part of the shown bitmap. The source Uri only names the image being shown. */
    public void cropAsync(Uri sourceUri, final CropCallback callback) {
        final Bitmap source = mBitmap;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (source == null) {
                        throw new IllegalStateException("Image is null.");
                    }
                    final Bitmap cropped = crop(source);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(cropped);
                        }
                    });
                } catch (final Throwable e) {
                    postError(callback, null, e);
                }
            }
        }, "CropImageView-crop").start();
    }

    public void saveAsync(final Uri saveUri, final Bitmap image, final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OutputStream out = null;
                try {
                    if (image == null) {
                        throw new IllegalStateException("Image is null.");
                    }
                    out = "file".equals(saveUri.getScheme()) ? new FileOutputStream(saveUri.getPath())
                            : getContext().getContentResolver().openOutputStream(saveUri);
                    // Always JPEG at quality 100 in this stub, unlike the library, which writes
                    // with its settable compress format, PNG unless set otherwise.
                    if (out == null || !image.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        throw new IllegalStateException("Can not write " + saveUri);
                    }
                    out.close();
                    out = null;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(saveUri);
                        }
                    });
                } catch (Throwable e) {
                    postError(null, callback, e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }, "CropImageView-save").start();
    }

    private void postError(final CropCallback crop, final SaveCallback save, final Throwable e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (crop != null) {
                    crop.onError(e);
                } else {
                    save.onError(e);
                }
            }
        });
    }

    /** The largest frame of the ratio centred in a w x h image. */
    private Rect frame(int w, int h) {
        int frameW = w;
        int frameH = (int) ((long) w * mRatioY / mRatioX);
        if (frameH > h) {
            frameH = h;
            frameW = (int) ((long) h * mRatioX / mRatioY);
        }
        frameW = Math.max(1, frameW);
        frameH = Math.max(1, frameH);
        int left = (w - frameW) / 2;
        int top = (h - frameH) / 2;
        return new Rect(left, top, left + frameW, top + frameH);
    }

    private Bitmap crop(Bitmap source) {
        // The frame is always the centred largest one for the ratio because this stub handles no
        // touch, unlike the library, where the user drags the frame and its corner handles to
        // choose the area.
        Rect r = frame(source.getWidth(), source.getHeight());
        Bitmap cropped = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
        if (mOutputMaxWidth > 0 && mOutputMaxHeight > 0
                && (cropped.getWidth() > mOutputMaxWidth || cropped.getHeight() > mOutputMaxHeight)) {
            float scale = Math.min((float) mOutputMaxWidth / cropped.getWidth(), (float) mOutputMaxHeight / cropped.getHeight());
            int w = Math.max(1, Math.round(cropped.getWidth() * scale));
            int h = Math.max(1, Math.round(cropped.getHeight() * scale));
            cropped = Bitmap.createScaledBitmap(cropped, w, h, true);
        }
        return cropped;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || getDrawable() == null) {
            return;
        }
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        Rect r = frame(mBitmap.getWidth(), mBitmap.getHeight());
        float scale = values[Matrix.MSCALE_X];
        float dx = values[Matrix.MTRANS_X] + getPaddingLeft();
        float dy = values[Matrix.MTRANS_Y] + getPaddingTop();
        canvas.drawRect(dx + r.left * scale, dy + r.top * scale, dx + r.right * scale, dy + r.bottom * scale, mFramePaint);
    }
}
