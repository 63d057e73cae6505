/*
 * A full-screen popup with a list of industry labels on the left and a two-column grid of
 * sub-labels on the right. Callers fill it through chained setters that return this, and they
 * supply both click listeners. setLeftTagData appends to the left list, while setRIghtData
 * replaces the right grid's contents. Tapping the top area dismisses the popup.
 */
package com.minebex.jiu_minebex.weiget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter;
import com.minebex.jiu_minebex.bean.NXMenuBean;
import com.minebex.jiu_minebex.support.PopupWindowCompat;
import com.minebex.jiu_minebex.weiget.adapter.LabelLeftPopuAdapter;
import com.minebex.jiu_minebex.weiget.adapter.RightLabelAdapter;

import java.util.List;

public class TradeLabelPopu extends PopupWindowCompat {
    private LabelLeftPopuAdapter leftPopuAdapter;
    private RightLabelAdapter rightLabelAdapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXMenuBean.DatesBean.IndustryLabelBean.SubBean> onItemRecylerViewListener;

    public TradeLabelPopu(Activity activity) {
        // Width and height of -1 equal ViewGroup.LayoutParams.MATCH_PARENT, so the popup covers
        // the screen. The view is inflated with no parent because the window hosts it.
        super(LayoutInflater.from(activity).inflate(R.layout.popu_tradelabel, null), -1, -1);
        initView(activity);
    }

    private void initView(Activity activity) {
        View view = getContentView();

        setContentView(view);
        leftPopuAdapter = new LabelLeftPopuAdapter();
        rightLabelAdapter = new RightLabelAdapter();
        view.findViewById(R.id.top_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ((RecyclerView) view.findViewById(R.id.right_tag)).setLayoutManager(new GridLayoutManager(activity, 2));
        ((RecyclerView) view.findViewById(R.id.right_tag)).addItemDecoration(new MarginDecoration(activity));

        ((RecyclerView) view.findViewById(R.id.right_tag)).setAdapter(rightLabelAdapter);
        ((ListView) view.findViewById(R.id.left_tag)).setAdapter(leftPopuAdapter);
        ((ListView) view.findViewById(R.id.left_tag)).setOnItemClickListener(onItemClickListener);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.ss)));
    }

    /**
     * The listener goes straight to the right adapter; nothing is stored in this popup.
     */
    public TradeLabelPopu setRightLister(NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXMenuBean.DatesBean.IndustryLabelBean.SubBean> onItemRecylerViewListener) {
        rightLabelAdapter.setItemRecylerViewListener(onItemRecylerViewListener);
        return this;
    }

    public TradeLabelPopu setLeftLister(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        ((ListView) getContentView().findViewById(R.id.left_tag)).setOnItemClickListener(onItemClickListener);
        return this;
    }

    /**
     * Passes the highlight position to the left adapter.
     */
    public void setLeftPostion(int pos) {
        leftPopuAdapter.leftSelect(pos);

    }

    public void setRightPostion(int pos) {
        rightLabelAdapter.setPositon(pos);

    }

    /**
     * Passes the data to the adapter's append without clearing it first, unlike setRIghtData.
     */
    public TradeLabelPopu setLeftTagData(List<NXMenuBean.DatesBean.IndustryLabelBean> data) {
        leftPopuAdapter.append(data);
        return this;
    }

    public TradeLabelPopu setRIghtData(List<NXMenuBean.DatesBean.IndustryLabelBean.SubBean> data) {
        // Clearing before appending makes each call replace the grid's contents.
        rightLabelAdapter.clear();
        rightLabelAdapter.append(data);
        return this;
    }


}
