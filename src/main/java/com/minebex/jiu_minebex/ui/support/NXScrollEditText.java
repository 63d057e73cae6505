/*
 * Overrides only onTouchEvent. On each event it checks whether the text can scroll either way and
 * asks the parent to stop or resume intercepting, then lets the normal EditText handling run.
 */
package com.minebex.jiu_minebex.ui.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Multi-line EditText inside a scroll view: while its own text can scroll, a drag on it scrolls
 * the text instead of the enclosing scroll view.
 */
public class NXScrollEditText extends AppCompatEditText {

    public NXScrollEditText(Context context) {
        super(context);
    }

    public NXScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both directions are checked, so a box scrolled to its top or bottom still keeps the
        // drag.
        boolean canScroll = canScrollVertically(1) || canScrollVertically(-1);
        if (getParent() != null) {
            int action = event.getActionMasked();
            // Up and cancel always release the parent, so the next gesture starts with the parent
            // intercepting normally.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else if (canScroll) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // The super result is returned, so cursor placement and selection still work.
        return super.onTouchEvent(event);
    }
}
