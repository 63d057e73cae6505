/*
 * Shows university entries as rows inflated from item_dist, each row displaying only the entry's
 * name. onCreateViewHolder wraps every new row in NXSHProvinceHolder, which finds tv_label once,
 * so onBindViewHolder only has to set that label's text.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXChinaSchoolBean

class NXSHSchoolAdapter: NXBaseRecyclerAdapter<NXChinaSchoolBean.DatesBean.CityAllListBean.UniversityListBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item_view = LayoutInflater.from(parent.context).inflate(R.layout.item_dist,parent,false)
        return NXSHProvinceHolder(item_view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, bean: NXChinaSchoolBean.DatesBean.CityAllListBean.UniversityListBean?) {
        // The cast succeeds because onCreateViewHolder here only creates NXSHProvinceHolder; a
        // holder of any other type would throw ClassCastException.
        holder as NXSHProvinceHolder
        holder.tv_label.text = bean!!.name
    }

    class NXSHProvinceHolder(var view: View):RecyclerView.ViewHolder(view){
        var tv_label = view.findViewById<TextView>(R.id.tv_label)
    }
}
