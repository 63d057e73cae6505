/*
 * Turns a list of items into tag views for a flow-tag layout. getView inflates tag_item for a
 * position, gives its TextView a fixed background and colour, and sets the text only when the item
 * is a String. The list starts empty and changes only through onlyAddAll and clearAndAddAll, each
 * of which triggers a refresh.
 */
package com.minebex.jiu_minebex.ui.partner;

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

public class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {

  private final Context mContext;
  private final List<T> mDataList;
  private boolean subString = false;

  public TagAdapter(Context mContext) {
    this.mContext = mContext;
    this.mDataList = new ArrayList<>();
  }

  @Override public int getCount() {
    return mDataList.size();
  }

  @Override public Object getItem(int position) {
    return mDataList.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);

    TextView tv = convertView.findViewById(R.id.tv_tag);
    tv.setBackgroundResource(R.drawable.nx_light_grey_bg);
    tv.setTextColor(Color.parseColor("#ff832bd1"));
    T data = mDataList.get(position);
    // Non-String items get no text set here, so their tag shows whatever text tag_item itself
    // defines.
    if (data instanceof String) {
      tv.setText((String) data);
    }
    return convertView;
  }

  /**
   * Reports every position as unselected to the flow-tag layout.
   */
  @Override public boolean isSelectedPosition(int position) {
    return false;
  }

  public void onlyAddAll(List<T> data) {
    mDataList.addAll(data);
    notifyDataSetChanged();
  }

  /**
   * Clears first and then reuses onlyAddAll, so the whole replacement fires a single data-set
   * notification.
   */
  public void clearAndAddAll(List<T> data) {
    mDataList.clear();
    onlyAddAll(data);
  }
}
