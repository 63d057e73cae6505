package com.minebex.jiu_minebex.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * adjustResize does nothing in a full-screen (or translucent status bar) activity (Android issue
 * 5497). This shrinks the content's child to the visible area while the keyboard is up and
 * restores it afterwards. Pass the activity's android.R.id.content view.
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(View content) {
        new AndroidBug5497Workaround(content);
    }

    private final View childOfContent;
    private final ViewGroup.LayoutParams childParams;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(View content) {
        childOfContent = content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                ? ((ViewGroup) content).getChildAt(0) : content;
        childParams = childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::resizeChildOfContent);
    }

    private void resizeChildOfContent() {
        Rect visible = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        if (usableHeight == usableHeightPrevious || childParams == null) return;
        int fullHeight = childOfContent.getRootView().getHeight();
        int keyboardHeight = fullHeight - usableHeight;
        if (keyboardHeight > fullHeight / 4) {
            childParams.height = fullHeight - keyboardHeight;
        } else {
            childParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        childOfContent.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
