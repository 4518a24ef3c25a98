/*
 * Holds three integers of a share-app answer: money, count and ezb. Each reads 0 until its setter
 * runs.
 */
package com.ez.android.api.result;



public class ShareAppResult {
    private int money;
    private int count;
    private int ezb;

    public ShareAppResult() {
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getEzb() {
        return ezb;
    }

    public void setEzb(int ezb) {
        this.ezb = ezb;
    }

}
