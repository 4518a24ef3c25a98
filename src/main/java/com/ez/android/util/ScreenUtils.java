/*
 * Converts dp to pixels using the display density; the int form rounds half up by adding 0.5
 * before truncating, so 3 dp at density 1.5 gives 4.5, which becomes 5.
 */
package com.ez.android.util;

import android.content.Context;

/**
 * Unit conversions on a context's display.
 */
public class ScreenUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxInt(Context context, float dp) {
        return (int) (dpToPx(context, dp) + 0.5f);
    }
}
