/*
 * Pairs an int index with a GradientDrawable; the getter returns the same mutable drawable
 * instance, so changes made through it affect every holder of that object.
 */
package com.minebex.jiu_minebex.ui.lian_circle.bean;

import android.graphics.drawable.GradientDrawable;

public class NXRefreshColor {

    private int index;
    private GradientDrawable gradientDrawable;

    public NXRefreshColor(int index, GradientDrawable gradientDrawable) {
        this.index = index;
        this.gradientDrawable = gradientDrawable;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public GradientDrawable getGradientDrawable() {
        return gradientDrawable;
    }

    public void setGradientDrawable(GradientDrawable gradientDrawable) {
        this.gradientDrawable = gradientDrawable;
    }

}
