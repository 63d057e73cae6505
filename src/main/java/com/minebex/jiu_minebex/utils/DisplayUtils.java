/*
 * Converts density-independent pixels to screen pixels, rounded to the nearest pixel.
 */
package com.minebex.jiu_minebex.utils;

import android.content.Context;

/**
 * Unit conversions.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds: 10 dp at density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
