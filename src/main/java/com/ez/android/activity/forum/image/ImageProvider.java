/*
 * Queries the MediaStore for every external picture, newest modified first, and turns each cursor
 * row into an Image. getImages then takes that flat list and groups it by parent folder. The Map
 * keeps the order in which each folder first appears, so the folder with the newest picture comes
 * first. Each call runs a fresh query and holds no cache.
 */
package com.ez.android.activity.forum.image;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the MediaStore, newest first. Each Image carries its album
 * (bucket) id and album name in id and displayName.
 */
public class ImageProvider implements AbstractProvider {
    private final Context mContext;

    public ImageProvider(Context context) {
        mContext = context;
    }

    @Override
    public List<?> getList() {
        List<Image> list = new ArrayList<Image>();
        // The cursor is read by index below, so this column order is fixed: 0 path, 1 bucket id, 2
        // bucket name, 3 width, 4 height.
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT};
        Cursor cursor = mContext.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // The resolver can return a null cursor, for example when the provider is not available.
        // The caller then gets an empty list rather than an exception.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                Image image = new Image();
                String path = cursor.getString(0);
                image.setPath(path);
                // No separate thumbnail is looked up, so the full file path also serves as the
                // thumbnail path.
                image.setThumb(path);
                image.setId(cursor.getInt(1));
                image.setDisplayName(cursor.getString(2));
                image.setWidth(cursor.getInt(3));
                image.setHeight(cursor.getInt(4));
                list.add(image);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    /**
     * The pictures grouped by the folder that holds them, keyed by the folder path.
     */
    @SuppressWarnings("unchecked")
    public Map<String, ArrayList<Image>> getImages() {
        // A LinkedHashMap keeps insertion order. Since the list is newest first, the folders come
        // out ordered by their newest picture.
        Map<String, ArrayList<Image>> result = new LinkedHashMap<String, ArrayList<Image>>();
        for (Image image : (List<Image>) getList()) {
            // A row without a file path cannot be given a folder, so it is skipped.
            if (image.getPath() == null) {
                continue;
            }
            // The folder path is the key. For example, "/sdcard/DCIM/Camera/a.jpg" goes under
            // "/sdcard/DCIM/Camera". A path with no parent gives a null key, which LinkedHashMap
            // accepts.
            String dir = new File(image.getPath()).getParent();
            ArrayList<Image> images = result.get(dir);
            if (images == null) {
                images = new ArrayList<Image>();
                result.put(dir, images);
            }
            images.add(image);
        }
        return result;
    }
}
