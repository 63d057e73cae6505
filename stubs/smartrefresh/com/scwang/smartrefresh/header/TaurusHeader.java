/*
 * Stand-in for SmartRefresh 1.x (com.scwang.smartrefresh.header.TaurusHeader): small working replacement.
 * Stands for a flying-plane header; here a band of text shown above the content while refreshing.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

public class TaurusHeader extends LabelHeader {
    public TaurusHeader(Context context) {
        this(context, null);
    }

    public TaurusHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaurusHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, "正在刷新…");
    }
}
