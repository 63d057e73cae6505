/*
 * Abstract base adapter for tag lists. It holds the items, tracks one selected index and sets each
 * tag's width, while subclasses fill in the text through blindData and can change the row layout
 * by overriding getView2. isSelectedPosition answers OnInitSelectedPosition by comparing against
 * the stored index.
 */
package com.minebex.jiu_minebex.ui.look_project;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.nx.lib.flow_tag.OnInitSelectedPosition;

public abstract class NXTagProjectAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {

    private final Context mContext;
    /**
     * Public and also returned by getmDataList, so outside code can change it directly. Such
     * changes are not notified unless it calls notifyDataSetChanged.
     */
    public final List<T> mDataList;

    /**
     * -1 matches no position, so no tag is selected until setSelected is called.
     */
    public int currentInDex = -1;
    private boolean isWIdh = false;

    public NXTagProjectAdapter(Context context) {
        this.mContext = context;
        this.mDataList = new ArrayList<>();
    }

    /**
     * Any index is accepted. One outside 0 to getCount()-1 simply selects nothing.
     */
    public void setSelected(int inDex) {
        this.currentInDex = inDex;
        notifyDataSetChanged();
    }

    public T getID(int position) {
        return mDataList.get(position);
    }

    public List<T> getmDataList() {
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public boolean isWIdh() {
        return isWIdh;
    }

    public void setWIdh(boolean WIdh) {
        isWIdh = WIdh;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getView2(position, convertView, parent);
        TextView name = view.findViewById(R.id.tv_tag);
        // Only position 0 is widened, to 92 dp, and only when isWIdh is set. Every other tag wraps
        // its text.
        if (isWIdh && position == 0)
            name.getLayoutParams().width = DisplayUtils.dp2px(mContext, 92);
        else
            name.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        blindData(position, name, mDataList.get(position));
        return view;
    }

    public View getView2(int position, View convertView, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_price, null);
    }

    public void onlyAddAll(List<T> infos) {
        mDataList.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * Left to subclasses, and nothing in this class calls it.
     */
    public abstract void addFirst(int position, String text, List<T> infos);

    public abstract void blindData(int position, TextView name, T bean);

    public void clearAndAddAll(List<T> infos) {
        mDataList.clear();
        onlyAddAll(infos);
    }

    @Override
    public boolean isSelectedPosition(int index) {
        return index == currentInDex;
    }
}
