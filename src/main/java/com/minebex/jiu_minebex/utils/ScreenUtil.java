package com.minebex.jiu_minebex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;

/**
 * Screen size, colour and version helpers.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The colour with its brightness raised by a fifth (HSV value), capped at full brightness.
     */
    public static int getBrighterColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.min(1f, hsv[2] * 1.2f);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * The app's versionCode, 0 if it can't be read.
     */
    public static int packageCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
