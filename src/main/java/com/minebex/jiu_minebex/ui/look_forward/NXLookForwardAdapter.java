/*
 * List adapter that shows the name of each SubBeanX in a tag row. It is backed by its own list,
 * which callers fill through onlyAddAll or clearAndAddAll, and each change notifies the attached
 * view.
 */
package com.minebex.jiu_minebex.ui.look_forward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.bean.NXMenuBean.DatesBean.LookingForwardMeetingBean.SubBeanX;

import java.util.ArrayList;
import java.util.List;

public class NXLookForwardAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Created empty by the adapter and only changed in place, so positions always index this list.
     */
    private final List<SubBeanX> mDataList;

    public NXLookForwardAdapter(Context context) {
        this.mContext = context;
        this.mDataList = new ArrayList<>();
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
        // A fresh row is inflated for every position, and convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.nx_industry_item, null);
        TextView name = view.findViewById(R.id.tv_tag);
        name.setText(mDataList.get(position).getName());
        return view;
    }

    public void onlyAddAll(List<SubBeanX> infos) {
        mDataList.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents. Clear runs first, so the single notify in onlyAddAll reflects only
     * the new items. A null list throws from addAll.
     */
    public void clearAndAddAll(List<SubBeanX> infos) {
        mDataList.clear();
        onlyAddAll(infos);
    }
}
