/*
 * Reserves a strip of about one dp below every child through getItemOffsets and paints it in
 * onDraw across the list's inner width, beneath the items.
 */
package com.cyrerio.library.widget.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin light-grey line under every item of a vertical list.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private static final int COLOR = 0xFFE5E5E5;
    private final int height;
    private final Paint paint = new Paint();

    public RecycleViewDivider(Context context) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        // One dp rounded, never under one pixel: density 2.75 gives 3 px, 0.75 gives 1 px, and a
        // null context counts as density 1.
        height = Math.max(1, Math.round(density));
        paint.setColor(COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The bounds come from the list's padding, not the child's, so every line spans the same
        // width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, where the room reserved by getItemOffsets
            // begins.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
