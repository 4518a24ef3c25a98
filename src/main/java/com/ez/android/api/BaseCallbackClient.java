/*
 * Turns Retrofit's two callbacks into a success/error pair. A non-null body whose isOk holds goes
 * to onSuccess; every other outcome ends in onError with a code and a user-facing message.
 */
package com.ez.android.api;

import android.text.TextUtils;

import com.midatia.common.kit.utils.TDevice;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallbackClient<T extends ResultClient> implements Callback<T> {


    /**
     * 服务器响应成功
     *
     * @param result
     */
    public abstract void onSuccess(T result);

    /**
     * 服务器请求失败或错误返回失败
     *
     * @param code
     * @param errorMsg
     */
    public abstract void onError(int code, String errorMsg);


    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Retrofit leaves the body null for non-2xx responses, so HTTP errors reach the final
        // branch with code 500 and an empty message.
        T model = response.body();
        if(model != null){
            if(model.isOk()){
                try {
                    onSuccess(model);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(500,"出了点问题,请稍后再试~");
                }
            }else {
                onError(model.getCode(), TextUtils.isEmpty(model.getMessage()) ? "出了点问题,请稍后再试~" : model.getMessage());
            }
        }else{
            onError(500,"");
        }

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t != null) {
            t.printStackTrace();
            // Tests getCause rather than t itself, so a bare ConnectException with no cause falls
            // through to the network check.
            if (t.getCause() instanceof ConnectException) {
                onError(500, "无法连接服务器~");
                return;
            }
            if (t.getCause() instanceof SocketTimeoutException) {
                onError(500, "无法连接服务器~");
                return;
            }
            if (!TDevice.hasInternet()) {
                onError(500, "没有可用的网络连接!");
                return;
            }
        }
        onError(500, t != null ? "无法连接服务器~" : "Unknown error");
    }

}
