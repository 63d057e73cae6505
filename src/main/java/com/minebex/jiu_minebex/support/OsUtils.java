package com.minebex.jiu_minebex.support;

import android.content.Context;

/**
 * System UI sizes.
 */
public class OsUtils {

    /**
     * Height of the status bar in pixels, 0 when the system gives none.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) return 0;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
