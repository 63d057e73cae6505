/*
 * Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate.util): small working replacement.
 * Logs through android.util.Log.
 */
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
