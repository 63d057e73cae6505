/*
 * Lists provinces as text rows with one highlighted entry. postion starts at -1, which no row
 * matches. setSelected stores the chosen index and calls notifyDataSetChanged, so all visible rows
 * rebind. onBindViewHolder then colours the row whose position equals postion with the highlight
 * pair and every other row with the plain pair, then writes the bean's name.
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

class NXDisProvinceAdapter : NXBaseRecyclerAdapter<NXClassLabel.DatesBean.LaunchAreaBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_province, parent, false)
        return NXSHProvinceHolder(view)
    }

    class NXSHProvinceHolder(var view: View) :
        RecyclerView.ViewHolder(view) {
        var tv_label: TextView = view.findViewById(R.id.tv_label)

    }
       var postion=-1

    fun  setSelected(postion:Int){
        this.postion=postion
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder?,
        position: Int,
        bean: NXClassLabel.DatesBean.LaunchAreaBean?
    ) {
        var holder1 = holder as NXSHProvinceHolder
        // Each branch sets both the background and the text colour, so reused rows are fully
        // reset. With postion 2, only row 2 is highlighted; after setSelected(5), row 2 rebinds to
        // the plain colours.
        if (postion==position){
            holder1.tv_label.setBackgroundColor(Color.parseColor("#FFFAFAFA"))
            holder1.tv_label.setTextColor(Color.parseColor("#FF46AAFF"))
        }else{
            holder1.tv_label.setBackgroundColor(Color.parseColor("#FFFFFFFF"))
            holder1.tv_label.setTextColor(Color.parseColor("#FF4A4A4A"))
        }

        holder1.tv_label.text=bean!!.name
    }

}
