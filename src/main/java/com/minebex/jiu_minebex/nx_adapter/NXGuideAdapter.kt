/*
 * Shows guide tags as a single-choice list: postion holds the selected index, and onBindViewHolder
 * marks only that row's tags TextView as selected. setSeleted changes the index and rebinds every
 * row.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXNeXTRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXClassLabel

class NXGuideAdapter : NXNeXTRecyclerAdapter<NXClassLabel.DatesBean.BusinessAtegoryLabelBean>() {
    /**
     * The value -1 matches no row, so nothing is selected until setSeleted is called.
     */
    var postion = -1

    override fun onBindViewHolder(
        holder: View?,
        position: Int,
        bean: NXClassLabel.DatesBean.BusinessAtegoryLabelBean?
    ) {
        holder?.apply {
            // After setSeleted(2), row 2 is selected and all the others are cleared.
            findViewById<TextView>(R.id.tags).isSelected=position==postion
            findViewById<TextView>(R.id.tags).text= bean!!.name

        }
    }

    override fun setItemView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).
            inflate(R.layout.item_guide_tag,parent, false)
    }
    fun setSeleted(postion:Int){
        this.postion=postion
        notifyDataSetChanged()
    }
}
