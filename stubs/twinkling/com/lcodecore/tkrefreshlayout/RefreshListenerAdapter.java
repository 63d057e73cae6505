/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): small working replacement.
 * Callers override the callbacks they need.
 */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    /** Called once when a pull-down starts a refresh; the layout stays refreshing until finishRefreshing(). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** Called once when a pull-up at the bottom starts a load-more. */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
