/*
 * Adapter that shows the name of each item of the menu's looking-forward meeting group as one row.
 * Rows are inflated from nx_industry_item. Callers fill the list with one of two methods, which
 * append or replace items, and each triggers a single redraw.
 */
package com.minebex.jiu_minebex.ui.look_forward;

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

public class NXTagAdapter2 extends BaseAdapter {
    private final Context mContext;
    /**
     * Owned by the adapter and starts empty. The public methods copy element references into it
     * rather than keeping the caller's list.
     */
    private final List<NXMenuBean.DatesBean.LookingForwardMeetingBean.SubBeanX> mDataList;

    public NXTagAdapter2(Context context) {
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
        // The row's position doubles as its id, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.nx_industry_item, null);
        TextView nx_tv_industry_item = convertView.findViewById(R.id.nx_tv_industry_item);
        nx_tv_industry_item.setText(mDataList.get(position).getName());
        return convertView;
    }

    /**
     * Appends after any existing items. A null list throws from addAll before any notification.
     */
    public void onlyAddAll(List<NXMenuBean.DatesBean.LookingForwardMeetingBean.SubBeanX> dataList) {
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Clears first, then reuses the append path, so the view is notified once, with the new
     * contents.
     */
    public void clearAndAddAll(List<NXMenuBean.DatesBean.LookingForwardMeetingBean.SubBeanX> dataList) {
        mDataList.clear();
        onlyAddAll(dataList);
    }
}
