/*
 * Shows a banner at the top of an activity in a warning, error or success colour. Each public
 * method picks a title and a colour resource and hands off to show, which applies one shared
 * style.
 */
package com.minebex.jiu_minebex.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.irozon.sneaker.Sneaker;
import com.minebex.jiu_minebex.R;

/**
 * Top-of-screen banners (Sneaker) for warnings, errors and successes, in the style of
 * HttpStatus.errorHttp.
 */
public class NXSneaker {

    public static void showWarning(Activity activity, String title, String message) {
        show(activity, title, message, R.color.nx_sneaker_warning);
    }

    public static void showError(Activity activity, String message) {
        // Error banners get a fixed title instead of one from the caller.
        show(activity, "错误", message, R.color.red);
    }

    public static void showSuccess(Activity activity, String title, String message) {
        show(activity, title, message, R.color.nx_sneaker_success);
    }

    private static void show(Activity activity, String title, String message, int backgroundColor) {
        // A null activity shows nothing, so callers need no check of their own.
        if (activity == null) return;
        // The banner uses white title and message text, sizes its height to its content and hides
        // itself after 3000 ms; sneak gets the background as a colour resource id.
        Sneaker.with(activity)
                .setTitle(title, R.color.white)
                .setMessage(message, R.color.white)
                .setDuration(3000)
                .autoHide(true)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCornerRadius(8, 10)
                .sneak(backgroundColor);
    }
}
