/*
 * Presenter contract for an Alipay account form: request SMS code, save account, fetch mobile
 * number.
 */
package com.ez.android.mvp.user;

import com.ez.android.base.mvp.MBasePresenter;

public interface AlipayAccountPresenter extends MBasePresenter<AlipayAccountView> {
    void requestGetCode(String mobile);

    void requestSave(String account, String name, String mobile, String code);

    void requestMobile();
}
