/*
 * RecyclerView adapter for the horizontal strip inside each invitation row. It always reports five
 * items, each an inflated invitation_item_item layout wrapped in the base ViewHolder, with nothing
 * bound.
 */
package com.minebex.jiu_minebex.ui.me.wait_appointment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.ViewHolder

class InvitationItemAdapter : RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view=LayoutInflater.from(parent.context).inflate(R.layout.invitation_item_item,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return 5
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    }
}
