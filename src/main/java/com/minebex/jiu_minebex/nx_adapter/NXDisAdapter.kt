/*
 * Shows the areas of a city as plain text rows. onCreateViewHolder inflates item_dist into a
 * holder that keeps its tv_label. The three-argument onBindViewHolder overrides a hook of
 * NXBaseRecyclerAdapter that receives the row's bean and writes the bean's name into that label.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXClassLabel

class NXDisAdapter : NXBaseRecyclerAdapter<NXClassLabel.DatesBean.LaunchAreaBean.CitiesListBean.AreasListBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dist, parent, false)
        return NXSHProvinceHolder(view)
    }

    class NXSHProvinceHolder(var view: View) :
        RecyclerView.ViewHolder(view) {
        var tv_label: TextView = view.findViewById(R.id.tv_label)

    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder?,
        position: Int,
        bean: NXClassLabel.DatesBean.LaunchAreaBean.CitiesListBean.AreasListBean?
    ) {
        (holder as NXSHProvinceHolder).tv_label.text=bean!!.name
    }

}
