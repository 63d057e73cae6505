package com.cyrerio.library.widget.recyclerView;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gallery: one row (or column) of items in which the item nearest the middle snaps to the centre; the first and
 * last items can reach the centre too. An {@link ItemTransformer} is told, after every layout and scroll, how far
 * each item is from the centre.
 */
public class GalleryLayoutManager extends LinearLayoutManager {
    private ItemTransformer itemTransformer;

    /** Changes an item's look by its distance from the centre. */
    public interface ItemTransformer {
        /**
         * @param fraction the item's offset from the centre in item sizes, between -1 and 1 (0 = centred)
         */
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    /** @param orientation {@link RecyclerView#HORIZONTAL} (0) or {@link RecyclerView#VERTICAL} (1) */
    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    /** Makes this the view's layout manager, with centre snapping and edge room for the first and last items. */
    public void attach(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(this);
        recyclerView.addItemDecoration(new CenterEdgeDecoration());
        recyclerView.setOnFlingListener(null);
        new GallerySnapHelper().attachToRecyclerView(recyclerView);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
        requestLayout();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        transformItems();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformItems();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformItems();
        return scrolled;
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        float center = horizontal
                ? (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f
                : (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float size = horizontal ? child.getWidth() : child.getHeight();
            // The item's own bounds: the decorations (the edge room) are not part of it.
            float childCenter = horizontal
                    ? (child.getLeft() + child.getRight()) / 2f
                    : (child.getTop() + child.getBottom()) / 2f;
            float fraction = size == 0 ? 0 : (childCenter - center) / size;
            itemTransformer.transformItem(this, child, Math.max(-1f, Math.min(1f, fraction)));
        }
    }

    /** Centre snapping, only while this is the view's layout manager (the view may be given another one later). */
    private class GallerySnapHelper extends LinearSnapHelper {
        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            return layoutManager == GalleryLayoutManager.this ? super.findSnapView(layoutManager) : null;
        }

        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            return layoutManager == GalleryLayoutManager.this
                    ? super.findTargetSnapPosition(layoutManager, velocityX, velocityY) : RecyclerView.NO_POSITION;
        }
    }

    /** Room before the first and after the last item so that they can stand in the centre. */
    private class CenterEdgeDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = state.getItemCount();
            if (position == RecyclerView.NO_POSITION || parent.getLayoutManager() != GalleryLayoutManager.this) {
                return;
            }
            boolean horizontal = getOrientation() == HORIZONTAL;
            // The item's size as its layout params fix it, else as last measured (none yet on a first layout).
            int itemSize = horizontal ? itemWidth(view) : itemHeight(view);
            int parentSize = horizontal ? parent.getWidth() : parent.getHeight();
            int edge = itemSize <= 0 ? 0 : Math.max(0, (parentSize - itemSize) / 2);
            int before = position == 0 ? edge : 0;
            int after = position == count - 1 ? edge : 0;
            if (horizontal) {
                outRect.set(before, 0, after, 0);
            } else {
                outRect.set(0, before, 0, after);
            }
        }

        private int itemWidth(View view) {
            int width = view.getLayoutParams() == null ? -1 : view.getLayoutParams().width;
            return width > 0 ? width : view.getMeasuredWidth();
        }

        private int itemHeight(View view) {
            int height = view.getLayoutParams() == null ? -1 : view.getLayoutParams().height;
            return height > 0 ? height : view.getMeasuredHeight();
        }
    }
}
