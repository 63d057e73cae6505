/*
 * Sets a timestamp on the pull-to-refresh header before passing each pull, down or up, to a
 * subclass. Subclasses implement onPullDown and onPullUp; the base class builds the label from the
 * activity context it holds.
 */
package com.minebex.jiu_minebex.nx_view

import android.app.Activity
import android.text.format.DateUtils
import android.view.View

import com.handmark.pulltorefresh.library.PullToRefreshBase

/**
 * Pull-to-refresh listener that stamps the last-updated label before delegating.
 */
abstract class NXOnRefreshListener<V> constructor(
        private val activity: Activity
) : PullToRefreshBase.OnRefreshListener2<V>
        where V : View {

    override fun onPullDownToRefresh(
            refreshView: PullToRefreshBase<V>?
    ) {
        // The time is formatted on every pull, so the label shows when this pull began. The flags
        // produce an abbreviated date plus time string.
        val label = DateUtils.formatDateTime(
                activity,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or
                        DateUtils.FORMAT_ABBREV_ALL)
        // If refreshView is null, `!!` throws before the subclass is called. The label is set
        // first, so it is already showing while subclass work runs.
        refreshView!!.loadingLayoutProxy.setLastUpdatedLabel(label)
        onPullDown(refreshView)
    }

    override fun onPullUpToRefresh(
            refreshView: PullToRefreshBase<V>?
    ) {
        val label = DateUtils.formatDateTime(
                activity,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or
                        DateUtils.FORMAT_ABBREV_ALL)
        refreshView!!.loadingLayoutProxy.setLastUpdatedLabel(label)
        onPullUp(refreshView)
    }

    /**
     * The view passed in here is never null, because the `!!` above has already checked it.
     */
    abstract fun onPullDown(refreshView: PullToRefreshBase<V>?)
    abstract fun onPullUp(refreshView: PullToRefreshBase<V>?)

}
