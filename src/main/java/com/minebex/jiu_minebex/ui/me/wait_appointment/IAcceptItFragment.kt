/*
 * Shows a pull-to-refresh list backed by IAcceptAdater, reusing the nx_isentout_frag layout. All
 * list setup runs in onViewCreated because every step looks the list up through requireView(),
 * which only works once the view exists. The adapter, label text, mode and refresh listener are
 * applied in that order to the same ptrlv_listview.
 */
package com.minebex.jiu_minebex.ui.me.wait_appointment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.nx_view.NXOnRefreshListener

class IAcceptItFragment : NXBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nx_isentout_frag, container, false)
    }

    override fun onFirstUserVisible() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<PullToRefreshListView>(R.id.ptrlv_listview).setAdapter(IAcceptAdater())
        // setPulltoRefeshText comes from NXBaseFragment and is applied to this same list before
        // its pull mode is chosen.
        setPulltoRefeshText(requireView().findViewById(R.id.ptrlv_listview))
        // BOTH lets the list be pulled from the top and from the bottom, so the listener set next
        // receives gestures at either end.
        requireView().findViewById<PullToRefreshListView>(R.id.ptrlv_listview).mode =
            PullToRefreshBase.Mode.BOTH
        requireView().findViewById<PullToRefreshListView>(R.id.ptrlv_listview).setOnRefreshListener(
            object : NXOnRefreshListener<ListView>(activity) {
                override fun onPullDown(refreshView: PullToRefreshBase<ListView>?) {
                }

                override fun onPullUp(refreshView: PullToRefreshBase<ListView>?) {

                }
            }
        )
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

}
