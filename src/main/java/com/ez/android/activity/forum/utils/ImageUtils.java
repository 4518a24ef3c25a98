/*
 * Static helpers that decode, shrink and write JPEG files to the folders DiskUtil supplies, and
 * tell the media scanner about new files. getBitmap subsamples while decoding to save memory.
 * scale then resizes exactly to a longest side, and save compresses the result to disk. Every file
 * name holds the current time in milliseconds, so repeated saves do not overwrite one another.
 * When a new bitmap is made by scaling, the helpers recycle it themselves. The bitmap passed in is
 * always left to the caller.
 */
package com.ez.android.activity.forum.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.ez.android.activity.forum.bean.PublishEntity;
import com.ez.android.util.DiskUtil;
import com.telvitia.common.kit.log.TLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files of the thread composer and reply dialog: the rotated camera copy (raw), the small
 * preview and the compressed picture that is uploaded.
 */
public class ImageUtils {
    /** Longest side of the picture that is uploaded. */
    private static final int PUBLISH_MAX_SIZE = 1280;
    /** Longest side of the preview in the composer. */
    private static final int SMALL_MAX_SIZE = 300;

    /** Lets the gallery know about a new picture file. */
    public static void updatePhotoAblumDB(Context context, String path) {
        // A null path is ignored, so no broadcast is sent.
        if (path == null) {
            return;
        }
        // Broadcasts a scan request for this single file so it shows up in the gallery without a
        // full rescan.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /** Saves the bitmap unscaled into the raw-photo folder and returns its path. */
    public static String saveCacheForRaw(Bitmap bitmap) {
        File file = new File(DiskUtil.SaveDir.getSDCARDPublishRawPhoto(),
                "raw_" + System.currentTimeMillis() + ".jpg");
        // Quality 100 with no scaling keeps the raw copy as close to the bitmap as JPEG allows.
        return save(bitmap, file, 100);
    }

    /** Saves a small preview of the picture at path into the publish folder and returns its path. */
    public static String saveCacheForSmall(Bitmap bitmap, String path) {
        Bitmap small = scale(bitmap, SMALL_MAX_SIZE);
        File file = new File(DiskUtil.SaveDir.getSDCARDPublishPhoto(),
                "small_" + new File(path).getName().hashCode() + "_" + System.currentTimeMillis() + ".jpg");
        String result = save(small, file, 80);
        // scale returns the same object when no resize was needed. Only a newly made bitmap is
        // recycled, so the caller's bitmap stays usable.
        if (small != bitmap) {
            small.recycle();
        }
        return result;
    }

    /**
     * Decodes the picture at path, sampled down so that its longest side is about maxSize
     * (0 = the upload size).
     */
    public static Bitmap getBitmap(String path, int maxSize) {
        // A maxSize of 0 or below falls back to PUBLISH_MAX_SIZE, which is 1280.
        if (maxSize <= 0) {
            maxSize = PUBLISH_MAX_SIZE;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass only fills outWidth and outHeight and decodes no pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the halved longest side would still reach maxSize. For a
        // 4000x3000 file with maxSize 1280: 4000/2 = 2000 is at least 1280, so sample becomes 2;
        // 4000/4 = 1000 is below it, so the loop stops. The decode then gives about 2000x1500,
        // which stays at or above maxSize.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // The second decode uses the sample from the loop, so the picture is never loaded in full
        // and later shrunk in memory.
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Saves the compressed picture to upload and records its path and size in the entity. */
    public static void publishSaveCache(PublishEntity entity, Bitmap bitmap) {
        // Scaling to 1280 on the longest side: a 2000x1500 bitmap becomes 1280x960, and a smaller
        // one is kept as it is.
        Bitmap scaled = scale(bitmap, PUBLISH_MAX_SIZE);
        File file = new File(DiskUtil.SaveDir.getSDCARDPublishPhoto(),
                "publish_" + System.currentTimeMillis() + ".jpg");
        String path = save(scaled, file, 85);
        entity.setImage(path);
        // The entity records the size of the saved file, not the size of the bitmap that was
        // passed in.
        entity.setWidth(scaled.getWidth());
        entity.setHeight(scaled.getHeight());
        if (scaled != bitmap) {
            scaled.recycle();
        }
    }

    /**
     * Scales so that the longest side equals maxSize and keeps the aspect ratio. It only ever
     * shrinks.
     */
    private static Bitmap scale(Bitmap bitmap, int maxSize) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Returns the same object when it is already small enough. Callers compare references to
        // decide whether to recycle.
        if (longest <= maxSize) {
            return bitmap;
        }
        // For 1600x1200 with maxSize 300, the ratio is 300/1600 = 0.1875, which gives 300x225
        // after rounding.
        float ratio = maxSize / (float) longest;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                Math.round(bitmap.getHeight() * ratio), true);
    }

    private static String save(Bitmap bitmap, File file, int quality) {
        File dir = file.getParentFile();
        // Creates any missing parent folders, so the first save into a new cache folder does not
        // fail.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            TLog.error("save image failed: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The absolute path is returned whether or not writing succeeded.
        return file.getAbsolutePath();
    }
}
