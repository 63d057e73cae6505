/*
 * Shows the received-invitations list in a RecyclerView backed by ReceiveInvitationAdapter, with
 * no presenter. When the arguments carry "state" equal to 1, initCreate first fills in seatView's
 * icon, hint, button text and background and shows it as an empty-state placeholder. The list is
 * wired in every case.
 */
package com.minebex.jiu_minebex.ui.appointment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyrerio.library.widget.recyclerView.RecycleViewDivider
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseFragment
import com.minebex.jiu_minebex.base.PresenterBase
import com.minebex.jiu_minebex.ui.me.adapter.ReceiveInvitationAdapter

/**
 * 接受邀约信息页面
 */
class ReceiveInvitationFragment : BaseFragment<PresenterBase>(){

    //获取一个adapter
    private val adapter: ReceiveInvitationAdapter by lazy {
        // Built on first access in initRecyclerView, so each fragment instance keeps a single
        // adapter.
        ReceiveInvitationAdapter()
    }


    override fun contentView(): Int {
        return R.layout.me_invitation_fragment
    }

    override fun initCreate(view: View, savedInstanceState: Bundle?) {
        val stat=arguments
        if (stat!=null){
            // A missing "state" key reads as 0, so only an explicit 1 shows the placeholder.
            if (stat.getInt("state")==1){
                //没消息
                seatView.setSeatIcon(R.mipmap.no_receive_invitation)
                seatView.setHintText("还没有收到邀约，快去谈一谈吧")
                seatView.setSeatBtnText("去看看")
                seatView.setSeatBtnBackGround(R.drawable.shape_retrieve_password)
                seatView.show()
            }
        }



        //初始化
        initRecyclerView()
    }

    /**
     * 初始化recyclerView
     */
    private fun initRecyclerView() {
        // The fragment's view must already exist, because view!! throws otherwise. Run this only
        // once, since each call adds another divider.
        view!!.findViewById<RecyclerView>(R.id.invitationRecycler).setHasFixedSize(true)
        //设置LayoutManager
        view!!.findViewById<RecyclerView>(R.id.invitationRecycler).layoutManager=LinearLayoutManager(context)
        //增加分割线
        view!!.findViewById<RecyclerView>(R.id.invitationRecycler).addItemDecoration(RecycleViewDivider(context))
        //给RecyclerView设置adapter
        view!!.findViewById<RecyclerView>(R.id.invitationRecycler).adapter =adapter

    }

    override fun createPresenter(): PresenterBase?=null
}
