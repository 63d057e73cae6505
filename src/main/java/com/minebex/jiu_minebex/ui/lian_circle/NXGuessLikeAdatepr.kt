/*
 * Fills course rows for a RecyclerView. onCreateViewHolder inflates nx_guess_like_item into an
 * NXGuessLikeHolder, which looks up each child view once. onBindViewHolder reads the entry at the
 * bound position from the base adapter's data list and writes the image, texts and prices into
 * those cached views.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.ui.lian_circle.bean.LianHomeListBean
import com.minebex.jiu_minebex.utils.CommonUtil

import java.text.DecimalFormat

class NXGuessLikeAdatepr:NXBaseRecyclerAdapter<LianHomeListBean.DatesBean.LikeCarouseBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       return NXGuessLikeHolder(LayoutInflater.from(parent.context).inflate(R.layout.nx_guess_like_item,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, bean: LianHomeListBean.DatesBean.LikeCarouseBean?) {
           var holdes=holder as NXGuessLikeHolder
        var option= RequestOptions()
            // The same drawable is shown while the image loads and if the load fails.
            option.error(R.mipmap.nx_project_default).placeholder(R.mipmap.nx_project_default)
            // Loads courseImgTwo unless it is blank after trimming, in which case it loads
            // courseImg. For example, "  " trims to empty, so courseImg is used.
            Glide.with(holder.itemView.context).load(data[position].courseImgTwo.let {
                if (it.trim().isNotEmpty())
                    data[position].courseImgTwo
                else
                    data[position].courseImg
            }).apply(option).into(holdes.tupian)
            holdes.title.text=data[position].courseName
            holdes.sutitle.text=data[position].courseDescription
            // The counts are shown as plain integers with a fixed suffix appended.
            holdes.xueixguo.text=data[position].joinLearningNum.toString()+"人订阅"
            holdes.classs.text=data[position].audioNum.toString()+"讲"
            holdes.monery.text="￥"+data[position].originalPrice
            // OR-ing the flag adds strike-through while keeping the paint's other flags, so the
            // original price appears crossed out. It is set on every bind, so every row shows it.
            holdes.monery.paint.flags=holdes.monery.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // A non-numeric salePrice is shown exactly as given. A numeric one gets the currency
            // sign and two decimals, e.g. "12.5" becomes "￥12.50".
            if (!CommonUtil.isNumeric(data[position].salePrice))
                holdes.dazhe.text=data[position].salePrice
            else
                holdes.dazhe.text="￥"+DecimalFormat("0.00").format(data[position].salePrice.toDouble())

    }

    class NXGuessLikeHolder(var view:View):RecyclerView.ViewHolder(view) {
        var tupian=view.findViewById<ImageView>(R.id.tupian)
        var xueixguo=view.findViewById<TextView>(R.id.xueixguo)
        var title=view.findViewById<TextView>(R.id.title)
        var sutitle=view.findViewById<TextView>(R.id.sutitle)
        var classs=view.findViewById<TextView>(R.id.classs)
        var monery=view.findViewById<TextView>(R.id.monery)
        var dazhe=view.findViewById<TextView>(R.id.dazhe)

    }
}
