package com.minebex.jiu_minebex.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

/**
 * Bottom navigation set up the app's way: every label shown, no shifting, and an unread badge
 * on one tab.
 */
public class BottomNavigationViewHelper {

    /**
     * Turns off shift mode and puts a red badge (a TextView, hidden by the caller until needed)
     * at the top right of the icon of the tab at badgeIndex. Returns the badge.
     */
    public static AppCompatTextView setBottomNavigationView(BottomNavigationView navigation, int badgeIndex, Context context) {
        navigation.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        navigation.setItemHorizontalTranslationEnabled(false);

        AppCompatTextView badge = new AppCompatTextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(context, 16));
        badge.setMinHeight(dp(context, 16));
        badge.setPadding(dp(context, 4), 0, dp(context, 4), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FFFF3B30"));
        background.setCornerRadius(dp(context, 8));
        badge.setBackground(background);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.leftMargin = dp(context, 18);
        params.topMargin = dp(context, 3);
        ViewGroup menuView = (ViewGroup) navigation.getChildAt(0);
        ((ViewGroup) menuView.getChildAt(badgeIndex)).addView(badge, params);
        return badge;
    }

    private static int dp(Context context, float value) {
        return DisplayUtils.dp2px(context, value);
    }
}
