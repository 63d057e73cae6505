package com.minebex.jiu_minebex.ui.me.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.ViewHolder
import com.minebex.jiu_minebex.ui.me.wait_appointment.InvitationItemAdapter
import org.simple.nx.lib.flow_tag.FlowTagLayout

/**
 * The invitations I received (ReceiveInvitationFragment): like the sent ones (InvitationAdapter), fixed rows with no
 * data bound, each a project with its invitations in a horizontal nested list; received rows carry no tags.
 */
class ReceiveInvitationAdapter : RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.invitation_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<FlowTagLayout>(R.id.flag).visibility = View.GONE
        val list = holder.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
        list.adapter = InvitationItemAdapter()
    }

    override fun getItemCount(): Int = 2
}
