/*
 * A snap helper that aligns a linear RecyclerView's items to the start edge instead of
 * LinearSnapHelper's centre. findSnapView picks the first visible item if at least half of it
 * shows, otherwise the next one, and picks nothing when the last item is already fully visible.
 * calculateDistanceToFinalSnap then measures how far that item's start is from the padded start on
 * each scrollable axis.
 */
package com.minebex.jiu_minebex.weiget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class StartSnapHelper extends LinearSnapHelper {
    private OrientationHelper mHorizontalHelper;
    private OrientationHelper mVerticalHelper;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // out[0] is the x offset and out[1] the y offset. Example: a decorated start of 120 with
        // 16 px padding gives a scroll of 104.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // If the layout manager scrolls horizontally, the horizontal helper is used; otherwise
            // the vertical one.
            return layoutManager.canScrollHorizontally() ? getStartView(layoutManager, getHorizontalHelper(layoutManager)) : getStartView(layoutManager, getVerticalHelper(layoutManager));
        }
        // Layout managers that are not linear fall back to LinearSnapHelper's centre snapping.
        return super.findSnapView(layoutManager);
    }

    /**
     * 获取targetView 要滚动的距离
     *
     * @param targetView
     * @param helper
     * @return
     */
    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    /**
     * 获取第一个完成露出的view
     *
     * @param layoutManager
     * @param helper
     * @return
     */
    private View getStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            final int firstChild = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            // Once the last item is fully visible, returning null leaves the list where it is, so
            // the final items stay in view at the end.
            final boolean isLastItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
            if (firstChild == RecyclerView.NO_POSITION || isLastItem) {
                return null;
            }
            final View child = layoutManager.findViewByPosition(firstChild);
            // Example: for an item 200 px long whose end is at 120, 120 is at least 100, so it
            // snaps back to that item; with its end at 80 it snaps to the next item.
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0) {
                return child;
            } else {
                int lastCompletelyVisible = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                // Repeats the last-item check before moving on to firstChild + 1.
                return lastCompletelyVisible == layoutManager.getItemCount() - 1 ? null : layoutManager.findViewByPosition(firstChild + 1);
            }
        }
        return super.findSnapView(layoutManager);
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // Each helper is created on first use and then reused on later calls.
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
