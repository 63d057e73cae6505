/*
 * Holds a list of items and shows each one as a tag view inflated from R.layout.tag_item, for a
 * flow-tag layout that also asks it which position starts selected. Data is replaced through
 * clearAndAddAll or appended through onlyAddAll, and both end in notifyDataSetChanged so the
 * attached view redraws. Only String items get their text set; any other type shows the layout's
 * own text.
 */
package com.minebex.jiu_minebex.nx_adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minebex.jiu_minebex.R;

import java.util.ArrayList;
import java.util.List;

import org.simple.nx.lib.flow_tag.OnInitSelectedPosition;

/**
 * 简单的标签适配器.
 * 没有选中凸显
 */

public class LightTagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {
    private final Context mContext;
    private final List<T> mDataList;

    public LightTagAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override public boolean isSelectedPosition(int position) {
        // 设置第一个被选中
        return position == 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
        TextView textView = view.findViewById(R.id.tv_tag);
        // Every tag gets the same colour and background whatever its position, so the selected
        // first tag looks like the rest.
        textView.setTextColor(Color.parseColor("#FFB0B0B0"));
        textView.setBackgroundResource(R.drawable.nx_light_grey_bg_project);

        T item = mDataList.get(position);
        if (item instanceof String) {
            textView.setText((String) item);
        }
        return view;
    }

    /**
     * 追加数据并刷新
     */
    public void onlyAddAll(List<T> datas) {
        // A null list makes addAll throw NullPointerException before any refresh.
        mDataList.addAll(datas);
        this.notifyDataSetChanged();
    }

    /**
     * 清空原有数据,再增加新数据
     */
    public void clearAndAddAll(List<T> datas) {
        // Clearing and then delegating means only one notifyDataSetChanged fires; an empty list
        // leaves the adapter empty but still refreshes it.
        mDataList.clear();
        onlyAddAll(datas);
    }
}
