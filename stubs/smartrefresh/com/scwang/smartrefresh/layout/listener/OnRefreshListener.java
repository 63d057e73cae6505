/*
 * Stand-in for SmartRefresh 1.x (com.scwang.smartrefresh.layout.listener): small working replacement.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    /** Called once when a pull-down starts a refresh; the layout stays refreshing until finishRefresh(). */
    void onRefresh(RefreshLayout refreshLayout);
}
