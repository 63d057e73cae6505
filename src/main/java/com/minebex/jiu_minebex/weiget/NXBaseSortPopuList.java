/*
 * Full-screen popup listing sort options for a result list. The constructor inflates the layout
 * and highlights the option whose id the caller passes. It hooks each option to the ResultSortList
 * callback with a fixed label and that option's view id, while the backdrop view dismisses the
 * popup. Options do not dismiss the popup themselves, so the callback owner decides when to close
 * it.
 */
package com.minebex.jiu_minebex.weiget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.support.PopupWindowCompat;

public class NXBaseSortPopuList extends PopupWindowCompat {
    private View view=null;
    private boolean  isShowDisance =true;

    public boolean isShowDisance() {
        return isShowDisance;
    }

    /**
     * Shows or hides the distance option together with its divider, using the view inflated in the
     * constructor; the default true is not applied to the views until this is called.
     */
    public void setShowDisance(boolean showDisance) {
        isShowDisance = showDisance;
        if (isShowDisance){
            view.findViewById(R.id.zuiwo).setVisibility(View.VISIBLE);
            view.findViewById(R.id.line_zuiwo).setVisibility(View.VISIBLE);
        }else {

            view.findViewById(R.id.zuiwo).setVisibility(View.GONE);
            view.findViewById(R.id.line_zuiwo).setVisibility(View.GONE);
        };
    }

    public NXBaseSortPopuList(Activity activity, final ResultSortList resultSortList, @IdRes int  sortViewId){
        super(activity);
        initView(activity, resultSortList,sortViewId);

    }
    private void initView(Activity activity, final ResultSortList resultSortList, @IdRes int  sortViewId){
        view = LayoutInflater.from(activity).inflate(R.layout.base_condition, null);
        // Throws if sortViewId is not a TextView in base_condition; only this one option gets the
        // highlight colour, and the rest keep the layout's colour.
        TextView moren=view.findViewById(sortViewId);
        moren.setTextColor(Color.parseColor("#FF46AAFF"));
        view.findViewById(R.id.lab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.moren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultSortList.setSortLabel("默认排序",R.id.moren);
            }
        });
        view.findViewById(R.id.zuiwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultSortList.setSortLabel("离我最近",R.id.zuiwo);
            }
        });
        view.findViewById(R.id.zuixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultSortList.setSortLabel("最新发布",R.id.zuixin);
            }
        });
        view.findViewById(R.id.remen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultSortList.setSortLabel("热门推荐",R.id.remen);
            }
        });
        view.findViewById(R.id.xinzi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultSortList.setSortLabel("薪资最高",R.id.xinzi);
            }
        });



        setContentView(view);
        // Focusable lets the popup take key events such as back; the backdrop colour comes from
        // R.color.ss.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity,R.color.ss)));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }
    /**
     * Receives the chosen label and the clicked option's id, which a caller can pass back as
     * sortViewId to highlight that option next time.
     */
    public interface ResultSortList{
        void setSortLabel(String lable ,@IdRes int  sortViewId);
    }

}
