/*
 * Presenter contract for the user center: check-in, reporting a share, loading info.
 */
package com.ez.android.mvp.user;

import com.ez.android.base.mvp.MBasePresenter;

public interface UserCenterPresenter extends MBasePresenter<UserCenterView> {
    void requestCheckIn();

    void requestShareAppSuccess(boolean wechat);

    void requestInfo();
}
