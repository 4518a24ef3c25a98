/*
 * Runs each upload started through upload as a start command. The picked images travel in the
 * Intent, the files that exist are posted in one multipart request, and the result reaches
 * listeners through EventBus. A counter of requests in flight decides when the service stops
 * itself, so several uploads can overlap without one stopping the service under another.
 */
package com.ez.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ez.android.activity.forum.image.Image;
import com.ez.android.api.ApiHttpClient;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.ApiResponseHandler;
import com.ez.android.base.Application;
import com.ez.android.event.UploadImageEvent;
import com.loopj.android.http.RequestParams;
import com.telvitia.common.kit.log.TLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Uploads the picked pictures of a question or answer (form field "Image[]") and posts an
 * UploadImageEvent: on success the sent images (the picked files that exist) carry the returned
 * urls (in order) and error is null; otherwise error holds the message.
 */
public class UploadImageService extends Service {

    private static final String TAG = "UploadImageService";
    private static final String KEY_IMAGES = "key_images";

    /**
     * Requests in flight; raised before each post and lowered in onFinish, so stopSelf runs only
     * after the last one ends.
     */
    private int mRunning;

    public static void upload(Context context, ArrayList<Image> images) {
        Intent intent = new Intent(context, UploadImageService.class);
        intent.putParcelableArrayListExtra(KEY_IMAGES, images);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent or a missing extra is treated the same as an empty list.
        final ArrayList<Image> images = intent != null ? intent.<Image>getParcelableArrayListExtra(KEY_IMAGES) : null;
        if (images == null || images.isEmpty()) {
            // Stops only when no other upload is running, so an empty start cannot cut one short.
            if (mRunning == 0) {
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        final ArrayList<Image> sent = new ArrayList<>();
        ArrayList<File> files = new ArrayList<>();
        // files and sent grow together, so index i in one matches index i in the other and, later,
        // in the url array.
        for (Image image : images) {
            if (!TextUtils.isEmpty(image.getPath()) && new File(image.getPath()).exists()) {
                files.add(new File(image.getPath()));
                sent.add(image);
            }
        }
        RequestParams params = new RequestParams();
        try {
            params.put("Image[]", files.toArray(new File[files.size()]));
        } catch (FileNotFoundException e) {
            // This failure event carries all picked images, not just the filtered ones.
            EventBus.getDefault().post(new UploadImageEvent("图片不存在", images));
            if (mRunning == 0) {
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        // Counted only once the request is about to be sent; the early returns above never touch
        // the counter.
        mRunning++;
        ApiHttpClient.post("question/upload.php?_t=" + Application.getAccessToken(), params, new ApiResponseHandler() {
            @Override
            public void onRealSuccess(ApiResponse response) throws Exception {
                JSONArray urls = (JSONArray) response.getData();
                // Pairs urls with sent images by position and stops at the shorter list. Example:
                // 3 images and 2 urls leave the third image without a url.
                for (int i = 0; i < sent.size() && i < urls.length(); i++) {
                    JSONObject jo = urls.getJSONObject(i);
                    sent.get(i).setUrl(jo.optString("url"));
                }
                TLog.log(TAG, "uploaded " + urls.length());
                EventBus.getDefault().post(new UploadImageEvent(null, sent));
            }

            @Override
            public void onFailure(Throwable e, ApiResponse response) {
                String msg = response != null && !TextUtils.isEmpty(response.getMessage()) ? response.getMessage() : "图片上传失败";
                EventBus.getDefault().post(new UploadImageEvent(msg, images));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Balances the increment made before the post.
                if (--mRunning == 0) {
                    stopSelf();
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
