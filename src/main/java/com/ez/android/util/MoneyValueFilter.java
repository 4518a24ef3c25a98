/*
 * Blocks any edit that would leave the field holding anything other than digits with at most one
 * dot and the set number of decimals. It does this by checking the full text as it would be after
 * the edit.
 */
package com.ez.android.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for money fields: digits and one dot, with at most {@link #setDigits(int)}
 * decimals.
 */
public class MoneyValueFilter implements InputFilter {

    private int digits = 2;

    public MoneyValueFilter setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text after the edit is the kept prefix, then the inserted characters, then the kept
        // suffix.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length()).toString();
        if (result.length() == 0) {
            return null;
        }
        // With 2 digits, "12.34" and ".5" pass. "12.345" returns "", which drops the insertion,
        // while returning null keeps it.
        if (!result.matches("\\d*(\\.\\d{0," + digits + "})?")) {
            return "";
        }
        return null;
    }
}
