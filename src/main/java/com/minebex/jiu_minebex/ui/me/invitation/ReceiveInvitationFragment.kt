/*
 * A page listing received invitations with an empty ReceiveInvitationAdapter, since no data is
 * given to it here. When the "state" argument is 1, the placeholder view is first filled with its
 * icon, hint, button text and background, and then shown. The RecyclerView is set up afterwards in
 * every case, with a vertical LinearLayoutManager, a divider and the adapter.
 */
package com.minebex.jiu_minebex.ui.me.invitation

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyrerio.library.widget.recyclerView.RecycleViewDivider
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseFragment
import com.minebex.jiu_minebex.base.PresenterBase
import com.minebex.jiu_minebex.ui.me.adapter.ReceiveInvitationAdapter

import kotlinx.android.synthetic.main.me_invitation_fragment.*

class ReceiveInvitationFragment : BaseFragment<PresenterBase>() {
    private val adapter: ReceiveInvitationAdapter by lazy { ReceiveInvitationAdapter() }

    override fun createPresenter(): PresenterBase? {
        return null
    }

    override fun contentView(): Int {
        return R.layout.me_invitation_fragment
    }

    override fun initCreate(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // A missing bundle or key counts as 0, which skips the placeholder.
            if (it.getInt("state", 0) == 1) {
                seatView.setSeatIcon(R.mipmap.no_receive_invitation)
                seatView.setHintText("还没有收到邀约，快去谈一谈吧")
                seatView.setSeatBtnText("去看看")
                seatView.setSeatBtnBackGround(R.drawable.shape_retrieve_password)
                seatView.show()
            }
        }

        initRecyclerView()
    }

    private fun initRecyclerView() {
        // Marks the list's size as independent of adapter content changes, which allows
        // RecyclerView to skip some relayouts.
        invitationRecycler.setHasFixedSize(true)
        invitationRecycler.layoutManager = LinearLayoutManager(context)
        invitationRecycler.addItemDecoration(RecycleViewDivider(context))
        invitationRecycler.adapter = adapter
    }
}
