/*
 * Stand-in for SmartRefresh 1.x (com.scwang.smartrefresh.layout.api): small working replacement.
 * The layout as its listeners receive it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a running refresh. */
    void finishRefresh();

    /** Ends a running load-more. */
    void finishLoadMore();
}
