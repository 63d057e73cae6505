/*
 * Shows project cards in one of two layouts, chosen by the isBusi flag. getItemViewType returns
 * 100 when isBusi is set and 101 otherwise. onCreateViewHolder inflates nx_society_item or
 * nx_scholl_item to match that type. onBindViewHolder checks isBusi again to choose which bean
 * fields go into which view ids. No holder subclass caches views, so every bind looks them up with
 * findViewById.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.UserInfoBean

class NXPersonProjectAdapter : NXBaseRecyclerAdapter<UserInfoBean.DatesBean.ProjectBean>() {
    /**
     * Applies to every row at once, because getItemViewType ignores position. Set it before the
     * list is bound.
     */
    public var isBusi = false

    // 100: business project layout, 101: school project layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View? = null
        // Only 100 and 101 reach this point. Any other viewType would leave view null, and view!!
        // below would throw.
        if (viewType == 100) {
            view = LayoutInflater.from(parent.context).inflate(
                    R.layout.nx_society_item, parent, false)
        } else if (viewType == 101) {
            view = LayoutInflater.from(parent.context).inflate(
                    R.layout.nx_scholl_item, parent, false)
        }
        // The anonymous holder only wraps itemView. Binding reads all child views from itemView.
        return object : RecyclerView.ViewHolder(view!!) {}
    }

    override fun getItemViewType(position: Int): Int {
        if (isBusi) {
            return 100
        } else {
            return 101
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, bean: UserInfoBean.DatesBean.ProjectBean?) {

        if (isBusi) {
            holder!!.itemView.let {
                // bean!! throws on a null bean, and the lines after it use bean without further
                // checks. Glide loads corporateHead into the rounded company_head image.
                Glide.with(it.context).load(bean!!.corporateHead).into(it.findViewById<RoundedImageView>(R.id.company_head))
                it.findViewById<TextView>(R.id.name).text = bean.title
                it.findViewById<TextView>(R.id.type).text = bean.classLabelText
                it.findViewById<TextView>(R.id.time).text = bean.activityDate
                it.findViewById<TextView>(R.id.oneshort).text = bean.briefIntroduction
                // The price is shown after toInt together with a separate unit view, so price 100
                // with unit h renders as ￥100 and /h.
                it.findViewById<TextView>(R.id.price).text = "￥" + bean.price.toInt()
                it.findViewById<TextView>(R.id.price_unit).text = "/" + bean.priceUnit
                it.findViewById<TextView>(R.id.quyu).text = bean.address
                it.findViewById<TextView>(R.id.juli).text = "/" + bean.distance
            }
        } else {
            holder!!.itemView.let {
                Glide.with(it.context).load(bean!!.headPortrait).into(it.findViewById<RoundedImageView>(R.id.school_head))
                it.findViewById<TextView>(R.id.title).text = bean.titleName
                it.findViewById<TextView>(R.id.labels).text = bean.categoryName
                // assnScale is shown as a head count by appending 人, so 30 renders as 30人.
                it.findViewById<TextView>(R.id.guimo).text = bean.assnScale.toString()+ "人"
                it.findViewById<TextView>(R.id.price).text = "￥" + bean.price.toInt()
                it.findViewById<TextView>(R.id.price_unit).text = "/" + bean.priceUnit
                it.findViewById<TextView>(R.id.schoolname).text = bean.universityName
                it.findViewById<TextView>(R.id.oneshort).text = bean.briefIntroduction
            }
        }
    }
}
