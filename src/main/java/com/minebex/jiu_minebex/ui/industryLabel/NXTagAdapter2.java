package com.minebex.jiu_minebex.ui.industryLabel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.bean.NXMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of picked industry labels on NXSelectionLabelActivity (a FlowTagLayout): one tag per picked label,
 * showing its name. The screen replaces the whole list after each change.
 */
public class NXTagAdapter2 extends BaseAdapter {
    private final Context mContext;
    private final List<NXMenuBean.DatesBean.IndustryLabelBean.SubBean> mDataList = new ArrayList<>();

    public NXTagAdapter2(Context context) {
        mContext = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.nx_industry_item, parent, false);
        TextView name = view.findViewById(R.id.nx_tv_industry_item);
        name.setText(mDataList.get(position).getName());
        return view;
    }

    /** Replaces the shown labels with these. */
    public void clearAndAddAll(List<NXMenuBean.DatesBean.IndustryLabelBean.SubBean> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }
}
