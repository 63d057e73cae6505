/*
 * Fills a list with four rows from the same item layout and binds no data, so a recycled row is
 * returned unchanged.
 */
package com.minebex.jiu_minebex.ui.partner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.minebex.jiu_minebex.R

class NXTaLianChuangAdapter : BaseAdapter(){


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view=convertView
        if (view==null){
            view= LayoutInflater.from(parent!!.context).inflate(R.layout.nx_ta_lianchuang_item,parent,false)
        }
        return view!!
    }

    override fun getItem(position: Int): Any {
      // Each call returns a new placeholder object, not a stored item.
      return Any()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
       // The row count is fixed at four whatever data exists.
       return 4
    }

}
