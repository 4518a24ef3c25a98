/*
 * Wallet screen that shows the balance loaded by the presenter and links to rebate orders,
 * withdrawal, and the Taobao cart and order pages. A Taobao tap records which page is wanted, then
 * asks the presenter whether the account is bound. The presenter answers through executeNoBind,
 * executeBindSuccess or executeOnCheckBindError. With no bind, the user logs in to Taobao if
 * needed and the session is sent for binding; a successful bind opens the pending page. A
 * withdrawal that returns RESULT_OK reloads the balance.
 */
package com.ez.android.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ez.android.R;
import com.ez.android.activity.TaobaoHelper;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.mvp.finance.FinancePresenter;
import com.ez.android.mvp.finance.FinancePresenterImpl;
import com.ez.android.mvp.finance.FinanceView;
import com.ez.android.util.PriceUtils;

public class FinanceActivity extends MBaseActivity<FinanceView,FinancePresenter> implements FinanceView {

    private static final int REQUEST_WITHDRAW = 1;

    @BindView(R.id.tv_balance)
    TextView mTvBalance;

    /**
     * The page to open once binding succeeds. The click handlers set one flag and clear the other,
     * and each flag is cleared when its page is opened.
     */
    private boolean mWaitingGoCart;
    private boolean mWaitingGoOrderList;

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle("我的资产");
        refresh(true);
    }

    @Override
    protected void requestData(int curPageId, boolean isRefresh, boolean isMore) {
        super.requestData(curPageId, isRefresh, isMore);
        // The wallet result comes back through executeOnLoadWallet.
        getPresenter().requestWallet();
    }

    @Override
    public void executeOnLoadWallet(double pPrice) {
        mTvBalance.setText(PriceUtils.getFormatPrice(pPrice));
    }

    @NonNull
    @Override
    public FinancePresenter createPresenter() {
        return new FinancePresenterImpl();
    }

    @Override
    protected boolean hasBackButton(){return true;}

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_finance_info;
    }

    @OnClick(R.id.ly_order)
    void clickOrder() {
        startActivity(new Intent(this, OrderPagerActivity.class));
    }

    @OnClick(R.id.ly_taobao_cart)
    void clickTaobaoCart() {
        // The flag is set before the check so that executeBindSuccess knows which page to open.
        mWaitingGoCart = true;
        mWaitingGoOrderList = false;
        getPresenter().requestCheckBind();
    }

    @OnClick(R.id.ly_taobao_order)
    void clickTaobaoOrder() {
        mWaitingGoOrderList = true;
        mWaitingGoCart = false;
        getPresenter().requestCheckBind();
    }

    @OnClick(R.id.ly_withdraw)
    void clickWithdraw() {
        WithdrawActivity.goWithdraw(this, REQUEST_WITHDRAW);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Taobao helper when the screen is destroyed.
        TaobaoHelper.release();
    }

    @Override
    public void executeOnCheckBindError() {
        // After a failed bind check, the pending cart navigation is dropped.
        mWaitingGoCart = false;
    }

    @Override
    public void executeNoBind() {
        // If Taobao is not logged in, a login is shown first, and the bind is requested with the
        // new session only when that login succeeds. On failure a toast says the Taobao login
        // failed.
        if(!TaobaoHelper.hasLogin()){
            TaobaoHelper.showLogin(this, new TaobaoHelper.OnLoginCallback() {
                @Override
                public void onLoginSuccess() {
                    getPresenter().requestBind(TaobaoHelper.getSession());
                }

                @Override
                public void onLoginError() {
                    Application.showToastShort("登录手淘失败~");
                }
            });
        }else{
            getPresenter().requestBind(TaobaoHelper.getSession());
        }
    }

    @Override
    public void executeOnBindError() {

    }

    @Override
    public void executeBindSuccess() {
        // If the Taobao login has lapsed, the user logs in and the bind is requested again. The
        // flag stays set, so the next bind success opens the page.
        if (mWaitingGoCart) {
            if (!TaobaoHelper.hasLogin()) {
                TaobaoHelper.showLogin(this, new TaobaoHelper.OnLoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        getPresenter().requestBind(TaobaoHelper.getSession());
                    }

                    @Override
                    public void onLoginError() {
                        Application.showToastShort("登录手淘失败~");
                    }
                });
            } else {
                mWaitingGoCart = false;
                TaobaoHelper.showCart(this);
            }
        } else if (mWaitingGoOrderList) {
            if (!TaobaoHelper.hasLogin()) {
                TaobaoHelper.showLogin(this, new TaobaoHelper.OnLoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        getPresenter().requestBind(TaobaoHelper.getSession());
                    }

                    @Override
                    public void onLoginError() {
                        Application.showToastShort("登录手淘失败~");
                    }
                });
            } else {
                mWaitingGoOrderList = false;
                TaobaoHelper.showOrderPage(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a withdrawal that returns RESULT_OK reloads the wallet; cancelled results leave the
        // shown balance as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_WITHDRAW:
                    getPresenter().requestWallet();
                    break;
            }
        }
    }
}
