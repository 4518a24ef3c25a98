/*
 * Loads local images, straightens them by their EXIF orientation and prepares small and cached
 * copies for a PublishEntity. setImagePathForPublish records a path in TASK and submits an
 * ImageHandleRunnable to a two-thread pool. The runnable calls getRawBitmapForPublishTopic, which
 * is static synchronized, so only one image is processed at a time even with two workers. It then
 * sets entity.compressedStatus to 1 while working, 2 when both the small and main image files
 * exist, or 0 on failure, and removes the path from TASK. Callers read compressedStatus to learn
 * the outcome.
 */
package com.ez.android.activity.forum.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.ez.android.activity.forum.bean.PublishEntity;
import com.ez.android.util.DiskUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageHandleUtil {

    /**
     * Paths queued or being processed; a path stays here until its runnable ends, either normally
     * or with an exception, which stops the same image from being queued twice meanwhile.
     */
    public static final Set TASK = Collections.synchronizedSet(new HashSet()); // 正在处理的图片
    //固定线程池 2个线程操作图片例如压缩图片
    private static ExecutorService threadPool = Executors.newFixedThreadPool(2);

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int checkBitmapOrientation(String path)
            throws IOException {
        // The constructor reads the file's EXIF block and throws IOException when it cannot.
        ExifInterface exifInterface = new ExifInterface(path);
        int orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        int rotate = 0;

        // Only the three pure rotations map to degrees; any other value, including mirrored
        // orientations or a missing tag (ORIENTATION_NORMAL), gives 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
        }

        return rotate;
    }

    /**
     * 加载本地图片，不进行适应宽度修改
     *
     * @param path
     * @return
     */
    public static Bitmap getRawBitmap(String path) {
        FileInputStream input = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bp = null;
        File file = new File(path);
        try {
            input = new FileInputStream(file);
            // Decodes at full size with no scaling; an open or decode failure is logged and null
            // is returned.
            bp = BitmapFactory.decodeFileDescriptor(input.getFD(), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bp;
    }


    //图片旋转
    //压缩图片  缩略图
    public static synchronized Bitmap getRawBitmapForPublishTopic(String path, PublishEntity entity) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        FileInputStream input = null;
        FileInputStream inputSmall = null;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bp = null;
        File file = new File(path);
        try {
            input = new FileInputStream(file);
            // The full-size image is decoded first because both the rotation and the small copy
            // below work from it.
            bp = BitmapFactory.decodeFileDescriptor(input.getFD(), null, options);
            //旋转图片 bp
            int degree = checkBitmapOrientation(path);
            // rotate returns null for degree 0, so it is only called for a non-zero angle; it also
            // recycles the unrotated bitmap.
            if (degree != 0) {
                bp = ImageHandleUtil.rotate(degree, bp);
            }
            //缩略图保存  压缩的图片  缓存的图片 拼装解析bitman
            if (path.startsWith("" + DiskUtil.SaveDir.getSDCARDPublishPhoto())) {
                entity.setSmallImg(path);
            } else {
                String smallHeadImg = ImageUtils.saveCacheForSmall(bp, path);
                entity.setSmallImg(smallHeadImg);
                // The full bitmap is freed as soon as the small copy is saved, then bp is
                // re-decoded from the small file so the returned bitmap is the small one.
                if (!bp.isRecycled()) {
                    bp.recycle();//回收业图
                }
                File fileSmall = new File(smallHeadImg);
                inputSmall = new FileInputStream(fileSmall);
                bp = BitmapFactory.decodeFileDescriptor(inputSmall.getFD(), null, options);
                //获取缓存的图片
                Bitmap bitmap = ImageUtils.getBitmap(path, 0);
                ImageUtils.publishSaveCache(entity, bitmap);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();//回收业图
                }
                //删除缓存的原图
                if (file.exists() && file.toString().startsWith(DiskUtil.SaveDir.getSDCARDPublishRawPhoto().toString())) {
                    file.delete();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputSmall != null) {
                try {
                    inputSmall.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bp;
    }

    /**
     * Task run on the thread pool for one image; it holds the path and the entity whose
     * compressedStatus it updates.
     */
    private static class ImageHandleRunnable implements Runnable {
        private final String imagePath;
        private final PublishEntity entity;
        private final int rotateCount;
        private final int degrees;
        private int position;

        public ImageHandleRunnable(String imagePath, int rotateCount, int degrees, PublishEntity entity) {
            this.imagePath = imagePath;
            this.rotateCount = rotateCount;
            this.degrees = degrees;
            this.entity = entity;
        }

        public ImageHandleRunnable(String imagePath, int rotateCount, int degrees, int position, PublishEntity entity) {
            this.imagePath = imagePath;
            this.rotateCount = rotateCount;
            this.degrees = degrees;
            this.position = position;
            this.entity = entity;
        }

        @Override
        public void run() {
            try {
                entity.compressedStatus = 1; // 压缩中
                Bitmap bitmap = ImageHandleUtil.getRawBitmapForPublishTopic(imagePath, entity);
                // A null result from processing throws a NullPointerException here, which the
                // catch turns into status 0 with the path removed from TASK.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();  //回收业图
                }
                boolean exist = ImageHandleUtil.isFileExistByPath(entity.getSmallImg());
                boolean exist1 = ImageHandleUtil.isFileExistByPath(entity.getImage());

                // Success needs both the small image file and the main image file to exist as
                // regular files.
                if (exist && exist1) {
                    entity.compressedStatus = 2; // 压缩成功
                } else {
                    entity.compressedStatus = 0; // 压缩失败
                }
                // Removing the path lets the same image be submitted again later.
                TASK.remove(imagePath);
            } catch (Exception e) {
                TASK.remove(imagePath);
                entity.compressedStatus = 0;
            }
        }
    }


    public static Bitmap rotate(int degree, Bitmap bp) {
        // Returns null instead of the input for 0 degrees or a null bitmap, so callers must not
        // replace their bitmap with the result in those cases.
        if (degree == 0 || bp == null) {
            return null;
        }
        Bitmap rBitmap = null;
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // Rotates about the centre of the image; for example a 400x300 image turned 90 degrees
        // comes out 300x400, since createBitmap sizes the output to the rotated bounds.
        matrix.setRotate(degree, (float) bp.getWidth() / 2,
                (float) bp.getHeight() / 2);
        try {
            rBitmap = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(),
                    bp.getHeight(), matrix, true);
            if (bp != null) {
                bp.recycle();
            }
            if (bp != rBitmap) {
                bp.recycle();//回收业图
                System.gc();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            rBitmap = bp;
        }
        return rBitmap;
    }


    /**
     * 释放Bitmap
     *
     * @param oldImage
     */
    public static void cacheBitmap(Bitmap oldImage) {
        // Safe to call with null or an already recycled bitmap; System.gc is only a hint to
        // collect.
        if (oldImage != null && !oldImage.isRecycled()) {
            oldImage.recycle();
            System.gc();
        }
    }

    /**
     * 旋转图片
     */
    public static Bitmap getRotateBitmap(int rotate, Bitmap bitmap) {
        Bitmap output = null;
        // Returns null for 0 degrees or a null bitmap.
        if (rotate == 0 || bitmap == null) {
            return output;
        }

        try {
            Matrix matrix = new Matrix();
            // Rotation is about the origin, but createBitmap with a matrix shifts the result so it
            // fits its new bounds, so the output size matches rotate's.
            matrix.postRotate(rotate);
            output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (bitmap != output) {
                bitmap.recycle();
                System.gc();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return output;
    }

    /**
     * 根据文件路径判断文件时候存在
     *
     * @param path
     * @return
     */
    public static boolean isFileExistByPath(String path) {
        boolean isExist = false;
        // A null path makes the File constructor throw NullPointerException; inside the runnable
        // that is caught as a failed compression.
        File file = new File(path);
        // A directory at the path counts as missing.
        if (file.exists() && file.isFile()) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * 设置照相图片的路径
     *
     * @param path
     * @param rotateCount
     * @param degrees
     * @param entity
     */
    public static void setImagePathForPublish(String path, int rotateCount,
                                              int degrees, PublishEntity entity) {
        // Returns at once; a path already in TASK is ignored, and progress is read later from
        // entity.compressedStatus.
        if (!TASK.contains(path)) {
            TASK.add(path);
            threadPool.submit(new ImageHandleRunnable(path, rotateCount, degrees, entity));
        }
    }

    public static void setImagePathForPublish(String path, int rotateCount,
                                              int degrees, int position, PublishEntity entity) {
        // Same as the other overload but also stores position in the task.
        if (!TASK.contains(path)) {
            TASK.add(path);
            threadPool.submit(new ImageHandleRunnable(path, rotateCount, degrees, position, entity));
        }
    }

}
