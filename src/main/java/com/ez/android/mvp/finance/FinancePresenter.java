/*
 * Presenter contract for the finance screen: load the wallet balance, check for a taobao binding,
 * and bind a taobao session.
 */
package com.ez.android.mvp.finance;

import com.ez.android.activity.TaobaoHelper;
import com.ez.android.base.mvp.MBasePresenter;

public interface FinancePresenter extends MBasePresenter<FinanceView> {
    void requestWallet();

    void requestCheckBind();

    void requestBind(TaobaoHelper.TaoBaoSession session);
}
