/*
 * Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview.transform): small working replacement.
 * Scales the centred item to maxScale and the others down to minScale, by their distance from the
 * centre, about the pivot the builder names.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer implements DiscreteScrollItemTransformer {
    private float minScale = 0.8f;
    private float maxScale = 1f;
    private Pivot.X pivotX = Pivot.X.CENTER;
    private Pivot.Y pivotY = Pivot.Y.CENTER;

    private ScaleTransformer() {
    }

    @Override
    public void transformItem(View item, float position) {
        item.setPivotX(item.getWidth() * pivotX.fraction);
        item.setPivotY(item.getHeight() * pivotY.fraction);
        float scale = maxScale - (maxScale - minScale) * Math.min(1f, Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public Builder setMaxScale(float scale) {
            transformer.maxScale = scale;
            return this;
        }

        public Builder setPivotX(Pivot.X pivot) {
            transformer.pivotX = pivot;
            return this;
        }

        public Builder setPivotY(Pivot.Y pivot) {
            transformer.pivotY = pivot;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
