/*
 * Callbacks the Alipay account screen receives for code, save and mobile-number results.
 */
package com.ez.android.mvp.user;

import com.ez.android.base.mvp.MBaseView;

public interface AlipayAccountView extends MBaseView {
    void executeOnGetCodeSuccess();

    void executeOnGetCodeError(String message);

    void executeOnSaveSuccess(String account);

    void executeOnGetMobileSuccess(String mobile);
}
