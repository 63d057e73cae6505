/*
 * Binds business project rows: setItemView inflates busi_project_item for a parent, and
 * onBindViewHolder writes one NXFindBusiProjectbean.DatesBean into that row's title, date, price,
 * address and distance fields and toggles the verification and new-project icons. The isTop icon
 * is hidden on every bind, so it never shows in this list.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXNeXTRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXFindBusiProjectbean

class NXFindProjectBusinessAdapter : NXNeXTRecyclerAdapter<NXFindBusiProjectbean.DatesBean>() {
    /**
     * Rows are reused, so each icon's visibility is set in both branches; leaving one out would
     * keep the previous item's state on screen. A null bean throws at the first !! before any
     * field is written.
     */
    override fun onBindViewHolder(
        holder: View?,
        position: Int,
        bean: NXFindBusiProjectbean.DatesBean?
    ) {
        holder?.apply {
            findViewById<TextView>(R.id.name).text = bean!!.title
            // realNameState is compared as a string, so only exactly "0" hides the verification
            // icon and any other value shows it.
            if(bean.realNameState=="0"){
                findViewById<ImageView>(R.id.renzheng).visibility=View.GONE
            }else{
                findViewById<ImageView>(R.id.renzheng).visibility=View.VISIBLE
            }

            findViewById<TextView>(R.id.time).text= bean!!.activityDate
            // The price goes through toInt() before formatting; a price of 120 with priceUnit 次
            // reads ￥120/次.
            findViewById<TextView>(R.id.price).text= "￥${bean.price.toInt()}/${bean.priceUnit}"
            findViewById<TextView>(R.id.address).text= bean!!.address
            // Distance is shown after a slash, so "3km" appears as "/3km".
            findViewById<TextView>(R.id.juli).text= "/${bean!!.distance}"
            findViewById<ImageView>(R.id.isTop).visibility=View.GONE
            // Whitespace-only text counts as empty, so "  " hides the badge.
            if(bean.isNewProjectText.trim().length>0){
                findViewById<ImageView>(R.id.isNewProjectText).visibility=View.VISIBLE
            }else{
                findViewById<ImageView>(R.id.isNewProjectText).visibility=View.GONE
            }
            findViewById<TextView>(R.id.relaseTimeText).text=bean.relaseTimeText

        }
    }

    override fun setItemView(parent: ViewGroup): View {
        return LayoutInflater.from(parent!!.context).
            inflate(R.layout.busi_project_item,parent, false)
    }
}
