/*
 * Stand-in for the app's modified copy of the daimajia slider (com.daimajia.slider.library): part of a small
 * working replacement. A row of dots, one per slide, the current one opaque; it follows the pager it is bound to.
 * It can stand in a layout (constructors for inflation) and be handed to SliderLayout.setCustomIndicator.
 */
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.Tricks.ViewPagerEx;

public class PagerIndicator extends LinearLayout {
    private ViewPagerEx pager;
    private PagerAdapter observed;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            refresh();
        }
    };
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Binds the dots to the pager (and its adapter), leaving any pager bound before. */
    public void setViewPager(ViewPagerEx viewPager) {
        if (pager != null) pager.removeOnPageChangeListener(pageListener);
        if (observed != null) observed.unregisterDataSetObserver(dataObserver);
        pager = viewPager;
        observed = viewPager.getAdapter();
        viewPager.addOnPageChangeListener(pageListener);
        if (observed != null) observed.registerDataSetObserver(dataObserver);
        refresh();
    }

    private void refresh() {
        int count = observed == null ? 0 : observed.getCount();
        int size = Math.round(7 * getResources().getDisplayMetrics().density);
        while (getChildCount() > count) removeViewAt(getChildCount() - 1);
        while (getChildCount() < count) {
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(new View(getContext()), lp);
        }
        int current = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            getChildAt(i).setBackground(dot);
        }
    }
}
