/*
 * Gives every RecyclerView item the same offsets, so adjacent items end up separated by the full
 * horizontal and vertical gap.
 */
package com.minebex.jiu_minebex.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing with its own horizontal and vertical gap between items (half of each on either side).
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Splitting the gap as n/2 and n - n/2 keeps odd gaps whole: 5 gives left 2 and right 3,
        // so neighbours sit 5 apart. The outer edges of the list get only their half.
        outRect.left = horizontalSpace / 2;
        outRect.right = horizontalSpace - horizontalSpace / 2;
        outRect.top = verticalSpace / 2;
        outRect.bottom = verticalSpace - verticalSpace / 2;
    }
}
