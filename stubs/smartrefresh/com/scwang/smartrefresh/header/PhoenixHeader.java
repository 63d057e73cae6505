/*
 * Stand-in for SmartRefresh 1.x (com.scwang.smartrefresh.header.PhoenixHeader): small working replacement.
 * Stands for a sunrise header; here a band of text shown above the content while refreshing.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

public class PhoenixHeader extends LabelHeader {
    public PhoenixHeader(Context context) {
        this(context, null);
    }

    public PhoenixHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoenixHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, "正在刷新…");
    }
}
