/*
 * List adapter that always reports ten rows. Each row is an inflated nx_iaccept_item layout with
 * no data bound, and getItem returns a fresh placeholder object.
 */
package com.minebex.jiu_minebex.ui.me.wait_appointment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.minebex.jiu_minebex.R

class IAcceptAdater : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        if (view == null) {
//            填充条目布局
            view = LayoutInflater.from(parent!!.context).inflate(R.layout.nx_iaccept_item, parent, false)
        }
        // A recycled convertView is returned untouched, since nothing in the row depends on
        // position.
        return view!!
    }

    override fun getItem(position: Int): Any {
        return Any()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return 10
    }

}
