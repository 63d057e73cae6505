/*
 * Lists the cities of one province and highlights a single selected row. setSeletedPostion stores
 * the index and redraws every row, and onBindViewHolder compares each position with it to pick
 * colors.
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
import com.minebex.jiu_minebex.bean.NXChinaSchoolBean.DatesBean.CityAllListBean

/**
 *Summary: 省内适配器
 */
class NXSHCityAdapter: NXBaseRecyclerAdapter<CityAllListBean>() {
    /**
     * -1 equals no position, so no row is highlighted until a selection is set.
     */
    var postion=-1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_city, parent, false)
        return  NXSHProvinceHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, bean: CityAllListBean?) {
        var viewHolder=holder as NXSHProvinceHolder
        viewHolder.tv_label.text=bean!!.name
        // Both branches set background and text color so a recycled row never keeps another
        // position's highlight.
        if (postion==position){
            viewHolder.tv_label.setBackgroundColor(Color.parseColor("#FFF5F5F5"))
            viewHolder.tv_label.setTextColor(Color.parseColor("#FF46AAFF"))
        }else{
            viewHolder.tv_label.setBackgroundColor(Color.parseColor("#FFFAFAFA"))
            viewHolder.tv_label.setTextColor(Color.parseColor("#FF4A4A4A"))
        }
    }
    fun setSeletedPostion(position: Int){
       this.postion=position
        // Rebinds all rows, which clears the old highlight and draws the new one.
        notifyDataSetChanged()
    }
 class NXSHProvinceHolder(view: View):RecyclerView.ViewHolder(view){
        var view:View = view
        var tv_label = this.view.findViewById<TextView>(R.id.tv_label)
    }
}
