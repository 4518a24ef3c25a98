/*
 * Callback contract for social-platform operations: success delivers a result Bundle and the
 * platform, failure reports which REQUEST_* step failed along with an error code, and cancellation
 * reports only the platform.
 */
package com.ez.android.activity.login.thrid;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMengListener {
    public static final int REQUEST_CODE_OAUTH_VERIFY = 1;
    public static final int REQUEST_PLATFORM_INFO = 2;
    public static final int REQUEST_USER_INFO = 3;
    public static final int REQUEST_DIRECT_SHARE = 4;
    public static final int REQUEST_UPLOAD_TOKEN = 5;

    void onComplete(Bundle values, SHARE_MEDIA platform);

    void onError(int requestCode, int error_code, SHARE_MEDIA platform);

    void onCancel(SHARE_MEDIA platform);
}
