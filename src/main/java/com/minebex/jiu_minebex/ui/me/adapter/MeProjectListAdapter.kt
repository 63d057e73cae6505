/*
 * Shows five placeholder project rows that all share one click listener, and binds no data.
 */
package com.minebex.jiu_minebex.ui.me.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.ViewHolder

class MeProjectListAdapter : RecyclerView.Adapter<ViewHolder>() {
    /**
     * This must be set before the first bind, or the access in onBindViewHolder throws.
     */
    lateinit var listener: View.OnClickListener
    override fun onCreateViewHolder(prent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(prent.context).inflate(R.layout.project_list_item, prent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        holder.itemView.setOnClickListener(listener)

    }

    override fun getItemCount(): Int {
        return 5
    }
}
