package com.cyrerio.library.uitils;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.cyrerio.library.AppManager;

/**
 * Toasts shown without a context at hand.
 */
public class ToastUtils {
    private ToastUtils() {
    }

    /** A toast in the middle of the screen, over the activity in front; nothing when no activity is open. */
    public static void showMessageCenter(String message) {
        Activity activity = AppManager.INSTANCE.currentActivity();
        if (activity == null) {
            return;
        }
        Toast toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
