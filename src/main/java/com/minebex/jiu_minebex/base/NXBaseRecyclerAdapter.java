/*
 * RecyclerView adapter base that holds a list of items and hands each one to the subclass's
 * binding method. It wires optional click and long-click callbacks to every bound row. setList and
 * append refresh the view with the narrowest notification the change allows.
 */
package com.minebex.jiu_minebex.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Adapter适配器 向外返回了对应的数据进行自定义
 */
public abstract class NXBaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and mutable, so direct changes bypass the notify calls made by setList, append and
     * clear.
     */
    public List<T> data = new ArrayList<>();
    private OnItemRecylerViewListener<T> itemRecylerViewListener;

    public NXBaseRecyclerAdapter() {
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Listeners are attached at bind time, so a listener set later only reaches rows bound
        // afterwards. With none set, rows keep any handlers they already had.
        if (itemRecylerViewListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemRecylerViewListener.onItemClick(data.get(position), position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemRecylerViewListener.onLogongItemClick(data.get(position), position);
                    // Returning false leaves the long press unconsumed, so a click may still
                    // follow it.
                    return false;
                }
            });
        }

        onBindViewHolder(holder, position, data.get(position));
    }


    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position, T bean);

    @Override
    public int getItemCount() {

        return data.size();
    }

    public void setList(List<T> data) {
        this.data.clear();
        append(data);
    }

    /**
     * Example: 10 items plus 5 new ones gives notifyItemRangeInserted(10, 5). An empty list or an
     * empty addition refreshes in full, so setList, which clears first, always does. A null list
     * throws at data.size().
     */
    public void append(List<T> data) {
        int startIndex = this.data.size();
        int endSize = data.size();
        this.data.addAll(data);
        //增量数据范围改变
        if (startIndex > 0 && endSize > 0) {
            notifyItemRangeInserted(startIndex, endSize);
        } else {
            //数据集修改过,全量数据范围改变.
            notifyDataSetChanged();
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public OnItemRecylerViewListener<T> getItemRecylerViewListener() {
        return itemRecylerViewListener;
    }

    public void setItemRecylerViewListener(OnItemRecylerViewListener<T> itemRecylerViewListener) {
        this.itemRecylerViewListener = itemRecylerViewListener;
    }

    public interface OnItemRecylerViewListener<T> {
        /**
         * 点击事件
         *
         * @param position
         */
        void onItemClick(T t, int position);

        void onLogongItemClick(T t, int position);

    }
}
