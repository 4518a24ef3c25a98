/*
 * Formats prices as text in three ways: two fixed decimals with thousands separators, two fixed
 * decimals without them, or a yuan sign with trailing zeros removed through BigDecimal.
 */
package com.ez.android.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Price texts.
 */
public class PriceUtils {

    /**
     * Two decimals with thousands separators, e.g. 1234.5 gives "1,234.50".
     */
    public static String getFormatPrice(double price) {
        return new DecimalFormat("#,##0.00").format(price);
    }

    /**
     * Two decimals without separators, e.g. 1234.5 gives "1234.50".
     */
    public static String getFormatPriceNotDotSplit(double price) {
        return new DecimalFormat("0.00").format(price);
    }

    /**
     * "¥" and the price without trailing zeros, e.g. "12.50" gives "¥12.5"; text that is no
     * number is shown as it is.
     */
    public static String getFormatPriceWithPrefix(String price) {
        if (price == null || price.trim().length() == 0) {
            return "¥0";
        }
        try {
            // toPlainString after stripTrailingZeros avoids exponent form: "100.00" strips to
            // 1E+2, which prints as "100".
            return "¥" + new BigDecimal(price.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return "¥" + price;
        }
    }

    public static String getFormatPriceWithPrefix(double price) {
        // String.valueOf can produce exponent text such as "1.0E7"; BigDecimal still parses it,
        // giving "¥10000000".
        return getFormatPriceWithPrefix(String.valueOf(price));
    }
}
