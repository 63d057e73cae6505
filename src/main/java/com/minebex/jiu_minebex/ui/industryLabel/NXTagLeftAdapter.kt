/*
 * Binds the top-level label groups to rows that show a name, a badge when any sub-label in the
 * group is checked, and a highlight for the selected row. selectedPostion picks the highlighted
 * row. Callers change it and refresh the adapter, since nothing here updates it.
 */
package com.minebex.jiu_minebex.ui.industryLabel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.bean.NXMenuBean

class NXTagLeftAdapter(
    var data: List<NXMenuBean.DatesBean.IndustryLabelBean>
) :

    BaseAdapter() {
    /**
     * Starts at 0, so the first group is highlighted until this is changed. A value outside the
     * list highlights no row.
     */
    var selectedPostion: Int = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v: View
        val holder: TagLeftHolder
        if (convertView == null) {
            v = LayoutInflater.from(parent!!.context).inflate(R.layout.nx_left_item, parent, false)
            holder = TagLeftHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as TagLeftHolder
        }
        // Counts the group's checked sub-labels. Only whether the count is zero is used, so the
        // badge text itself is not set here.
        var i = 0
        data[position].sub.forEach {
            if (it.isCheck) {
                i++;
            }
        }
        //判断角标
        if (i == 0) {
            holder.tv_num.visibility = View.INVISIBLE
            //隐藏
        } else {
            holder.tv_num.visibility = View.VISIBLE
        }

        holder.tv_text.text = data[position].name;

        //选中项显示指示线并使用白色背景，其余隐藏指示线
        if (selectedPostion == position) {
            holder.view_line.visibility = View.VISIBLE
            holder.item.setBackgroundResource(R.color.white)
        } else {
            holder.view_line.visibility = View.INVISIBLE
            holder.item.setBackgroundResource(R.color.nx_bg)
        }
        return v
    }




    override fun getItem(position: Int): NXMenuBean.DatesBean.IndustryLabelBean {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return data.size
    }


    class TagLeftHolder(item: View) {
        var view_line: View = item.findViewById(R.id.view_line)
        var tv_text: TextView = item.findViewById(R.id.tv_text)
        var tv_num: TextView = item.findViewById(R.id.tv_num)
        /**
         * Keeps the row's root view so getView can change its background.
         */
        var item: View = item
    }
}
