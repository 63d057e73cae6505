/*
 * Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview.transform): small working replacement.
 * Where on an item a transformer pivots: X and Y name the point along each axis.
 */
package com.yarolegovich.discretescrollview.transform;

public final class Pivot {
    private Pivot() {
    }

    public enum X {
        LEFT(0f), CENTER(0.5f), RIGHT(1f);

        final float fraction;

        X(float fraction) {
            this.fraction = fraction;
        }
    }

    public enum Y {
        TOP(0f), CENTER(0.5f), BOTTOM(1f);

        final float fraction;

        Y(float fraction) {
            this.fraction = fraction;
        }
    }
}
