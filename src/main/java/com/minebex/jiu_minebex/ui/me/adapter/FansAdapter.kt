/*
 * Shows a fixed five rows of the fans layout, with no data, and attaches the same shared click
 * listener to each one.
 */
package com.minebex.jiu_minebex.ui.me.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.ViewHolder

class FansAdapter : RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.fans_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reads listener at bind time, so a listener assigned later only reaches rows that are
        // bound after that.
        holder.itemView.setOnClickListener(listener)
    }

    override fun getItemCount(): Int = 5

    var listener: View.OnClickListener? = null


}
