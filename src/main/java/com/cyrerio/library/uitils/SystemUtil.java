package com.cyrerio.library.uitils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.cyrerio.library.AppManager;

/**
 * Window and view helpers.
 */
public class SystemUtil {
    private static final float DIM_ALPHA = 0.5f;

    private SystemUtil() {
    }

    /** Starts the intent with a scale-up animation from the view. */
    public static void startActivity(View view, Intent intent) {
        Context context = view.getContext();
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(
                view, 0, 0, view.getWidth(), view.getHeight());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ContextCompat.startActivity(context, intent, options.toBundle());
    }

    /** Puts the drawable above the text, sized sizeDp × sizeDp. */
    public static void setCompoundDrawables(TextView view, int drawableRes, int sizeDp) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableRes);
        if (drawable != null) {
            int size = Math.round(sizeDp * view.getResources().getDisplayMetrics().density);
            drawable.setBounds(0, 0, size, size);
        }
        view.setCompoundDrawables(null, drawable, null, null);
    }

    /** Dims the activity in front while a popup shows over it. */
    public static void popIn() {
        setAlpha(AppManager.INSTANCE.currentActivity(), DIM_ALPHA);
    }

    /** Undoes {@link #popIn()} on the activity in front. */
    public static void popOut() {
        popOut(AppManager.INSTANCE.currentActivity());
    }

    /** Undoes {@link #popIn()} on this activity. */
    public static void popOut(Activity activity) {
        setAlpha(activity, 1f);
    }

    private static void setAlpha(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
