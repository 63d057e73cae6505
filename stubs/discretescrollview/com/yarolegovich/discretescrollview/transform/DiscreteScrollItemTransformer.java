/*
 * Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview.transform): small working replacement.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /**
     * Changes an item's look by its place: position is the item centre's distance from the view's
     * centre in item widths, from -1 (one item to the left, or further) through 0 (centred) to 1.
     */
    void transformItem(View item, float position);
}
