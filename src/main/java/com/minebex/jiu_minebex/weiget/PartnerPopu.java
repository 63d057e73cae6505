/*
 * A full-screen popup that shows a ListView backed by PartnerPopuAdapter and passes row clicks to
 * the caller's OnItemClickListener. append adds rows and setSelect marks one row, and both refresh
 * the list at once. A press that reaches the root view dismisses the popup.
 */
package com.minebex.jiu_minebex.weiget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.bean.NXMenuBean;
import com.minebex.jiu_minebex.support.PopupWindowCompat;
import com.minebex.jiu_minebex.weiget.adapter.PartnerPopuAdapter;

import java.util.List;

/**
 * 描述 选择 关注点
 */
public class PartnerPopu extends PopupWindowCompat {

    private PartnerPopuAdapter partnerPopuAdapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    public PartnerPopu(Activity context, AdapterView.OnItemClickListener listener) {
        super(context);
        // The listener must be stored before initVIew runs, because initVIew attaches this field
        // to the ListView; assigned afterwards, the list would get null.
        this.onItemClickListener = listener;
        initVIew(context);
    }

    /**
     * The adapter is created in the constructor, so it exists by the time any caller can reach
     * this; notifyDataSetChanged redraws the rows so the new selection shows.
     */
    public void setSelect(int position) {
        partnerPopuAdapter.setSelect(position);
        partnerPopuAdapter.notifyDataSetChanged();

    }

    private void initVIew(Activity context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.partner_popu, null);
        // ListView rows consume their own touches, so this mostly sees presses on the empty area
        // of the layout, and ACTION_DOWN there closes the popup.
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                    return true;
                }
                // Other actions are not consumed, so they go on to normal touch handling.
                return false;
            }
        });
        this.setContentView(inflate);

        ListView listView = inflate.findViewById(R.id.lv_partner);
        partnerPopuAdapter = new PartnerPopuAdapter();
        listView.setAdapter(partnerPopuAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context,R.color.ss)));
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public void append(List<NXMenuBean.DatesBean.PersonalTargetingBean> list) {
        // Rows are added to the adapter's current data, then the list is redrawn so they appear.
        partnerPopuAdapter.append(list);
        partnerPopuAdapter.notifyDataSetChanged();
    }
}
