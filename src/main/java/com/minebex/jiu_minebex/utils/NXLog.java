/*
 * Logs info-level messages under one fixed tag.
 */
package com.minebex.jiu_minebex.utils;

import android.util.Log;

/**
 * App log, tag "NXLog".
 */
public class NXLog {
    private static final String TAG = "NXLog";

    public static void info(String msg) {
        // A null message is logged as "null".
        Log.i(TAG, String.valueOf(msg));
    }
}
