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
 * The places found around the map's centre on SelectAddressByMapActivity: each row shows the place's name, its
 * distance and its address; a tap reports the row's position to the listener. The screen fills [data] itself.
 */
class AddressAdapter : RecyclerView.Adapter<AddressAdapter.Holder>() {
    val data = ArrayList<AddressMapBean>()
    private var onItemListener: Views.onItemListener? = null

    fun setListener(listener: Views.onItemListener) {
        onItemListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_address, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.name.text = item.floorName
        holder.distance.text = item.distance
        holder.address.text = item.address
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                onItemListener?.onItemClickPos(pos, it)
            }
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvAddressName)
        val distance: TextView = view.findViewById(R.id.tvAddressDistance)
        val address: TextView = view.findViewById(R.id.tvAddressDetail)
    }
}
