/*
 * Shows recommended entries in a list using the shared school item layout, with the intro and
 * label views hidden. onCreateViewHolder inflates each row and caches its main views in NXScholl.
 * onBindViewHolder then fills one row per RecommendBean, looking up the badge and time views by id
 * on every bind.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.CommunityDestailResult

/**
 *Summary: 社群推荐学校适配
 */
class NXRecommendSchoolAdpater: NXBaseRecyclerAdapter<CommunityDestailResult.DatesBean.RecommendBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.nx_scholl_item, parent, false)
        // These are hidden once per inflated row and never made visible again, so the intro and
        // category text set in onBindViewHolder stays unseen.
        item.findViewById<TextView>(R.id.oneshort).visibility=View.GONE
        item.findViewById<TextView>(R.id.labels).visibility=View.GONE
        return NXScholl(item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, bean: CommunityDestailResult.DatesBean.RecommendBean?) {
        val viewHolder = holder as NXScholl
        // Only the final row drops its divider, e.g. position 4 of 5 items; both branches set
        // visibility because a recycled row may carry the other state.
        if (position==itemCount-1){
            viewHolder.liner.visibility=View.GONE
        }else{
            viewHolder.liner.visibility=View.VISIBLE
        }
        // Placeholder and error share one icon, so a missing or failed headPortrait shows it.
        val options = RequestOptions()
        options.placeholder(R.mipmap.icon_student);
        options.error(R.mipmap.icon_student)
        // bean is force-unwrapped, so a null item throws NullPointerException here.
        Glide.with(viewHolder.view.context).load(bean!!.headPortrait).apply(options).into(viewHolder.school_head)
        viewHolder.titles.text=bean.titleName
        // e.g. assnScale 30 shows as "30人".
        viewHolder.guimo.text="${bean.assnScale}人"
        viewHolder.labels.text=bean.categoryName
        viewHolder.oneshort.text=bean.briefIntroduction
        viewHolder.schoolname.text=bean.universityName
        viewHolder.prices.text="￥"+bean.price.toString()
        viewHolder.price_unit.text="/"+bean.priceUnit
        // Only 0 hides the verified icon; any other value shows it.
        if (bean.isAuthentication==0){
            viewHolder.itemView.findViewById<ImageView>(R.id.renzheng).visibility=View.GONE
        }else{
            viewHolder.itemView.findViewById<ImageView>(R.id.renzheng).visibility=View.VISIBLE
        }
        viewHolder.itemView.findViewById<ImageView>(R.id.isTop).visibility=View.GONE
        // Whitespace-only text such as "  " counts as empty after trim, so the badge shows only
        // for real text.
        if(bean.isNewProjectText.trim().length>0){
            viewHolder.itemView.findViewById<ImageView>(R.id.isNewProjectText).visibility= View.VISIBLE
        }else{
            viewHolder.itemView.findViewById<ImageView>(R.id.isNewProjectText).visibility= View.GONE
        }
        viewHolder.itemView.findViewById<TextView>(R.id.relaseTimeText).text=bean.relaseTimeText

    }
class NXScholl(view: View):RecyclerView.ViewHolder(view){
        var view: View = view
        var school_head = this.view.findViewById<RoundedImageView>(R.id.school_head)
        var titles = this.view.findViewById<TextView>(R.id.title)
        var labels = this.view.findViewById<TextView>(R.id.labels)
        var schoolname = this.view.findViewById<TextView>(R.id.schoolname)
        var prices = this.view.findViewById<TextView>(R.id.price)
        var price_unit = this.view.findViewById<TextView>(R.id.price_unit)
        var guimo = this.view.findViewById<TextView>(R.id.guimo)
        var oneshort = this.view.findViewById<TextView>(R.id.oneshort)
        var liner = this.view.findViewById<View>(R.id.liner)
    }
}
