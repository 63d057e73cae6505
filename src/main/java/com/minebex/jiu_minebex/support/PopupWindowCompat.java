package com.minebex.jiu_minebex.support;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow whose full-height drop-down stays below its anchor: from Android 7.0 on, a
 * MATCH_PARENT popup shown with showAsDropDown covers the whole screen, so its height is cut to
 * the space under the anchor.
 */
public class PopupWindowCompat extends PopupWindow {
    /** Set once the popup was asked for MATCH_PARENT height, which fitBelow then replaces. */
    private boolean fullHeight;

    public PopupWindowCompat(Context context) {
        super(context);
    }

    public PopupWindowCompat(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        fitBelow(anchor);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        fitBelow(anchor);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void fitBelow(View anchor) {
        if (getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) fullHeight = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !fullHeight) return;
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        setHeight(screenHeight - rect.bottom);
    }
}
