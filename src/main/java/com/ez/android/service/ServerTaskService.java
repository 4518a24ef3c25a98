/*
 * Publishes forum posts and replies from a started service and falls back to saving a draft on
 * failure. onStartCommand hands an entity to publicPost, which registers a pending key, shows a
 * progress notice and either uploads local images first or posts at once. UploadFileHandler writes
 * the returned URLs into the paragraphs and then posts, and PublicPostResponseHandler takes the
 * post result. Success shows a notice that clears after three seconds, deletes matching drafts and
 * posts EventDeleteDraft. Failure shows a notice, and SaveDraftTask stores the entity as a draft.
 * Both end paths remove the pending key, and the service stops itself once the shared list is
 * empty.
 */
package com.ez.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ez.android.R;
import com.ez.android.api.ApiResponse;
import com.ez.android.api.OperationResponseHandler;
import com.ez.android.api.remote.ForumApi;
import com.ez.android.content.ThreadDraftHelper;
import com.ez.android.event.EventDeleteDraft;
import com.ez.android.model.EZPublishEntity;
import com.ez.android.model.Paragraph;
import com.telvitia.common.kit.log.TLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServerTaskService extends Service{
    private static final String TAG = "ServerTaskService";

    /**
     * Prefix for pending keys: a task's key is "post_" followed by the entity id, for example
     * "post_42".
     */
    private static final String KEY_POST = "post_";
    public static final String ACTION_PUBLIC_THREAD = "com.ez.android.ACTION_PUBLIC_THREAD";
    public static final String BUNDLE_PUBLIC_THREAD_TASK = "BUNDLE_PUBLIC_THREAD_TASK";

    /**
     * Keys of publishes still running. The list is static and public, and the service stops itself
     * only when it is empty.
     */
    public static List<String> penddingTasks = new ArrayList<String>();

    /**
     * Stops the service once no key remains, and treats a null list the same as an empty one.
     */
    private synchronized void tryToStopServie(){
        if(penddingTasks == null || penddingTasks.size() ==0){
            stopSelf();
        }
    }

    /**
     * These three methods synchronize on the service instance, so changes to the list made from
     * the callbacks are serialized.
     */
    private synchronized void addPenddingTask(String key){
        penddingTasks.add(key);
    }

    /**
     * List.remove drops only the first matching occurrence, so a key added twice needs two
     * removals.
     */
    private synchronized void removePenddingTask(String key){
        penddingTasks.remove(key);

        tryToStopServie();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only ACTION_PUBLIC_THREAD with a non-null entity starts work. Other start requests, and
        // a sticky restart's null intent, do nothing.
        String action = intent != null ? intent.getAction() : null;
        if(ACTION_PUBLIC_THREAD.equals(action)){
            EZPublishEntity pe = intent.getParcelableExtra(BUNDLE_PUBLIC_THREAD_TASK);
            if(pe != null){
                publicPost(pe);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void publicPost(EZPublishEntity pe){
        TLog.log(TAG,"publicPost id:"+pe.getId());
        // An id of 0 is replaced with the current time cast to int, which keeps only the low 32
        // bits and can be negative. This id serves as the notification id, the pending key suffix
        // and a draft id deleted on success.
        if(pe.getId() ==0){
            pe.setId((int)System.currentTimeMillis());
        }

        long draftId = pe.getId();
        // Registered before any request is sent, so the pending list is not empty while this
        // publish is in progress.
        addPenddingTask(KEY_POST + draftId);

        // Type 0 takes the new-post path and any other type takes the reply path, here and in
        // every handler below.
        if(pe.getType() ==0){
            notifySimpleNotifycation(draftId,getString(R.string.post_publishing),getString(R.string.post_public),getString(R.string.post_publishing),true,false);
        }else{
            notifySimpleNotifycation(draftId,getString(R.string.post_replying),getString(R.string.post_reply),getString(R.string.post_replying),true,false);
        }

        // Collects type-1 paragraphs whose image path names an existing regular file. The isFile
        // test in UploadFileHandler picks the same paragraphs when it hands out URLs.
        ArrayList<Paragraph> paragraphs = pe.getParagraphs();
        List<File> images = new ArrayList<File>();
        for (Paragraph paragraph : paragraphs) {
            if(paragraph.getType() == 1){
                if(!TextUtils.isEmpty(paragraph.getImage())) {
                    File file = new File(paragraph.getImage());
                    if (file.exists() && file.isFile()) {
                        images.add(file);
                    }
                }
            }
        }

        // With images, the post waits for the upload to finish; otherwise it goes straight to
        // postThread or replyThread.
        if(images.size() >0){
            ForumApi.uploadPic(images,new UploadFileHandler(pe));
        }else{
            if(pe.getType() ==0){
                ForumApi.postThread(pe.getForumId(), pe.getTypeId(), pe.getTitle(), pe.toHTML(), new PublicPostResponseHandler(pe));
            }else{
                ForumApi.replyThread(pe.getForumId(),pe.getThreadId(),pe.getPtid(),pe.toHTML(),new PublicPostResponseHandler(pe));
            }
        }
    }

    /**
     * Each handler is built with the entity and reads it back from params[0] in its callbacks.
     */
    class UploadFileHandler extends OperationResponseHandler{
        public UploadFileHandler(Object... params){
            super(params);
        }

        @Override
        public void onSuccess(int statusCode, String content, Object[] params) throws Exception{
            TLog.log("上传图片onSuccess:"+content);
            EZPublishEntity pe = (EZPublishEntity) params[0];
            ApiResponse apiResponse = new ApiResponse(new JSONObject(content));
            // A non-OK upload response goes to onFailure with the server message, and that path
            // saves a draft.
            if(apiResponse.isOk()){
                JSONArray json = (JSONArray) apiResponse.getData();
                ArrayList<Paragraph> paragraphs = pe.getParagraphs();
                // URLs are assigned in order to the type-1 paragraphs whose files were sent. Once
                // the returned entries run out, the remaining paragraphs are left unchanged.
                if(json !=null && paragraphs !=null && paragraphs.size() > 0){
                    // Example: P1 is text, P2 and P3 are type-1 paragraphs with existing files,
                    // and the array has two objects. P2 gets the first url and P3 the second; with
                    // a one-object array, only P2 is set.
                    int idx =0,count=json.length();
                    for (Paragraph paragraph : paragraphs) {
                        if(paragraph.getType() == 1 && !TextUtils.isEmpty(paragraph.getImage())
                                && new File(paragraph.getImage()).isFile()){
                            if(idx < count){
                                JSONObject json1 = json.getJSONObject(idx);
                                if(json1 !=null){
                                    // optString returns an empty string when "url" is absent, and
                                    // that empty value is still stored as the server image.
                                    String url = json1.optString("url");
                                    TLog.log("设置图片["+idx+"]:"+url);

                                    paragraph.setServerImage(url);
                                }

                                idx ++;
                            }
                        }
                    }
                }

                // Posting starts from this callback, after the URLs have been written into the
                // paragraphs that toHTML() reads.
                if(pe.getType() ==0){
                    TLog.log("开始发帖");
                    ForumApi.postThread(pe.getForumId(), pe.getTypeId(), pe.getTitle(), pe.toHTML(), new PublicPostResponseHandler(pe));
                }else{
                    TLog.log("开始回帖");
                    ForumApi.replyThread(pe.getForumId(),pe.getThreadId(),pe.getPtid(),pe.toHTML(),new PublicPostResponseHandler(pe));
                }
            }else{
                onFailure(statusCode,apiResponse.getMessage(),params);
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Object[] params){
            TLog.log("上传图片onFailure:"+content);
            // Upload failures always save the draft without a server message, so the draft notice
            // shows its plain text.
            EZPublishEntity pe = (EZPublishEntity) params[0];
            long draftId = pe.getId();
            if(pe.getType() ==0){
                notifySimpleNotifycation(draftId,getString(R.string.post_publish_faile),getString(R.string.post_public),getString(R.string.post_publish_faile),false,true);
            }else{
                notifySimpleNotifycation(draftId,getString(R.string.post_reply_faile),getString(R.string.post_reply),getString(R.string.post_reply_faile),false,true);
            }
            new SaveDraftTask(null,pe).execute();
        }
    }

    class PublicPostResponseHandler extends OperationResponseHandler {
        public PublicPostResponseHandler(Object... params) {
            super(params);
        }

        @Override
        public void onSuccess(int statusCode, String content, Object[] params) throws Exception{
            TLog.log("onSuccess:"+content);
            ApiResponse reponse = new ApiResponse(new JSONObject(content));
            if(reponse.isOk()){
                EZPublishEntity pe = (EZPublishEntity) params[0];
                final long draftId = pe.getId();

                if(pe.getType() ==0){
                    notifySimpleNotifycation(draftId,getString(R.string.post_publish_success),getString(R.string.post_public),getString(R.string.post_publish_success),false,true);
                }else{
                    notifySimpleNotifycation(draftId,getString(R.string.post_reply_success),getString(R.string.post_reply),getString(R.string.post_reply_success),false,true);
                }

                //3秒后移除通知栏的内容
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancellNotification(draftId);
                    }
                }, 3000);

                TLog.log("post thread success: id:"+draftId);
                // When a draft id string is set, it is parsed as a long and that draft is deleted;
                // the draft stored under the entity id is deleted as well.
                if(!TextUtils.isEmpty(pe.getDraftId())){
                    Log.e("Service","删除草稿:"+pe.getDraftId());
                    new DeleteDraftTask().execute(Long.parseLong(pe.getDraftId()));
                }

                Log.e("Service","删除草稿:"+draftId);
                Log.e("Service","删除草稿:"+pe.getId());
                new DeleteDraftTask().execute(draftId);
                new DeleteDraftTask().execute(pe.getId());

                // Posted straight after the delete tasks are queued, before they have necessarily
                // finished.
                EventBus.getDefault().post(new EventDeleteDraft());

                // The key is removed last because removing it can stop the service.
                removePenddingTask(KEY_POST+draftId);
            }else{
                // Status 100 marks a rejection by the server: onFailure then uses the message as
                // the title and passes it on to SaveDraftTask.
                onFailure(100, reponse.getMessage(), params);
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Object[] params) {
            TLog.log("onFailure:"+content);
            EZPublishEntity pe = (EZPublishEntity) params[0];
            long draftId = pe.getId();

            if(pe.getType() ==0){
                // With status 100, the server message replaces the title; any other status keeps
                // the default post or reply title.
                notifySimpleNotifycation(draftId,getString(R.string.post_publish_faile),statusCode ==100 ? content : getString(R.string.post_public),getString(R.string.post_publish_faile),false,true);
            }else{
                notifySimpleNotifycation(draftId,getString(R.string.post_reply_faile),statusCode ==100 ? content : getString(R.string.post_reply),getString(R.string.post_reply_faile),false,true);
            }

            // Only the status-100 path gives the draft notice a message.
            new SaveDraftTask(statusCode == 100 ? content : null,pe).execute();
        }
    }

    /**
     * Saves the entity as a draft off the main thread. Then, on the main thread, it replaces the
     * failure notice (same id) with a saved-to-drafts notice and releases the pending key.
     */
    class SaveDraftTask extends AsyncTask<Void,Void,Void>{
        private EZPublishEntity mEntity;
        private String message;

        public SaveDraftTask(String message,EZPublishEntity e){
            mEntity = e;
            this.message =message;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Any exception is printed and swallowed, so onPostExecute runs in every case.
            try{
                ThreadDraftHelper mHelper = new ThreadDraftHelper(ServerTaskService.this);
                mHelper.initialize();
                mHelper.beginTransaction();
                mHelper.addNewDraft(mEntity);
                mHelper.setTransactionSuccessful();
                mHelper.endTransaction();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // message is null except after a server rejection, where it is placed in front of the
            // saved-to-drafts text.
            notifySimpleNotifycation(mEntity.getId(),"已将帖子保存至草稿箱","发帖失败",message ==null ? "已将帖子保存至草稿箱" : message+" 已将帖子保存至草稿箱",false,true);
            // Releasing the key here ends every failure path, and it can stop the service.
            removePenddingTask(KEY_POST+mEntity.getId());

            super.onPostExecute(aVoid);
        }
    }

    /**
     * Deletes the one draft whose id is the first argument; extra arguments are ignored and a call
     * with no arguments does nothing.
     */
    class DeleteDraftTask extends AsyncTask<Long, Void, Void>{

        @Override
        protected Void doInBackground(Long... params) {
            try{
                if(params !=null && params.length >0){
                    ThreadDraftHelper mHelper = new ThreadDraftHelper(ServerTaskService.this);
                    mHelper.initialize();
                    mHelper.beginTransaction();

                    mHelper.deleteDraftById(params[0]);

                    mHelper.setTransactionSuccessful();
                    mHelper.endTransaction();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }
    /**
     * 发送文字通知
     * @param tickerText
     * @param content
     */
    public void notifySimpleNotifycation(long threadId,String tickerText,String title,String content,boolean onGoing,boolean vibrate){
        // Notices are keyed by (int) threadId, so a later call with the same id replaces the
        // earlier one. The builder and the channel both use the channel id "1".
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"1")
                .setTicker(tickerText)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), 0))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_notify_large_icon))
                .setSmallIcon(R.drawable.app_notify_icon);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            CharSequence name = "Community";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("1", name, importance);
            mNotificationManager.createNotificationChannel(channel);
            builder.setChannelId("1");
        }

        builder.setDefaults(Notification.DEFAULT_SOUND);
        Notification notification = builder.build();
        mNotificationManager.notify((int) threadId, notification);
    }

    /**
     * Narrows the id the same way notify does, so it removes the notice posted for that id.
     */
    private void cancellNotification(long threadId){
        NotificationManagerCompat.from(this).cancel((int) threadId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, because this service is only started and never bound.
        return null;
    }
}
