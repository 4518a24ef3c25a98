/*
 * Publishes a question in the background. publicPost queues the entity for this IntentService, and
 * its worker thread shows a progress notification, uploads any local images in one multipart
 * request, writes the returned URLs into the paragraphs, then posts the question through
 * ApiService. These steps run as an RxJava chain on other threads. A CountDownLatch holds
 * onHandleIntent until the chain ends, so each intent is finished before the next queued one is
 * handled. Outcomes become notifications keyed by the entity's hash code, and a response code of
 * 2001 signs the user out instead.
 */
package com.ez.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ez.android.R;
import com.ez.android.api.ApiService;
import com.ez.android.api.HttpUtils;
import com.ez.android.api.response.PublishQuestionResultResponse;
import com.ez.android.api.response.UploadImageResultResponse;
import com.ez.android.api.result.UploadImageResult;
import com.ez.android.base.Application;
import com.ez.android.model.EZPublishEntity;
import com.ez.android.model.Paragraph;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telvitia.common.kit.log.TLog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class QuestionTaskService extends IntentService {
    private static final String TAG = "QuestionTaskService";
    /**
     * Extra key under which publicPost parcels the entity and onHandleIntent reads it back.
     */
    private static final String BUNDLE_PUBLIC_THREAD_TASK = "key_task";
    /**
     * Extension prefixes that createRequestBody matches to choose an image media type.
     */
    private static final String JPG = "jpg";
    private static final String PNG = "png";

    /**
     * Carries the entity from the upload step to the publish step. The flag is true when nothing
     * needed uploading or when the upload response was OK.
     */
    private static class MixData {
        public EZPublishEntity pe;
        public boolean          uploadImageSuccess;
    }

    /**
     * Queues one publish job: IntentService creates the service if needed and passes the intent to
     * onHandleIntent on its worker thread.
     */
    public static void publicPost(Context context, EZPublishEntity pe){
        Intent intent = new Intent(context, QuestionTaskService.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable(BUNDLE_PUBLIC_THREAD_TASK, pe);
        intent.putExtras(mBundle);

        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * The system instantiates services through a public no-argument constructor, and IntentService
     * needs a name for its worker thread.
     */
    public QuestionTaskService() {
        super("question");
    }

    public QuestionTaskService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A missing entity ends the job before any notification is shown.
        final EZPublishEntity pe = intent.getParcelableExtra(BUNDLE_PUBLIC_THREAD_TASK);
        if(pe == null)
            return;

        // Shows the in-progress notice under pe.hashCode(), the same id that every later notice
        // for this entity passes.
        notifySimpleNotifycation(pe.hashCode(),"正在发布问题...","发布问题","正在发布您的问题...",true,true);

        // Counted down when the chain ends, in onCompleted or onError, so the wait at the end of
        // this method returns only after the outcome is reported.
        final CountDownLatch latch = new CountDownLatch(1);
        // The upload runs on a new thread, the publish call is set up on the IO scheduler and the
        // result is delivered on the main thread, so no network work runs directly in
        // onHandleIntent.
        Observable.just(pe)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .map(new Func1<EZPublishEntity, MixData>() {
                    @Override
                    public MixData call(EZPublishEntity pe) {
                        MixData mixData = new MixData();
                        mixData.pe=pe;
                        List<Paragraph> images = pe.getImages();

                        // With no image list, or an empty one, the step reports success at once
                        // and no upload request is made.
                        if(images !=null && images.size() > 0){
                            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                            boolean hasPart = false;
                            //把尚未上传的本地图片逐个以“Image[]”为key加入builder
                            for (Paragraph paragraph : images) {
                                // Images that already hold a server URL were uploaded before and
                                // are not sent again.
                                if (!TextUtils.isEmpty(paragraph.getServerImage()))
                                    continue;

                                String image = paragraph.getImage();
                                File file = new File(image);
                                // Only non-empty paths that exist on disk become parts. Each one
                                // goes under the repeated form key "Image[]" with the file's name
                                // as the filename.
                                if(!TextUtils.isEmpty(image) && file.exists()){
                                    RequestBody body = createRequestBody(new File(image));
                                    Log.e(TAG,"file name:" + file.getName());

                                    builder.addFormDataPart("Image[]", file.getName(), body);
                                    hasPart = true;
                                }
                            }

                            // If every image was already uploaded or is missing locally, there is
                            // nothing to send and the publish step goes ahead.
                            if(!hasPart){
                                mixData.uploadImageSuccess = true;
                                return mixData;
                            }

                            RequestBody    body = builder.build();
                            // The access token travels as the _t query parameter.
                            Request        request = new Request.Builder()
                                    .url("https://app.service.example//v1.2/question/upload.php?_t="+ Application.getAccessToken())
                                    .post(body)
                                    .build();

                            try{
                                OkHttpClient   client = new OkHttpClient();
                                // execute() blocks this Rx worker thread until the server replies.
                                Response       response = client.newCall(request).execute();
                                String         json = response.body().string();

                                // A non-2xx status throws a RuntimeException, which the catch
                                // clauses below do not handle. Rx turns it into onError, and that
                                // produces the generic failure notice.
                                if(!response.isSuccessful()) {
                                    throw new RuntimeException("upload error code " + response);
                                }

                                TLog.error(TAG," json:" + json);
                                UploadImageResultResponse res = new Gson().fromJson(json, UploadImageResultResponse.class);
                                // If the JSON parses but res is not OK, no URLs are set and the
                                // flag below is false, so the upload failure is reported.
                                if(res != null && res.isOk()) {
                                    List<UploadImageResult> urls =(List<UploadImageResult>) res.getData();
                                    if(urls !=null && (images !=null && images.size() > 0)){
                                        int idx =0,count=urls.size();
                                        // Returned URLs go, strictly in order, to the type-1
                                        // paragraphs sent in this request. Paragraphs that already
                                        // had a server image keep it.
                                        for (Paragraph paragraph : images) {
                                            // Example: A has a server URL, B and C are type-1
                                            // paragraphs with existing local files, and urls is
                                            // [u0, u1]. A is skipped, B gets u0 (idx goes 0 to 1)
                                            // and C gets u1.
                                            if(paragraph.getType() == 1 && TextUtils.isEmpty(paragraph.getServerImage())
                                                    && !TextUtils.isEmpty(paragraph.getImage()) && new File(paragraph.getImage()).exists()){
                                                // Paragraphs beyond the number of returned URLs keep
                                                // an empty server image, and a null entry still uses
                                                // up its index.
                                                if(idx < count){
                                                    UploadImageResult json1 = urls.get(idx);
                                                    if(json1 !=null){
                                                        String url = json1.getUrl();
                                                        Log.e(TAG,"设置图片["+idx+"]:"+url);

                                                        paragraph.setServerImage(url);
                                                    }

                                                    idx ++;
                                                }
                                            }
                                        }
                                    }
                                }

                                // True only when the upload result is OK.
                                mixData.uploadImageSuccess = res != null && res.isOk();
                                return mixData;
                            }catch (IOException e) {
                                e.printStackTrace();
                            }catch (JsonSyntaxException e){
                                e.printStackTrace();
                            }

                            // Reached after an IOException or malformed JSON. Both are printed and
                            // turned into a failed upload rather than an Rx error.
                            mixData.uploadImageSuccess = false;
                            return mixData;
                        }

                        mixData.uploadImageSuccess = true;
                        return mixData;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<MixData, Observable<PublishQuestionResultResponse>>() {
                    @Override
                    public Observable<PublishQuestionResultResponse> call(MixData mixData) {
                        // pe is the same entity whose paragraphs received the URLs above, so
                        // toHTML() runs after they are set.
                        if(mixData.uploadImageSuccess) {
                            ApiService api = HttpUtils.createApi("https://app.service.example/",ApiService.class);
                            return  api.postNewQuestion("publish", Application.getAccessToken(),
                                        Application.getUID(),pe.getTypeId(),1,pe.getTitle(),pe.toHTML(),pe.getTopics());
                        }

                        // On upload failure no request is made. Instead, a local response marked
                        // unsuccessful and carrying an image-upload-failed message reaches onNext
                        // like a server reply, rather than going to onError.
                        return Observable.just("")
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(Schedulers.newThread())
                                .map(new Func1<String, PublishQuestionResultResponse>() {
                                    @Override
                                    public PublishQuestionResultResponse call(String s) {
                                        PublishQuestionResultResponse response = new PublishQuestionResultResponse();
                                        response.setSuccess(false);
                                        response.setMessage("图片上传失败了~");
                                        return response;
                                    }
                                });
                    }
                })
                .map(new Func1<PublishQuestionResultResponse, PublishQuestionResultResponse>() {
                    @Override
                    public PublishQuestionResultResponse call(PublishQuestionResultResponse response) {
                        // Passes each response through unchanged.
                        return  response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PublishQuestionResultResponse>() {
                    @Override
                    public void onCompleted() {
                        // On the normal path onCompleted follows onNext, so the latch is released
                        // after the result notice is posted.
                        latch.countDown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors from the publish call end here, as does the
                        // RuntimeException from a bad upload status, each with a generic failure
                        // notice.
                        e.printStackTrace();
                        executePostError(pe,"出了点问题，发布失败了~");
                        latch.countDown();
                    }

                    @Override
                    public void onNext(PublishQuestionResultResponse response) {
                        // There are three outcomes: OK shows a success notice; code 2001 signs the
                        // user out and posts no notice of its own; anything else shows a failure
                        // notice with the server message, or with a generic text when the response
                        // is null.
                        if(response != null && response.isOk()) {
                            notifySimpleNotifycation(pe.hashCode(), "你有一条问题发布成功了", "问题发布", "你有一条问题发布成功了", false, true);
                        }else if(response != null && response.getCode() == 2001){
                            Application.instance().signout();
                        }else {
                            executePostError(pe,response !=null ? response.getMessage() : "出了点问题，发布失败了~");
                        }
                    }
                });

        try {
            // Blocks the IntentService worker until the chain finishes, so the next queued intent
            // is not handled while this publish is still running.
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag, after which the method returns even though the chain
            // may still be running.
            Thread.currentThread().interrupt();
        }
    }

    public static RequestBody createRequestBody(File file) {
        String filePath = file.getAbsolutePath();
        // Takes the text after the last dot. With no dot, lastIndexOf gives -1, the start index
        // becomes 0 and the whole path is tested.
        String suffix = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());

        TLog.log("upload file :" + filePath);

        if (null != suffix) {
            if (PNG.equals(suffix) || suffix.startsWith(PNG)){
                return RequestBody.create(MediaType.parse("image/" + PNG + ";"), file);
            } else if (JPG.equals(suffix) || suffix.startsWith(JPG)) {
                return RequestBody.create(MediaType.parse("image/" + JPG + ";"), file);
            }
        }

        return RequestBody.create(MediaType.parse("image/" + "*;"), file);
    }

    /**
     * Failure notices use the same id as the in-progress notice for this entity.
     */
    private void executePostError(EZPublishEntity pe,String msg){
        notifySimpleNotifycation(pe.hashCode(),"问题发布失败了","问题发布","发布失败了:"+msg,false,true);
    }

    /**
     * Posts a notification under the id (int) threadId, with the default sound and auto-cancel on
     * tap. It alerts only if a notice with that id is not already showing.
     */
    private void notifySimpleNotifycation(long threadId,String tickerText,String title,String content,boolean onGoing,boolean vibrate) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setTicker(tickerText)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), 0))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon))
                .setSmallIcon(R.drawable.app_icon);

        builder.setDefaults(Notification.DEFAULT_SOUND);
        Notification notification = builder.build();
        // The long id is narrowed to int because NotificationManagerCompat takes int ids, so a
        // later call with the same id replaces the earlier notice.
        NotificationManagerCompat.from(this).notify((int) threadId, notification);
    }
}
