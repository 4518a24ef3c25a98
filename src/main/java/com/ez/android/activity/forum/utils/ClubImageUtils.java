/*
 * Helpers for images on external storage. A bitmap is written as a JPEG file on the SD card
 * directory, then registered with the MediaStore so it appears among device images, and a resource
 * drawable can be looked up through a Context. checkDownLoadUrl checks SD card availability
 * through DataCache and shows a toast when none is found.
 */
package com.ez.android.activity.forum.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.ez.android.util.DiskUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClubImageUtils {

    /**
     * 检测下载路径是否合法
     */
    public static String checkDownLoadUrl(String url, Context context) {
        // Takes the part after the last '/', so "a/b/c.jpg" gives "c.jpg"; the method still
        // returns "" in both branches.
        String fileName = "";

        // DataCache caches the SD check after the first call, so only that first call queries
        // storage state.
        if (DataCache.getIsHaveSDCARD() == 1 && !TextUtils.isEmpty(url)) {
            fileName = url.substring(url.lastIndexOf('/') + 1);
        } else {
            Toast.makeText(context, "未检测到SD卡", Toast.LENGTH_LONG).show();
        }
        return "";

    }

    /**
     * 根据资源id获取图片
     *
     * @param context
     * @param drawableId
     * @return
     */
    public static Drawable getDrawable(Context context, int drawableId) {
        // A null context gives null rather than an exception, so callers must handle a null
        // drawable.
        if (context != null) {
            return context.getResources().getDrawable(drawableId);
        }
        return null;
    }

    /**
     * 保存图片
     */
    private static String saveBitmap(Bitmap photoBitmap, String fileName, Context context) {
        // When saveBitmap2 fails it returns null, and new File(null) throws a NullPointerException
        // that the catch below turns into an empty-string result.
        String path = saveBitmap2(photoBitmap, fileName, context);
        boolean error = false;
        try {
            File f = new File(path);
            if (f != null && f.exists() && f.isFile()) {
                ContentValues values = null;
                Uri url = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Capacity 7 matches the seven columns put below.
                values = new ContentValues(7);
                values.put(MediaStore.Images.Media.TITLE, "EZ");
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "EZ");
                values.put(MediaStore.Images.Media.DATE_TAKEN, f.lastModified());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.ORIENTATION, 0);
                // The DATA column stores the absolute file path, which is how this MediaStore row
                // points at the file written by saveBitmap2.
                values.put(MediaStore.Images.Media.DATA, path);
                values.put(MediaStore.Images.Media.SIZE, f.length());

                ContentResolver resolver = context.getContentResolver();
                // The row is only inserted when a resolver exists; without one the method still
                // returns the path.
                if (resolver != null) {
                    resolver.insert(url, values);
                }
            } else {
                error = true;
            }
        } catch (Exception e) {
            error = true;
        }
        // Returns "" rather than null on any failure, so callers test with isEmpty.
        return error ? "" : path;
    }

    /**
     * 将bitmap转化成jpg图片
     *
     * @param photoBitmap
     * @param fileName
     * @return
     */
    private static String saveBitmap2(Bitmap photoBitmap, String fileName, Context context) {
        // The file name is joined to the SD card save directory, and an existing file of that name
        // is overwritten.
        File file = new File(DiskUtil.SaveDir.getSDCARD(), fileName);
        // Without enough free space nothing is written, a toast is shown and null is returned.
        if (DiskUtil.sdCardHaveSpace()) {
            try {
                FileOutputStream fileOutputStream = null;

                fileOutputStream = new FileOutputStream(file);

                if (null != fileOutputStream) {
                    // Quality 100 keeps full JPEG quality; when compress fails the stream is still
                    // closed below but the path is returned anyway.
                    boolean b = photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    if (b) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                } else {
                    return null;
                }
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The caller's bitmap is recycled here, so it must not be drawn or reused after
                // this call returns.
                photoBitmap.recycle();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return file.getPath();
        } else {
            Toast.makeText(context, "SD卡空间不足，可能会影响使用，请清理SD卡！", Toast.LENGTH_LONG).show();
            return null;
        }
    }
}
