/*
 * RecyclerView adapter base like the plain one, but with an optional footer row after the data.
 * While isShowFooter is set, the last slot is the footer: getItemCount adds one, getItemViewType
 * marks it TYPE_FOOTER, onCreateViewHolder inflates base_footer for it and binding skips it. Every
 * other row uses the subclass's setItemView and binding method.
 */
package com.minebex.jiu_minebex.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.jiu_minebex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Adapter适配器 向外返回了对应的数据进行自定义
 */
public abstract class NXNeXTRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the footer. Data rows keep the superclass default of 0, so this value must
     * differ from it.
     */
    public static final int TYPE_FOOTER = 101;

    private boolean isShowFooter = false;

    public List<T> data = new ArrayList<>();
    private NXOnItemRecylerViewListener<T> itemRecylerViewListener;


    /**
     * Showing the footer adds one row after the data. For example, with 8 items the count becomes
     * 9 and slot 8 is reported as inserted. Hiding it refreshes in full.
     */
    public void setNOData(boolean isShow) {
        isShowFooter = isShow;
        if (isShowFooter) {
            notifyItemInserted(getItemCount() - 1);
        } else {
            notifyDataSetChanged();
        }
    }

    public boolean isNOData() {
        return isShowFooter;
    }

    public NXNeXTRecyclerAdapter() {
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_footer, parent, false);
        }else{
            view = setItemView(parent);
        }
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated view.
        return new RecyclerView.ViewHolder(view) {

        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The footer slot has no backing item. Example: with 3 items and the footer shown,
        // position 3 would make data.get(3) throw, so binding stops here.
        if (isShowFooter && (position + 1 == getItemCount())) {
            return;
        }

        // Listeners are attached only when one is set at bind time, and the long press returns
        // false, so it is not consumed.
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
                    return false;
                }
            });
        }

        onBindViewHolder(holder.itemView, position, data.get(position));
    }


    public abstract void onBindViewHolder(View holder, int position, T bean);


    /**
     * Supplies the view for every non-footer row.
     */
    public abstract View setItemView(@NonNull ViewGroup parent);


    @Override
    public int getItemCount() {
        if (isShowFooter) {
            return data.size() + 1;
        } else {
            return data.size();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Uses the same last-slot test as binding, so the footer always gets its own layout.
        if (isShowFooter && (position + 1 == getItemCount())) {
            return TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }


    public void setList(List<T> data) {
        this.data.clear();
        append(data);
    }

    /**
     * Ranges are data positions, so an inserted range lands before the footer. Example: 4 items
     * plus 2 new notifies positions 4 and 5, and the footer moves to 6. An empty list or addition
     * refreshes everything, so setList always does.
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

    public NXOnItemRecylerViewListener<T> getItemRecylerViewListener() {
        return itemRecylerViewListener;
    }

    public void setItemRecylerViewListener(NXOnItemRecylerViewListener<T> itemRecylerViewListener) {
        this.itemRecylerViewListener = itemRecylerViewListener;
    }

    public interface NXOnItemRecylerViewListener<T> {
        /**
         * 点击事件
         *
         * @param position
         */
        void onItemClick(T t, int position);

        void onLogongItemClick(T t, int position);

    }
}
