/*
 * Shows a fixed number of invitation rows. Each row gets three styled tag views in a FlowTagLayout
 * and a horizontal nested list run by InvitationItemAdapter. No data is bound, so each tag keeps
 * whatever text its inflated layout has.
 */
package com.minebex.jiu_minebex.ui.me.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.ViewHolder
import com.minebex.jiu_minebex.ui.me.wait_appointment.InvitationItemAdapter
import org.simple.nx.lib.flow_tag.FlowTagLayout

class InvitationAdapter : RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.invitation_item,
                    parent,
                    false
                )
            return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        // Recycled holders still hold the tags from their last bind, so without this clear each
        // rebind would add three more.
        holder.itemView.findViewById<FlowTagLayout>(R.id.flag).removeAllViews()
        // 0..2 is inclusive, so each row gets three tags.
        for (i in 0..2) {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.flow_layout_item_text,
                        holder.itemView.findViewById<FlowTagLayout>(R.id.flag), false)
            // Styling applies only when the layout's root is an AppCompatTextView; any other root
            // is added without styling.
            if (itemView is AppCompatTextView) {
                itemView.setTextColor(ContextCompat.getColor(context,
                        R.color.text_business_flow))
                itemView.setBackgroundResource(R.drawable.shape_business_industry_flow)
            }

            holder.itemView.findViewById<FlowTagLayout>(R.id.flag).addView(itemView)
        }

        // A new layout manager and adapter are made on every bind, replacing those set by the
        // row's previous bind.
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        holder.itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        holder.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter =
                InvitationItemAdapter()



    }

    /**
     * The count is fixed at two rows whatever the data.
     */
    override fun getItemCount(): Int = 2

}
