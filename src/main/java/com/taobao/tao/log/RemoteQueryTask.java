/*
 * Fetches a remote log task on a background thread and then prepares a realtime upload on the main
 * thread. queryLogs asks TaskStatusClient for the task matching the given id. handleQueryResult
 * builds a JSON body from the app key, user nick and device id. When a reply arrived, it also
 * passes the raw reply to CommandDispatcher and adds the task id and session. The body is handed
 * to the owning TLogUploader, which decides whether an upload is actually scheduled.
 */
package com.taobao.tao.log;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.query.TaskStatusClient;

public class RemoteQueryTask extends AsyncTask<String, String, String> {
    Context context;
    final TLogUploader uploader;

    @Override
    protected String doInBackground(String... strArr) {
        return queryLogs(strArr);
    }

    @Override
    protected void onPostExecute(String str) {
        handleQueryResult(str);
    }

    public RemoteQueryTask(TLogUploader tLogUploader, Context context) {
        this.uploader = tLogUploader;
        this.context = context;
    }

    protected String queryLogs(String... strArr) {
        // Only the first execute argument is read, so the task must be started with at least one
        // string.
        return TaskStatusClient.getInstance(this.context, LogConfig.getAppVersion()).getTask(LogConfig.getUserId(), LogConfig.getAppKey(), strArr[0]);
    }

    protected void handleQueryResult(String str) {
        try {
            String str2 = null;
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("appKey", LogConfig.getAppKey());
            jSONObject.put("user", LogConfig.getUserNick());
            jSONObject.put("deviceId", LogConfig.getDeviceId());
            // A null reply still schedules an upload, with only the identity fields in the body.
            if (str != null) {
                JSONObject parseObject = JSON.parseObject(str);
                str2 = parseObject.getString("session");
                // The raw reply goes to CommandDispatcher under "mtop" before its fields are
                // copied into the body.
                CommandDispatcher.postResult(str, null, "mtop");
                jSONObject.put("taskId", parseObject.getString("taskId"));
                jSONObject.put("session", str2);
            }
            this.uploader.scheduleRealtimeUpload(this.context, jSONObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
