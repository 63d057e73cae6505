/*
 * RecyclerView decoration that gives every item an equal 10dp gap on all four sides, converted to
 * pixels once at construction.
 */
package com.minebex.jiu_minebex.weiget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.jiu_minebex.utils.DisplayUtils;

class MarginDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public MarginDecoration(Context context) {
        margin = DisplayUtils.dp2px(context, 10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(margin, margin, margin, margin);
    }
}
