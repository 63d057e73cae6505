/*
 * Lists provinces with one selectable row highlighted, using the same index comparison as the city
 * list but its own item_province layout and colors. setSelected stores the index and refreshes all
 * rows, and onBindViewHolder styles each row by comparing its position with that index.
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
import com.minebex.jiu_minebex.bean.NXChinaSchoolBean.DatesBean

class NXSHProvinceAdapter: NXBaseRecyclerAdapter<DatesBean>() {
    /**
     * Starts at -1, which no position equals, so nothing is highlighted at first.
     */
    var postion=-1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder  {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.item_province,parent,false)
        return  NXSHProvinceHolder(view)
    }
    fun setSelected(postion:Int){
        this.postion=postion
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, positions: Int, bean: DatesBean?) {
       var viewHolder=holder as NXSHProvinceHolder
        // Each branch sets both colors so recycled rows stay consistent; e.g. after setSelected(2)
        // only position 2 gets the highlight colors.
        if (postion==positions){
            viewHolder.tv_label.setBackgroundColor(Color.parseColor("#FFFAFAFA"))
            viewHolder.tv_label.setTextColor(Color.parseColor("#FF46AAFF"))
        }else{
            viewHolder.tv_label.setBackgroundColor(Color.parseColor("#FFFFFFFF"))
            viewHolder.tv_label.setTextColor(Color.parseColor("#FF4A4A4A"))
        }
        viewHolder.tv_label.text=bean!!.name
    }

    class NXSHProvinceHolder(view: View):RecyclerView.ViewHolder(view){
        var view:View = view
        var tv_label = this.view.findViewById<TextView>(R.id.tv_label)

    }
}
