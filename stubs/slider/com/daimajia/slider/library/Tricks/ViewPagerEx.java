/*
 * Stand-in for the app's modified copy of the daimajia slider (com.daimajia.slider.library): part of a small
 * working replacement. The pager inside SliderLayout: an AndroidX ViewPager with the slider's own page listener
 * type.
 */
package com.daimajia.slider.library.Tricks;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerEx extends ViewPager {
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
