/*
 * Holds two wallet amounts as doubles, money and drawable, with bean accessors; both read 0.0
 * until set.
 */
package com.ez.android.api.result;



public class GetWalletInfoResult {
    private double money;
    private double drawable;

    public GetWalletInfoResult() {
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getDrawable() {
        return drawable;
    }

    public void setDrawable(double drawable) {
        this.drawable = drawable;
    }

}
