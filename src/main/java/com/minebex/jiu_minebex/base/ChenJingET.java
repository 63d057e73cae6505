package com.minebex.jiu_minebex.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * View rendering helper for the player screen's seek-bar thumb.
 */
public class ChenJingET {

    /**
     * Measures the view at its wrapped size, lays it out and draws it into a new bitmap.
     */
    public static Bitmap getViewBitmap(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
