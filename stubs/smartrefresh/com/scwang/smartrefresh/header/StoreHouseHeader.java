/*
 * Stand-in for SmartRefresh 1.x (com.scwang.smartrefresh.header.StoreHouseHeader): small working
 * replacement. The real header draws its text as animated line strokes; this one shows the text of
 * initWithStringArray plainly, above the content while refreshing.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

public class StoreHouseHeader extends LabelHeader {
    public StoreHouseHeader(Context context) {
        this(context, null);
    }

    public StoreHouseHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreHouseHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, "正在刷新…");
    }

    /** Shows the lines of the string-array resource id, one under the other. */
    public StoreHouseHeader initWithStringArray(int id) {
        setText(TextUtils.join("\n", getResources().getStringArray(id)));
        return this;
    }
}
