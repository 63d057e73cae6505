/*
 * Shows course entries from a mutable list as list rows, reusing each row view through a holder
 * kept in the view's tag. Callers fill the list with append or clear and then call updateUI so the
 * list redraws. getView binds each entry's image, texts and prices, and shows the sale price as a
 * two-decimal amount only when it parses as a plain number.
 */
package com.minebex.jiu_minebex.ui.me.melian

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.ui.lian_circle.bean.AllCofficeClassBean

import java.text.DecimalFormat
import java.util.regex.Pattern

class MeLianAdapter : BaseAdapter() {
    var data = ArrayList<AllCofficeClassBean.DatesBean>()
    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun clear() {
        data.clear()
    }

    fun updateUI() {
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: MeLianHolder
        // A row view is inflated only when no recycled view is offered, so the view lookups in
        // MeLianHolder run once per row view rather than once per bind.
        if (convertView == null) {
            view = LayoutInflater.from(parent!!.context).inflate(R.layout.me_lian_item, parent, false)
            holder = MeLianHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as MeLianHolder
        }

        val requestOptions = RequestOptions()
        requestOptions.error(R.mipmap.nx_project_default)
        requestOptions.placeholder(R.mipmap.nx_project_default)
        // Uses courseImgTwo when it is non-null and non-empty, otherwise courseImg; the same
        // default image covers loading and failure.
        Glide.with(parent!!.context).load(
            if (data[position].courseImgTwo != null && data[position].courseImgTwo.isNotEmpty()) {
                data[position].courseImgTwo
            } else {
                data[position].courseImg
            }
        ).apply(requestOptions).into(holder.tupian)
        holder.title.text = data[position].courseName
        holder.sutitle.text = data[position].courseDescription
        holder.xueixguo.text = "${data[position].joinLearningNum}人订阅"
        holder.classs.text = "${data[position].audioNum}讲"
        holder.monery.text = "￥${data[position].originalPrice}"
        holder.monery.paint.flags = holder.monery.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        val money = data[position].salePrice
        if (!isNumeric(money)) {
            holder.dazhe.text = data[position].salePrice
        } else {
            holder.dazhe.text = "￥${DecimalFormat("0.00").format(data[position].salePrice.toDouble())}"
        }
        return view
    }

    class MeLianHolder(var view: View) {
        var tupian = view.findViewById<ImageView>(R.id.tupian)
        var xueixguo = view.findViewById<TextView>(R.id.xueixguo)
        var title = view.findViewById<TextView>(R.id.title)
        var sutitle = view.findViewById<TextView>(R.id.sutitle)
        var classs = view.findViewById<TextView>(R.id.classs)
        var monery = view.findViewById<TextView>(R.id.monery)
        var dazhe = view.findViewById<TextView>(R.id.dazhe)
    }

    /**
     * Adds without notifying, so callers must follow with updateUI.
     */
    fun append(data: List<AllCofficeClassBean.DatesBean>) {
        this.data.addAll(data)
    }

    /**
     * 判断是否为浮点数，包括double和float
     *
     * @param str 传入的字符串
     * @return 是浮点数返回true, 否则返回false
     */
    fun isNumeric(str: String): Boolean {
        // matches() needs the whole string to be digits with an optional dot and one or two
        // digits, so signs, a leading dot and empty text fail.
        val pattern = Pattern.compile("^([0-9][0-9]*)+(\\.[0-9]{1,2})?")
        val isNum = pattern.matcher(str)
        return isNum.matches()
    }
}
