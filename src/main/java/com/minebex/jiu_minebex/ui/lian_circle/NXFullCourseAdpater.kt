/*
 * Backs the course lesson list. It holds NXClassListBean.DatesBean rows in a mutable list and
 * binds each row to a recycled item view through a holder stored in the view's tag. Callers use
 * clear, then append, then updateUI, because the first two change the list without notifying the
 * view.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.ui.lian_circle.bean.NXClassListBean

class NXFullCourseAdpater : BaseAdapter() {
    /**
     * Rows stay in the order append received them; nothing is sorted here.
     */
    var data = ArrayList<NXClassListBean.DatesBean>()
    fun append(dates: List<NXClassListBean.DatesBean>) {
        data.addAll(dates)
    }

    fun clear() {
        data.clear()
    }

    fun updateUI() {
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var contentview: View? = null
        var caiItemHolder: ClassAllItemHolder? = null
        // A row and its holder are inflated only when the list offers no recycled view. Otherwise
        // the holder saved in the view's tag is reused.
        if (convertView == null) {
            var infater = LayoutInflater.from(parent!!.context)
            contentview = infater.inflate(R.layout.nx_item_class, parent, false)
            caiItemHolder = ClassAllItemHolder(contentview)

            contentview.tag = caiItemHolder
        } else {
            contentview = convertView
            caiItemHolder = contentview.tag as ClassAllItemHolder
        }
        // studyStatue 0 gets the light index badge and gray text, and any other value gets the
        // blue circle and darker text. Both branches set the badge and both text colors, so a
        // recycled row never keeps the previous row's styling.
        if (data.get(position).studyStatue == 0) {
            caiItemHolder.classindex.setBackgroundResource(R.drawable.light_blue_class)
            caiItemHolder.classtitle.setTextColor(Color.parseColor("#FF9B9B9B"))
            caiItemHolder.timess.setTextColor(Color.parseColor("#FF9B9B9B"))
        } else {
            caiItemHolder.classindex.setBackgroundResource(R.drawable.cicle_blue)
            caiItemHolder.classtitle.setTextColor(Color.parseColor("#ff4a4a4a"))
            caiItemHolder.timess.setTextColor(Color.parseColor("#FF666666"))
        }

        caiItemHolder.classtitle.text = data.get(position).afTitle
        caiItemHolder.classindex.text = data.get(position).afNum.toString()
        // Example: studyNum 12 shows "12人学过" (12 people have studied).
        caiItemHolder.study.text = data.get(position).studyNum.toString() + "人学过"
        caiItemHolder.timelength.text = data.get(position).duration
        caiItemHolder.timess.text = data.get(position).updateTimeVO
        return contentview!!
    }

    override fun getItem(position: Int): NXClassListBean.DatesBean {
        return data.get(position)
    }

    /**
     * Ids are just positions, so a row's id can change after a reload.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Looks up the five text views once per inflated row, so later binds skip findViewById.
     */
    class ClassAllItemHolder {
        var classindex: TextView
        var classtitle: TextView
        var timess: TextView
        var study: TextView
        var timelength: TextView
        var view: View

        constructor(v: View) {
            this.view = v
            classindex = view.findViewById(R.id.classindex)
            classtitle = view.findViewById(R.id.title)
            timess = view.findViewById(R.id.time)
            timelength = view.findViewById(R.id.timelength)
            study = view.findViewById(R.id.study)
        }
    }
}
