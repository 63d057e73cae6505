/*
 * Stand-in for SmartRefresh 1.x (com.scwang.smartrefresh.layout.listener): small working replacement.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    /** Called once when a pull-up at the bottom starts a load-more; it runs until finishLoadMore(). */
    void onLoadMore(RefreshLayout refreshLayout);
}
