/*
 * Presenter contract for withdrawing: load the balance, load the alipay account, submit a
 * withdrawal, and read the cached account.
 */
package com.ez.android.mvp.finance;

import com.ez.android.api.result.GetProfileAccountInfoResult;
import com.ez.android.base.mvp.MBasePresenter;

public interface WithdrawPresenter extends MBasePresenter<WithdrawView> {
    void requestWalletInfo();

    void requestAlipayAccount();

    void requestWithdraw(int amount, String account, String name);

    GetProfileAccountInfoResult getAccount();
}
