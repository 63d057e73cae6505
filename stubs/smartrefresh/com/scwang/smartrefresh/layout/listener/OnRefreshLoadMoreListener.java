/*
 * Stand-in for SmartRefresh 1.x (com.scwang.smartrefresh.layout.listener): small working replacement.
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
