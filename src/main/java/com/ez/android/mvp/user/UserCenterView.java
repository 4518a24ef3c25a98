/*
 * Callbacks the user center screen receives after check-in, a reported share, and info loading.
 */
package com.ez.android.mvp.user;

import com.ez.android.api.result.GetMyInfoResult;
import com.ez.android.api.result.ShareAppResult;
import com.ez.android.base.mvp.MBaseView;

public interface UserCenterView extends MBaseView {
    void executeOnCheckInSuccess();

    void executeOnShareSuccess(ShareAppResult result);

    void executeOnLoadInfo(GetMyInfoResult info);
}
