/*
 * Callbacks that the finance presenter calls with bind-check results, bind results and the loaded
 * wallet balance.
 */
package com.ez.android.mvp.finance;

import com.ez.android.base.mvp.MBaseView;

public interface FinanceView extends MBaseView {
    void executeNoBind();

    void executeBindSuccess();

    void executeOnCheckBindError();

    void executeOnBindError();

    void executeOnLoadWallet(double money);
}
