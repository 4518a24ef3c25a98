/*
 * Routes a parsed API response to overridable hooks: ok responses go to onRealSuccess, and an
 * exception from it becomes onFailure. Other responses go to onFailure, and error code 2001 also
 * clears the stored token and user info, logs out of the Cyan SDK and then calls onTokenExpire.
 */
package com.ez.android.api;

import com.ez.android.base.Application;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;

public class ApiResponseHandler extends BaseApiResponseHandler {

    @Override
    public void onSuccess(ApiResponse result) {
        if (result.isOk()) {
            try {
                onRealSuccess(result);
            } catch (Exception e) {
                e.printStackTrace();
                // The message is nulled before onFailure, so a handler reading it gets null
                // instead of the server text.
                result.setMessage(null);
                onFailure(e, result);
            }
        } else {
            onFailure(new Throwable(result.getMessage()), result);
            if (result.getErrorCode() == 2001) {
                Application.setAccessToken(null);
                Application.setUserInfo("");
                try {
                    CyanSdk.getInstance(Application.context()).logOut();
                } catch (CyanException e) {
                    e.printStackTrace();
                }
                // Runs after onFailure and after the local session is cleared; a CyanException
                // from logOut is only printed and does not skip this call.
                onTokenExpire(result);
            }
        }
    }

    /**
     * access token过期
     * @param result
     */
    public void onTokenExpire(ApiResponse result) {

    }

    @Override
    public void onFailure(Throwable e, ApiResponse result) {

    }

    /**
     * 真正成功
     * @param apiResponse
     */
    public void onRealSuccess(ApiResponse apiResponse) throws Exception {

    }

}
