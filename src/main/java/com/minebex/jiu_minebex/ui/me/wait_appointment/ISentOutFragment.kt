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

/**
 * The "我发出的" page of NXWaitAppointmentActivity: the appointments I sent, each a project with its invitations
 * (ISentOutAdapter), in a list pulled down and up like its sibling IAcceptItFragment; no data is loaded.
 */
class ISentOutFragment : NXBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.nx_isentout_frag, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<PullToRefreshListView>(R.id.ptrlv_listview)
        list.setAdapter(ISentOutAdapter(requireContext()))
        setPulltoRefeshText(list)
        list.mode = PullToRefreshBase.Mode.BOTH
        list.setOnRefreshListener(object : NXOnRefreshListener<ListView>(activity) {
            override fun onPullDown(refreshView: PullToRefreshBase<ListView>?) {
            }

            override fun onPullUp(refreshView: PullToRefreshBase<ListView>?) {
            }
        })
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }
}
