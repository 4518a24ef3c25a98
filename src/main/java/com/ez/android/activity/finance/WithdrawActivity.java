/*
 * Shows a form for withdrawing money to an Alipay account and sends the request through
 * WithdrawPresenter. init asks the presenter for the wallet balance and the account, and the
 * presenter answers through executeOnLoadWallet and executeOnLoadAccount. clickSubmit checks that
 * the account has both an Alipay id and a real name, checks the amount, then calls
 * requestWithdraw. executeOnWithdrawSuccess returns RESULT_OK to the caller and closes the screen.
 * Coming back from the account screen with RESULT_OK loads the account again.
 */
package com.ez.android.activity.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ez.android.R;
import com.ez.android.activity.login.SimpleTextWatcher;
import com.ez.android.activity.user.AlipayAccountActivity;
import com.ez.android.api.result.GetProfileAccountInfoResult;
import com.ez.android.base.Application;
import com.ez.android.base.MBaseActivity;
import com.ez.android.mvp.finance.WithdrawPresenter;
import com.ez.android.mvp.finance.WithdrawPresenterImpl;
import com.ez.android.mvp.finance.WithdrawView;
import com.ez.android.util.MathUtils;
import com.ez.android.util.MoneyValueFilter;
import com.ez.android.util.PriceUtils;
import com.telvitia.common.kit.util.TDevice;

/**
 * 提现界面
 *
 */

public class WithdrawActivity extends MBaseActivity<WithdrawView, WithdrawPresenter>
        implements WithdrawView {
    @BindView(R.id.et_price)
    EditText mEtPrice;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_less_money)
    TextView mTvLessMoney;
    @BindView(R.id.tv_account)
    TextView mTvAccount;

    /**
     * Request code sent by clickAccount and matched in onActivityResult, so only a finished
     * account edit triggers a reload.
     */
    private static final int REQUEST_ACCOUNT = 100;

    // 余额
    private double mBalance;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * Shows the hint only while the amount field is empty. It is added in init and removed in
     * onDestroy.
     */
    private TextWatcher watcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            mTvHint.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Starts this screen for a result; the caller gets RESULT_OK only after a withdrawal succeeds.
     */
    public static void goWithdraw(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, WithdrawActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getActionBarCustomView() {
        return R.layout.toolbar_simple_back_with_right_text;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEtPrice.removeTextChangedListener(watcher);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBarTitle("提现");
        mEtPrice.addTextChangedListener(watcher);
        // setFilters replaces any filters already on the field, so this money filter set to 2
        // digits is the only one applied to typed amounts.
        MoneyValueFilter filter = new MoneyValueFilter();
        filter.setDigits(2);
        mEtPrice.setFilters(new InputFilter[]{filter});

        // Both requests start together and may finish in any order; until the account arrives,
        // presenter.getAccount() can return null.
        presenter.requestWalletInfo();
        presenter.requestAlipayAccount();
    }

    @NonNull
    @Override
    public WithdrawPresenter createPresenter() {
        return new WithdrawPresenterImpl();
    }

    @OnClick(R.id.ly_account)
    void clickAccount() {
        Intent intent = new Intent(this, AlipayAccountActivity.class);
        // Passes the current account, which may still be null, so the account screen can show it
        // for editing.
        intent.putExtra("key_account", presenter.getAccount());
        startActivityForResult(intent, REQUEST_ACCOUNT);
    }

    @OnClick(R.id.tv_all)
    void clickWithdrawAll() {
        // With no balance loaded or a zero balance, the button does nothing. Otherwise it fills in
        // the formatted balance and puts the cursor at the end.
        if (mBalance > 0) {
            mEtPrice.setText(PriceUtils.getFormatPriceNotDotSplit(mBalance));
            mEtPrice.setSelection(mEtPrice.getText().toString().length());
        }
    }

    @OnClick(R.id.btn_submit)
    void clickSubmit() {
        GetProfileAccountInfoResult account = presenter.getAccount();
        // Same test as executeOnLoadAccount: a missing account, Alipay id or real name blocks the
        // withdrawal.
        if (account == null || TextUtils.isEmpty(account.getAlipay())
                || TextUtils.isEmpty(account.getRealname())) {
            Application.showToastShort("请先设置提现账号~");
            return;
        }

        String text = mEtPrice.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            mEtPrice.requestFocus();
            TDevice.showSoftKeyboard(mEtPrice);
            // An empty amount focuses the field, opens the keyboard and shows the hint text as a
            // toast.
            Application.showToastShort(mTvHint.getText().toString());
        } else {
            // The typed text is turned into an int by priceYuan2Fen; results of 0 or less, or
            // above 100000000, are rejected.
            int price = MathUtils.priceYuan2Fen(text);
            if (price <= 0 || price > 100000000) {
                Application.showToastShort("金额不合法，请重新输入~");
            } else {
                presenter.requestWithdraw(price, account.getAlipay(), account.getRealname());
            }
        }
    }

    @Override
    public void executeOnLoadWallet(double balance) {
        // Stored so clickWithdrawAll can fill the field with the full balance.
        mBalance = balance;
        mTvLessMoney.setText(PriceUtils.getFormatPrice(balance) + "元");
    }

    @Override
    public void executeOnLoadAccount() {
        GetProfileAccountInfoResult account = presenter.getAccount();
        if (account == null || TextUtils.isEmpty(account.getAlipay())
                || TextUtils.isEmpty(account.getRealname())) {
            mTvAccount.setText("");
        } else {
            mTvAccount.setText(formatAccount(account));
        }
    }

    @Override
    public void executeOnWithdrawSuccess() {
        Application.showToastShort("提现申请成功~");
        // RESULT_OK tells the activity that called goWithdraw that a withdrawal was made.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private String formatAccount(GetProfileAccountInfoResult result) {
        return "支付宝(" + result.getAlipay() + ")";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled account edit keeps the account already shown.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ACCOUNT) {
            presenter.requestAlipayAccount();
        }
    }
}
