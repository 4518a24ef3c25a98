/*
 * Callbacks for the withdraw screen: the balance, a loaded account, and a finished withdrawal.
 */
package com.ez.android.mvp.finance;

import com.ez.android.base.mvp.MBaseView;

public interface WithdrawView extends MBaseView {
    void executeOnLoadWallet(double money);

    void executeOnLoadAccount();

    void executeOnWithdrawSuccess();
}
