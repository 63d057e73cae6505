/*
 * Backs a popup list of industry labels, with an "all" row put first and one row highlighted.
 * append rebuilds data and refreshes the list, and leftSelect stores the highlighted index and
 * refreshes it. getView inflates a row or reuses one through the LabelLeftHolder kept in the
 * view's tag. It then colours the row by comparing the row's index with position.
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

open class LabelLeftPopuAdapter : BaseAdapter() {
    /**
     * Index of the highlighted row in data. It starts at -1, which matches no row, so nothing is
     * highlighted until leftSelect is called.
     */
    var position = -1
    var data = arrayListOf<NXMenuBean.DatesBean.IndustryLabelBean>()

    /** Replaces the data with an "all" entry followed by the given labels. */
    fun append(data: List<NXMenuBean.DatesBean.IndustryLabelBean>) {
        this.data.clear()
        // The extra entry sits at index 0 with id 0, so every given label moves down by one:
        // labels [A, B] become data [all, A, B], and A is row 1 for leftSelect.
        val bean = NXMenuBean.DatesBean.IndustryLabelBean().apply {
            name = "全 部"
            id = 0
        }
        this.data.add(bean)
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun getView(pos: Int, convertView: View?, parent: ViewGroup?): View {
        lateinit var view: View
        lateinit var holder: LabelLeftHolder
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder is stored in the tag; a reused row gets its holder back from that tag.
        if (convertView == null) {
            view = LayoutInflater.from(parent!!.context).inflate(R.layout.item_popu_label_left, parent, false)
            holder = LabelLeftHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as LabelLeftHolder
        }

        holder.label_title.text = data[pos].name

        // Both branches set the background and the text colour, because a reused row may still
        // carry the highlight of the row it showed before.
        if (position == pos) {
            view.setBackgroundColor(Color.parseColor("#FAFAFA"))
            holder.label_title.setTextColor(Color.parseColor("#46AAFF"))
        } else {
            view.setBackgroundResource(R.color.white)
            holder.label_title.setTextColor(Color.parseColor("#9B9B9B"))

        }

        return view
    }


    fun leftSelect(position: Int) {
        this.position = position
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    /**
     * The id is just the row index, so it changes whenever append rebuilds the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return data.size
    }


    class LabelLeftHolder(view: View) {

        var label_title = view.findViewById<TextView>(R.id.label_title)
    }
}
