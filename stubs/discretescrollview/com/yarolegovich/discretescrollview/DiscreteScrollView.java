/*
 * Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview): small working replacement.
 * A horizontal RecyclerView that snaps one item to its centre. Its side padding is set to half the
 * space left beside an item (with clipToPadding off), so the first and last items can be centred
 * too. The centred item is the current one: OnItemChangedListeners hear of it once laid out, and
 * again each time another item settles in the centre (after a scroll, or scrollToPosition).
 * ScrollListeners hear of every scroll step; the item transformer is applied to every child on each
 * layout and scroll step. A fling moves one item, or more with setSlideOnFling(true), and its snap
 * takes setItemTransitionTimeMillis.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    public interface ScrollListener<T extends ViewHolder> {
        /**
         * scrollPosition runs from 0 (the current item centred) towards 1 as newPosition (the next
         * item) comes to the centre, or towards -1 for the previous one; holders are null when not shown.
         */
        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    private final LinearLayoutManager layout;
    private final List<ScrollListener<?>> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener<?>> itemChangedListeners = new ArrayList<>();
    private final Runnable centerCurrent = this::centerCurrent;
    private SnapHelper snapHelper;
    private DiscreteScrollItemTransformer transformer;
    private int transitionMillis = 150;
    private int current = NO_POSITION;
    private int reported = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layout = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layout);
        setClipToPadding(false);
        setSlideOnFling(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                transformItems();
                notifyScroll();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    View centred = snapHelper.findSnapView(layout);
                    if (centred != null) {
                        current = getChildAdapterPosition(centred);
                        reportCurrent();
                    }
                }
            }
        });
    }

    public void addScrollListener(ScrollListener<?> listener) {
        scrollListeners.add(listener);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer itemTransformer) {
        transformer = itemTransformer;
        transformItems();
    }

    public void setSlideOnFling(boolean slideOnFling) {
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
        }
        snapHelper = slideOnFling
                ? new LinearSnapHelper() {
                    @Override
                    protected SmoothScroller createScroller(LayoutManager layoutManager) {
                        return timedScroller(this);
                    }
                }
                : new PagerSnapHelper() {
                    @Override
                    protected SmoothScroller createScroller(LayoutManager layoutManager) {
                        return timedScroller(this);
                    }
                };
        snapHelper.attachToRecyclerView(this);
    }

    public void setOverScrollEnabled(boolean overScrollEnabled) {
        setOverScrollMode(overScrollEnabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionMillis = millis;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        current = NO_POSITION;
        reported = NO_POSITION;
        super.setAdapter(adapter);
    }

    /** Makes the item at this adapter position the current, centred one. */
    @Override
    public void scrollToPosition(int position) {
        current = position;
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        transformItems();
        removeCallbacks(centerCurrent);
        post(centerCurrent);
    }

    /** After a layout: fits the side padding to the items, centres the current item and reports it. */
    private void centerCurrent() {
        if (getChildCount() == 0 || getScrollState() != SCROLL_STATE_IDLE) {
            return;
        }
        int pad = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
        if (pad != getPaddingLeft() || pad != getPaddingRight()) {
            setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
            return;
        }
        View view = current == NO_POSITION ? null : layout.findViewByPosition(current);
        if (view == null) {
            view = snapHelper.findSnapView(layout);
        }
        if (view == null) {
            return;
        }
        current = getChildAdapterPosition(view);
        int[] distance = snapHelper.calculateDistanceToFinalSnap(layout, view);
        if (distance[0] != 0 || distance[1] != 0) {
            scrollBy(distance[0], distance[1]);
        }
        reportCurrent();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void reportCurrent() {
        if (current == NO_POSITION || current == reported) {
            return;
        }
        reported = current;
        ViewHolder holder = findViewHolderForAdapterPosition(current);
        for (OnItemChangedListener listener : new ArrayList<>(itemChangedListeners)) {
            listener.onCurrentItemChanged(holder, current);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notifyScroll() {
        View view = current == NO_POSITION ? null : layout.findViewByPosition(current);
        if (view == null || view.getWidth() == 0 || scrollListeners.isEmpty()) {
            return;
        }
        float progress = (getWidth() / 2f - (view.getLeft() + view.getRight()) / 2f) / view.getWidth();
        progress = Math.max(-1f, Math.min(1f, progress));
        int next = progress >= 0 ? current + 1 : current - 1;
        Adapter adapter = getAdapter();
        if (adapter == null || next < 0 || next >= adapter.getItemCount()) {
            next = NO_POSITION;
        }
        ViewHolder currentHolder = getChildViewHolder(view);
        ViewHolder nextHolder = next == NO_POSITION ? null : findViewHolderForAdapterPosition(next);
        for (ScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScroll(progress, current, next, currentHolder, nextHolder);
        }
    }

    /** Gives each child its distance from the centre, in item widths within [-1, 1], to the transformer. */
    private void transformItems() {
        if (transformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() == 0) {
                continue;
            }
            float position = ((child.getLeft() + child.getRight()) / 2f - center) / child.getWidth();
            transformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }

    private SmoothScroller timedScroller(SnapHelper helper) {
        return new LinearSmoothScroller(getContext()) {
            @Override
            protected void onTargetFound(View targetView, State state, Action action) {
                int[] distance = helper.calculateDistanceToFinalSnap(layout, targetView);
                action.update(distance[0], distance[1], transitionMillis, new DecelerateInterpolator());
            }
        };
    }
}
