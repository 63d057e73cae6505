/*
 * Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview.InfiniteScrollAdapter): small
 * working replacement. Wraps an adapter so that its items repeat without end: adapter position p
 * shows item getRealPosition(p) of the wrapped adapter. When attached it starts in the middle of the
 * range, on a copy of item 0, so it can be scrolled both ways.
 */
package com.yarolegovich.discretescrollview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private final RecyclerView.Adapter<T> wrapped;

    public InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /** The wrapped adapter's position shown at this adapter position (-1 while it is empty). */
    public int getRealPosition(int position) {
        int count = wrapped.getItemCount();
        return count == 0 ? RecyclerView.NO_POSITION : position % count;
    }

    /** The adapter position nearest the one it starts on that shows the wrapped adapter's item at this position. */
    public int getClosestPosition(int position) {
        int middle = Integer.MAX_VALUE / 2;
        return middle - middle % wrapped.getItemCount() + position;
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(getRealPosition(position));
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrapped.onBindViewHolder(holder, getRealPosition(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrapped.onAttachedToRecyclerView(recyclerView);
        int count = wrapped.getItemCount();
        if (count > 0) {
            int middle = Integer.MAX_VALUE / 2;
            recyclerView.scrollToPosition(middle - middle % count);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrapped.onDetachedFromRecyclerView(recyclerView);
    }
}
