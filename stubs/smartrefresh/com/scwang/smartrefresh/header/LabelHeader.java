/*
 * Stand-in for SmartRefresh 1.x headers (com.scwang.smartrefresh.header): small working replacement.
 * The common part of the headers below: a band of centred text that SmartRefreshLayout shows above
 * its content while a refresh runs. Not part of the real library's API.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

abstract class LabelHeader extends TextView {
    LabelHeader(Context context, AttributeSet attrs, int defStyleAttr, String text) {
        super(context, attrs, defStyleAttr);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setText(text);
    }
}
