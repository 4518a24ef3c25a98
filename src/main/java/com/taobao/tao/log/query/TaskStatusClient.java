/*
 * Sends MTOP requests that fetch a pending task and report its result, through a single
 * process-wide client. getTask sends a GET request synchronously, reads the response body as JSON
 * and returns the decompressed string found at data.data, or null on any failure. putTaskResult
 * sends a POST request asynchronously and hands the outcome to the caller's listener. Both use the
 * MTOP instance named by the app key from the first getInstance call, or the default instance when
 * that key is empty.
 */
package com.taobao.tao.log.query;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLogUtils;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class TaskStatusClient {

    private static final String TAG = "if";
    private Context context;

    private static TaskStatusClient instance;

    private String instanceKey;

    private TaskStatusClient(Context context, String appKey) {
        this.context = context;
        this.instanceKey = appKey;
    }

    /**
     * Only the first call's context and appKey are kept; the arguments of later calls are ignored.
     */
    public static TaskStatusClient getInstance(Context context, String appKey) {
        if (instance == null) {
            instance = new TaskStatusClient(context, appKey);
        }
        return instance;

    }

    public String getTask(String appName, String appVersion, String extraInfo) {
        try {

            GetTaskRequest mtopRequest = new GetTaskRequest();
            mtopRequest.setAppVersion(appName);
            mtopRequest.setAppKey(appVersion);
            mtopRequest.setData(TLogUtils.decryptString(extraInfo));
            // A non-empty instanceKey selects the named instance and is also the second argument
            // to build; otherwise the default instance is used with the fixed string "600000".
            MtopBuilder builder = null != instanceKey && !TextUtils.isEmpty(instanceKey)
                ? Mtop.instance(context, instanceKey).build(mtopRequest, instanceKey)
                : Mtop.instance(context).build(mtopRequest, "600000");

            builder.reqMethod(MethodEnum.GET);

            // Blocks the calling thread until the response arrives.
            MtopResponse mtopResponse = builder.syncRequest();
            if (mtopResponse.isApiSuccess()) {
                JSONObject json = JSON.parseObject(new String(mtopResponse.getBytedata()));
                if (json != null) {
                    JSONObject jsonObject = json.getJSONObject("data");
                    if (jsonObject != null) {
                        // The payload is nested twice, as in {"data":{"data":"..."}}; the inner
                        // string is decompressed before it is returned.
                        return TLogUtils.decompressString(jsonObject.getString("data"));
                    }
                }
            } else if (mtopResponse.isSessionInvalid()) {
                // An invalid session returns null like the other failures and is not logged.
                return null;
            } else if (mtopResponse.isSystemError() || mtopResponse.isNetworkError()
                || mtopResponse.isExpiredRequest() || mtopResponse.is41XResult()
                || mtopResponse.isApiLockedResult() || mtopResponse.isMtopSdkError()) {
                Log.d(TAG, "response result = wrong known");
                return null;
            } else {
                Log.d(TAG, "response unexpect wrong");
                return null;
            }
        } catch (Exception e) {
            // Any exception, such as a null body or malformed JSON, also gives null.
            return null;
        }
        // Reached when the call succeeded but the body has no top-level or inner "data" object.
        return null;
    }


    public void putTaskResult(String appName, String appVersion, String extraInfo, MtopCallback.MtopFinishListener callback) {

        PutTaskResRequest mtopRequest = new PutTaskResRequest();
        mtopRequest.setAppVersion(appName);
        mtopRequest.setAppKey(appVersion);
        mtopRequest.setData(TLogUtils.decryptString(extraInfo));

        MtopBuilder builder = null != instanceKey && !TextUtils.isEmpty(instanceKey)
            ? Mtop.instance(context, instanceKey).build(mtopRequest, instanceKey)
            : Mtop.instance(context).build(mtopRequest, "600000");
        builder.reqMethod(MethodEnum.POST);
        // Returns at once; the result comes only through the callback.
        builder.addListener(callback).asyncRequest();

    }
}
