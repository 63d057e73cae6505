/*
 * A full-screen popup that inflates the find_sort layout, colours the option whose view id the
 * caller passes in, and reports taps on the six option views through ResultSortList as a fixed
 * label plus that view's id. All setup happens in the constructor through initView, so the popup
 * is ready to show once built. Tapping the lab view dismisses the popup. Option taps only call
 * back and do not dismiss, so the listener decides whether to close it.
 */
package com.minebex.jiu_minebex.weiget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.support.PopupWindowCompat;

/**
 * 找伙伴 排序
 */
public class NXFindSortPopuList extends PopupWindowCompat {


    /**
     * Gets the label text of the tapped option and its view id; that id can be passed back as
     * resId on the next construction so the same option is shown highlighted.
     */
    public interface ResultSortList {
        void setSortLabel(String result, @IdRes int id);
    }

    /**
     * 构造方法
     */


    public NXFindSortPopuList(Activity context, final ResultSortList resultSortLabel, @IdRes int resId) {
        super(context);
        initView(context, resultSortLabel, resId);
    }


    private void initView(final Activity context, final ResultSortList resultSortLabel, @IdRes int resId) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.find_sort, null);

        // resId must name a TextView inside find_sort, because any id not in this layout makes
        // findViewById return null before setTextColor runs.
        TextView view = inflate.findViewById(resId);
        // Only this one option is recoloured; every other option keeps the colour from the layout.
        view.setTextColor(Color.parseColor("#FF46AAFF"));

        inflate.findViewById(R.id.lab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each option hands over a hard-coded label together with its own id, for example
        // R.id.news sends "最新发布" and R.id.news.
        inflate.findViewById(R.id.moren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultSortLabel.setSortLabel("默认排序", R.id.moren);
            }
        });

        inflate.findViewById(R.id.news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultSortLabel.setSortLabel("最新发布", R.id.news);
            }
        });

        inflate.findViewById(R.id.all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultSortLabel.setSortLabel("会员+个人认证", R.id.all);
            }
        });

        inflate.findViewById(R.id.member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultSortLabel.setSortLabel("会员", R.id.member);
            }
        });

        inflate.findViewById(R.id.gerenrenzheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultSortLabel.setSortLabel("个人认证", R.id.gerenrenzheng);
            }
        });
        inflate.findViewById(R.id.putongyonghu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultSortLabel.setSortLabel("普通用户", R.id.putongyonghu);
            }
        });

        // Content is set only after all listeners are attached, so the popup never shows a view
        // without click handling.
        this.setContentView(inflate);
        // Focusable plus outside-touchable with a background drawable set lets a touch outside the
        // content or the back key close the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context,R.color.ss)));
        // Both dimensions are MATCH_PARENT, so the popup covers the whole window and the ss colour
        // acts as the backdrop.
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

    }

}
