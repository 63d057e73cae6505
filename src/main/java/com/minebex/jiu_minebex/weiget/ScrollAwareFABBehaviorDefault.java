/*
 * A CoordinatorLayout behaviour for a FloatingActionButton: it hides the button while the content
 * scrolls toward its end and shows it again when scrolling reverses.
 */
package com.minebex.jiu_minebex.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehaviorDefault extends FloatingActionButton.Behavior {
    /**
     * This (Context, AttributeSet) constructor is the signature CoordinatorLayout needs when the
     * behaviour is named in a layout_behavior XML attribute.
     */
    public ScrollAwareFABBehaviorDefault(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       final FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepting every vertical nested scroll is what makes onNestedScroll get called for this
        // FAB.
        return (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL) || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive dyConsumed means the content moved toward its end. The visibility check
        // avoids starting a hide animation that is already in progress.
        if (dyConsumed > 0 && fab.getVisibility() == View.VISIBLE) {
            fab.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton hiddenFab) {
                    super.onHidden(hiddenFab);
                    // Keep the hidden FAB INVISIBLE rather than GONE so it still receives nested-scroll calls.
                    hiddenFab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && fab.getVisibility() != View.VISIBLE) {
            // Also brings back a button left INVISIBLE by the hide callback above.
            fab.show();
        }
    }

}
