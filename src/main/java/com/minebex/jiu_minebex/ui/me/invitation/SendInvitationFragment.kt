/*
 * A page listing sent invitations with an empty InvitationAdapter, since no data is given to it
 * here. Unlike the received page, the RecyclerView is set up first. After that, a "state" argument
 * of 1 fills the placeholder with the sent-invitation icon, hint, button text and background, and
 * then shows it. Both pages share the me_invitation_fragment layout, so they use the same view
 * ids.
 */
package com.minebex.jiu_minebex.ui.me.invitation

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyrerio.library.widget.recyclerView.RecycleViewDivider
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseFragment
import com.minebex.jiu_minebex.base.PresenterBase
import com.minebex.jiu_minebex.ui.me.adapter.InvitationAdapter

import kotlinx.android.synthetic.main.me_invitation_fragment.*

class SendInvitationFragment : BaseFragment<PresenterBase>() {
    private val adapter: InvitationAdapter by lazy { InvitationAdapter() }

    override fun createPresenter(): PresenterBase? {
        return null
    }

    override fun contentView(): Int {
        return R.layout.me_invitation_fragment
    }

    override fun initCreate(view: View, savedInstanceState: Bundle?) {
        initRecyclerView()

        arguments?.let {
            // A missing arguments bundle or key is treated as 0, which leaves the placeholder
            // hidden.
            if (it.getInt("state", 0) == 1) {
                seatView.setSeatIcon(R.mipmap.no_send_invitation)
                seatView.setHintText("还没有发出邀约，有合适的伙伴就不要错过")
                seatView.setSeatBtnText("去看看")
                seatView.setSeatBtnBackGround(R.drawable.shape_retrieve_password)
                seatView.show()
            }
        }
    }

    private fun initRecyclerView() {
        // Fixed size tells RecyclerView that adapter changes never resize the list itself.
        invitationRecycler.setHasFixedSize(true)
        invitationRecycler.layoutManager = LinearLayoutManager(context)
        invitationRecycler.addItemDecoration(RecycleViewDivider(context))
        invitationRecycler.adapter = adapter
    }
}
