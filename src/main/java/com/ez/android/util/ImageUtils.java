/*
 * Decodes photos from files at a reduced size, turns them upright using their EXIF orientation,
 * scales or center-crops them, and writes them back as JPEG. createImageThumbnail chains these
 * steps: decodeFile with a power-of-two sample, resizeImage to the target size,
 * rotateBitmapByDegree, and then saveImageToSD. Along the way it recycles each intermediate bitmap
 * that has been replaced. The class also holds one Universal Image Loader options object for
 * avatars, built lazily.
 */
package com.ez.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;

import com.ez.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: decoding at a bounded size, EXIF rotation, resizing and saving as JPEG.
 */
public class ImageUtils {

    /**
     * Built on the first getAvatarOption call and reused after that.
     */
    private static DisplayImageOptions sAvatarOption;

    /**
     * Universal Image Loader options of avatars: default avatar while loading and on failure,
     * cached in memory and on disk.
     */
    public static DisplayImageOptions getAvatarOption() {
        if (sAvatarOption == null) {
            sAvatarOption = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_default_avatar)
                    .showImageForEmptyUri(R.drawable.ic_default_avatar)
                    .showImageOnFail(R.drawable.ic_default_avatar)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return sAvatarOption;
    }

    /**
     * Rotation in degrees that the photo's EXIF orientation asks for; 0 when it has none.
     */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations fall to the default case and give 0, so they
            // are not turned.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file gives 0, so callers leave the bitmap as it is.
            return 0;
        }
    }

    /**
     * The bitmap turned by the degrees; the original is recycled when a new one is made.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // Any multiple of 360, including 0 and -360, skips the copy and returns the same bitmap.
        if (bm == null || degree % 360 == 0) {
            return bm;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap can return the same instance, so the identity check below prevents
        // recycling the bitmap that is returned.
        Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        if (rotated != bm) {
            // After this call the caller's bitmap is no longer usable; only the returned one is.
            bm.recycle();
        }
        return rotated;
    }

    private static int sampleSize(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions are read, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the next halving still keeps both sides at or above the
        // request. For 4000x3000 with a 1000x1000 request: sample 1 passes (2000x1500) and becomes
        // 2; sample 2 fails (1000x750), so the file is decoded at 2000x1500.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Decodes the file at no less than the requested size, skipping whole halvings above it.
     */
    public static Bitmap decodeFile(File file, int reqWidth, int reqHeight) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(file.getAbsolutePath(), reqWidth, reqHeight);
        // decodeFile returns null when the file cannot be decoded as an image.
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * A width x height center crop of the picture, or null when it cannot be read.
     */
    public static Bitmap loadImgThumbnail(String path, int width, int height) {
        Bitmap bitmap = decodeFile(new File(path), width, height);
        if (bitmap == null) {
            return null;
        }
        // OPTIONS_RECYCLE_INPUT recycles the decoded bitmap, so only the cropped thumbnail remains
        // usable.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * The bitmap scaled so that its longer side is maxSize (never enlarged).
     */
    public static Bitmap resizeImage(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The scale is capped at 1 so that small images are never enlarged; for example, 4000x3000
        // with maxSize 1000 gives 0.25 and a 1000x750 result.
        float scale = Math.min(1f, (float) maxSize / Math.max(w, h));
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max(1, …) keeps a very thin side from rounding to 0, which createScaledBitmap does
        // not accept.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Writes the bitmap as a JPEG of the quality to the path; parent folders are made.
     */
    public static void saveImageToSD(Context ctx, String filePath, Bitmap bitmap, int quality) throws IOException {
        if (bitmap == null) {
            return;
        }
        File file = new File(filePath);
        File dir = file.getParentFile();
        // getParentFile is null for a bare file name, and in that case no folder is created.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            // close runs in finally, so the file is released even when compress or flush throws.
            out.close();
        }
    }

    /**
     * Saves a copy of the large picture whose longer side is at most squareSize, turned upright by
     * its EXIF rotation, as a JPEG of the quality.
     */
    public static void createImageThumbnail(Context context, String largeImagePath, String thumbfilePath,
                                            int squareSize, int quality) throws IOException {
        Bitmap bitmap = decodeFile(new File(largeImagePath), squareSize, squareSize);
        if (bitmap == null) {
            return;
        }
        Bitmap scaled = resizeImage(bitmap, squareSize);
        // resizeImage returns the same bitmap when no scaling is needed, so the decoded bitmap is
        // recycled only when a scaled copy exists.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        // The rotation is read from the source file, because the decoded bitmap does not carry its
        // EXIF orientation.
        scaled = rotateBitmapByDegree(scaled, getBitmapDegree(largeImagePath));
        saveImageToSD(context, thumbfilePath, scaled, quality);
        scaled.recycle();
    }
}
