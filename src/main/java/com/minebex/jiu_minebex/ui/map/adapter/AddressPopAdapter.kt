/*
 * Binds AddressMapBean places to rows of item_address_pop. Each Holder looks up its three text
 * views once when it is created, so binding only sets text and the click handler. The row count
 * follows data's size at each query, so the list on screen changes only after the popup notifies
 * the adapter.
 */
package com.minebex.jiu_minebex.ui.map.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyrerio.library.widget.Views
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.bean.AddressMapBean

/**
 * The places listed by AddressPickerPop: name, address and distance of each. The popup fills [data]
 * itself and calls notifyDataSetChanged; a tap on a row reports its position to the listener.
 */
class AddressPopAdapter : RecyclerView.Adapter<AddressPopAdapter.Holder>() {

    val data = arrayListOf<AddressMapBean>()
    private var listener: Views.onItemListener? = null

    fun setListener(listener: Views.onItemListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_address_pop, parent, false))

    /**
     * Read live from data, so an emptied list shows no rows after the next notify.
     */
    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.name.text = item.floorName
        holder.address.text = item.address
        holder.distance.text = item.distance
        // The position is read through adapterPosition when the tap happens, not captured from
        // position, so it follows rows that moved after binding.
        holder.itemView.setOnClickListener { listener?.onItemClickPos(holder.adapterPosition, it) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvPopName)
        val address: TextView = view.findViewById(R.id.tvPopAddress)
        val distance: TextView = view.findViewById(R.id.tvPopDistance)
    }
}
