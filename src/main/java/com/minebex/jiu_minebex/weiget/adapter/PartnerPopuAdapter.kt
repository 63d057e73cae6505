/*
 * Backs a popup list of targeting items, with an "all" row put first and one row's text drawn in a
 * highlight colour. Neither append nor setSelect calls notifyDataSetChanged, so rows show those
 * changes only when the list next asks getView for them. getView inflates a row or reuses one
 * through the PartnerPopuHolder stored in the view's tag.
 */
package com.minebex.jiu_minebex.weiget.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.bean.NXMenuBean

class PartnerPopuAdapter : BaseAdapter() {
    var data = arrayListOf<NXMenuBean.DatesBean.PersonalTargetingBean>()
    /**
     * It starts at -1, which matches no row, so no text is highlighted until setSelect is called.
     */
    private var postion = -1

    override fun getView(pos: Int, convertView: View?, parent: ViewGroup?): View {

        lateinit var view: View
        lateinit var holder: PartnerPopuHolder
        if (convertView == null) {
            view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_partner_popu, parent, false)
            holder = PartnerPopuHolder(view)
            view.tag = holder

        } else {
            view = convertView
            holder = view.tag as PartnerPopuHolder

        }
        holder.tv_title.text = data[pos].name
        // Each branch sets the colour, so a reused row does not keep the highlight of the row it
        // last showed.
        if (postion == pos) {
            holder.tv_title.setTextColor(Color.parseColor("#46AAFF"))

        } else {
            holder.tv_title.setTextColor(Color.parseColor("#9e9e9e"))

        }
        return view
    }


    /**
     * Only stores the index. The index counts the "all" row at 0, so setSelect(1) marks the first
     * given item.
     */
    fun setSelect(positon: Int) {
        this.postion = positon
    }

    /** Replaces the data with an "all" entry followed by the given items. */
    fun append(data: List<NXMenuBean.DatesBean.PersonalTargetingBean>) {
        this.data.clear()
        val bean = NXMenuBean.DatesBean.PersonalTargetingBean()
        bean.apply {
            name = "全部"
            id = 0
        }
        // The entry is added at index 0 of a list that was just cleared, so each given item ends
        // up one place after its index in the argument.
        this.data.add(0, bean)
        this.data.addAll(data)

    }


    class PartnerPopuHolder(var view: View) {
        var tv_title = view.findViewById<TextView>(R.id.tv_title)
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {

        return data.size
    }
}
