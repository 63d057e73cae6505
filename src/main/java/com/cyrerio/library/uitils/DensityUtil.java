package com.cyrerio.library.uitils;

import android.content.Context;

/**
 * Screen measures.
 */
public class DensityUtil {
    private DensityUtil() {
    }

    /** The screen's width in pixels. */
    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
