/*
 * Lists cities as text rows and highlights one of them. postion holds the highlighted index; at -1
 * no row position can match. setSeletedPostion stores a new index and calls notifyDataSetChanged,
 * so every visible row rebinds. onBindViewHolder then gives the matching row the highlight colour
 * pair and all other rows the plain pair.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXClassLabel

class NXDisCityAdapter : NXBaseRecyclerAdapter<NXClassLabel.DatesBean.LaunchAreaBean.CitiesListBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_city, parent, false)
        return NXSHProvinceHolder(view)
    }

    class NXSHProvinceHolder(var view: View) :
        RecyclerView.ViewHolder(view) {
        var tv_label: TextView = view.findViewById(R.id.tv_label)

    }

    var postion=-1
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder?,
        position: Int,
        bean: NXClassLabel.DatesBean.LaunchAreaBean.CitiesListBean?
    ) {
        var holder1 = holder as NXSHProvinceHolder
        holder1.tv_label.text=bean!!.name
        // Both branches set both colours, so a recycled row never keeps the highlight from the row
        // it showed before. For example, after setSeletedPostion(3), only row 3 matches and the
        // old row rebinds to the plain colours.
        if(postion==position){
            holder1.tv_label.setBackgroundColor(Color.parseColor("#FFF5F5F5"))
            holder1.tv_label.setTextColor(Color.parseColor("#FF46AAFF"))
        }else{
            holder1.tv_label.setBackgroundColor(Color.parseColor("#FFFAFAFA"))
            holder1.tv_label.setTextColor(Color.parseColor("#FF4A4A4A"))
        }
    }
    fun   setSeletedPostion(position:Int){
        postion=position
        notifyDataSetChanged()
    }

}
