/*
 * Turns loopj's raw callbacks into two typed ones. A 2xx answer is decoded with the handler's
 * charset and parsed into an ApiResponse, and a body that fails to parse is sent to the failure
 * callback instead. A transport failure becomes an ApiResponse whose code is the HTTP status and
 * whose text depends on whether the device has a connection at that moment.
 */
package com.ez.android.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.midatia.common.kit.utils.TDevice;
import com.telvitia.common.kit.log.TLog;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * loopj handler that reads the answer body as an {@link ApiResponse}. A body that is no JSON
 * envelope, and a failed request, reach {@link #onFailure(Throwable, ApiResponse)} with a
 * response that carries the error text.
 */
public abstract class BaseApiResponseHandler extends AsyncHttpResponseHandler {

    private static final String TAG = "ApiResponseHandler";

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String body = bodyString(responseBody);
        ApiResponse response;
        try {
            // A null body becomes "" here; it fails to parse and so ends in onFailure.
            response = new ApiResponse(new JSONObject(body));
        } catch (Exception e) {
            TLog.error(TAG, "bad answer: " + body);
            // For a parse failure, the response's code is the HTTP status rather than a server
            // code.
            onFailure(e, new ApiResponse(statusCode, "数据解析失败,请稍后再试~"));
            return;
        }
        // Every envelope that parses arrives here, including those whose code is not 0, so
        // implementations must check isOk.
        onSuccess(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        TLog.error(TAG, "request failed " + statusCode + ": " + error);
        String message = TDevice.hasInternet() ? "无法连接服务器~" : "没有可用的网络连接!";
        onFailure(error, new ApiResponse(statusCode, message));
    }

    private String bodyString(byte[] responseBody) {
        if (responseBody == null) {
            return "";
        }
        try {
            return new String(responseBody, getCharset());
        } catch (UnsupportedEncodingException e) {
            return new String(responseBody);
        }
    }

    public abstract void onSuccess(ApiResponse response);

    public abstract void onFailure(Throwable error, ApiResponse response);

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
