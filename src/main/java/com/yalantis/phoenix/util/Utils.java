/*
 * Converts dp to pixels using the display density, rounded to the nearest pixel: 120 dp at density
 * 2 gives 240.
 */
package com.yalantis.phoenix.util;

import android.content.Context;

public class Utils {

    /**
     * dp转为像素
     */
    public static int convertDpToPixel(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
