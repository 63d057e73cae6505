package com.cyrerio.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of the given size to the right of and below every item and fills it with a colour, which draws the
 * lines of a grid (or the gaps of a row).
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int size;
    private final Paint paint = new Paint();

    /**
     * @param size  the gap in pixels
     * @param color a colour resource
     */
    public DividerGridItemDecoration(Context context, int size, @ColorRes int color) {
        this.size = size;
        paint.setColor(ContextCompat.getColor(context, color));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // The gap on the right, then the gap below (including the corner).
            c.drawRect(right, top, right + size, bottom, paint);
            c.drawRect(left, bottom, right + size, bottom + size, paint);
        }
    }
}
