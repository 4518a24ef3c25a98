/*
 * Holds the credit number of a check-in answer; it reads 0 until setCredit runs.
 */
package com.ez.android.api.result;



public class CheckInResult {
    private int credit;

    public CheckInResult() {
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

}
