/*
 * Turns all touch handling of the pager on or off: while scroll is false both touch methods return
 * false, so the pager neither drags nor steals touches from its pages, and setCurrentItem still
 * changes pages.
 */
package com.minebex.jiu_minebex.nx_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe can be switched off with setScroll(false) (off until set); pages still
 * change from code.
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so with scroll off the parent's intercept logic never runs and
        // child views get every touch.
        return scroll && super.onInterceptTouchEvent(ev);
    }
}
