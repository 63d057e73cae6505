/*
 * Binds student project rows: setItemView inflates stu_project_item, and onBindViewHolder writes
 * title, scale, university and price text from one NXStuProjectBean.DatesBean. It also toggles the
 * new-project badge, while the isTop icon is hidden on every bind.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXNeXTRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXStuProjectBean

class NXFindStuProjectAdapter : NXNeXTRecyclerAdapter<NXStuProjectBean.DatesBean>(){
    override fun onBindViewHolder(
        holder: View?,
        position: Int,
        bean: NXStuProjectBean.DatesBean?
    ) {
        holder?.apply {
            findViewById<TextView>(R.id.name).text=bean!!.titleName
            // An assnScale of 30 displays as "30人".
            findViewById<TextView>(R.id.guimo).text="${bean!!.assnScale}人"
            findViewById<TextView>(R.id.xuexiao).text=bean.universityName
            // The price goes through toInt() before formatting; a price of 80 with priceUnit 天
            // shows ￥80/天.
            findViewById<TextView>(R.id.price).text="￥${bean!!.price.toInt()}/${bean!!.priceUnit}"
            findViewById<ImageView>(R.id.isTop).visibility=View.GONE
            // Blank or whitespace-only text hides the badge. Both branches are needed because the
            // row view is reused.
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
            inflate(R.layout.stu_project_item,parent, false)

    }
}
