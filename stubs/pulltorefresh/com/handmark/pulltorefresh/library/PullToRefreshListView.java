/*
 * Stand-in for the app's modified copy of handmark pull-to-refresh (com.handmark.pulltorefresh.library): part of a
 * small working replacement. The pull-to-refresh frame around a ListView (getRefreshableView()), with the list's
 * adapter and item click listener as properties of the frame.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Wraps a ListView in the pull frame, letting a pull start on an empty list or when the first
 * row's top or the last row's bottom sits at the list's padding edge.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        return list;
    }

    public ListAdapter getAdapter() {
        return getRefreshableView().getAdapter();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return getRefreshableView().getOnItemClickListener();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0) return true;
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        if (count == 0) return true;
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == count - 1
                && (last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}
