package com.cyrerio.library.widget.recyclerView;

import android.view.View;

/**
 * Shrinks gallery items as they move away from the centre: full size when centred, 80 % one item away.
 */
public class ScaleTransformer implements GalleryLayoutManager.ItemTransformer {
    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        float scale = 1f - (1f - MIN_SCALE) * Math.abs(fraction);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
