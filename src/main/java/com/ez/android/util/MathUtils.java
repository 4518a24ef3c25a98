/*
 * Converts yuan prices given as text into integer fen using BigDecimal, so no floating-point
 * rounding error enters the result.
 */
package com.ez.android.util;

import java.math.BigDecimal;

/**
 * Money arithmetic.
 */
public class MathUtils {

    /**
     * Yuan text ("12.5") to whole fen (1250), rounded half up; text that is no number gives 0.
     */
    public static int priceYuan2Fen(String yuan) {
        try {
            // For example, "12.345" becomes 1234.5 and rounds to 1235; a value beyond the int
            // range makes intValueExact throw, which gives 0.
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).intValueExact();
        } catch (NumberFormatException | ArithmeticException | NullPointerException e) {
            return 0;
        }
    }
}
