/*
 * Shows three fixed follow-project rows. Each row shares one click listener and gets three styled
 * tag views in its RequireFlow layout. No data is bound, and the tag text comes from the inflated
 * layout as it is.
 */
package com.minebex.jiu_minebex.ui.me.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.ViewHolder
import org.simple.nx.lib.flow_tag.FlowTagLayout

class MeFollowProjectAdapter : RecyclerView.Adapter<ViewHolder>() {
    /**
     * This must be assigned before the first bind, or the access in onBindViewHolder throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: View.OnClickListener
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.follow_project_item, parent,
                    false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // All rows share this one listener, which receives the row view, not a position.
        holder.itemView.setOnClickListener(listener)
        val context = holder.itemView.context
        // A reused holder keeps its old tags, so they are cleared before three new ones are added.
        holder.itemView.findViewById<FlowTagLayout>(R.id.RequireFlow).removeAllViews()
        for (i in 0..2) {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.flow_layout_item_text,
                        holder.itemView.findViewById<FlowTagLayout>(R.id.RequireFlow), false)
            if (itemView is AppCompatTextView) {
                itemView.setTextColor(ContextCompat.getColor(context,
                        R.color.text_business_flow))
                itemView.setBackgroundResource(R.drawable.shape_business_industry_flow)
            }

            holder.itemView.findViewById<FlowTagLayout>(R.id.RequireFlow).addView(itemView)
        }
    }

    override fun getItemCount(): Int = 3

}
