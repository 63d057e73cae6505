/*
 * Shows a short toast through the application context, and silently shows nothing when no context
 * is given.
 */
package com.minebex.jiu_minebex.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtils {

    public static void showToast(Context context, String message) {
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
