/*
 * Fills society list rows from NXSocityListResult.DatesBean entries. setItemView inflates
 * nx_society_item for each row. On every bind, onBindViewHolder finds each child view by id,
 * writes the bean's fields into it and loads corporateHead through Glide, with icon_company as
 * both placeholder and error image. Badges are set to VISIBLE or GONE in both branches, so
 * recycled rows carry no stale state.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.NonNull

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXNeXTRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXSocityListResult

class NXSocietyAdapter : NXNeXTRecyclerAdapter<NXSocityListResult.DatesBean>() {
    override fun onBindViewHolder(itemView: View?, position: Int, bean: NXSocityListResult.DatesBean?) {
        // With a null row view, the method binds nothing.
        if (itemView != null) {
            val options = RequestOptions()
            options.error(R.mipmap.icon_company)
            options.placeholder(R.mipmap.icon_company)
            val manager: RequestManager = Glide.with(itemView.getContext())
            // bean!! fails with NullPointerException on a null entry; after it, bean is treated as
            // non-null for every later field.
            manager.load(bean!!.corporateHead).apply(options).into(itemView.findViewById<RoundedImageView>(R.id.company_head))
            val name = itemView.findViewById<TextView>(R.id.name)
            name.text = bean.title
            val type = itemView.findViewById<TextView>(R.id.type)
            type.text = bean.classLabelText
            val quyu = itemView.findViewById<TextView>(R.id.quyu)
            quyu.text = bean.address
            val juli = itemView.findViewById<TextView>(R.id.juli)
            // distance is shown with a leading slash; for example, a distance of 5 renders as /5.
            juli.text = "/" + bean.distance
            val price = itemView.findViewById<TextView>(R.id.price)
            // price goes through toInt before the currency sign is added, so the view shows a
            // whole number. For example, a value converting to 120 renders as ￥120.
            price.text = "￥" + bean.price.toInt()
            val price_unit = itemView.findViewById<TextView>(R.id.price_unit)
            price_unit.text = "/" + bean.priceUnit
            val time = itemView.findViewById<TextView>(R.id.time)
            time.text = bean.activityDate
            val oneshort = itemView.findViewById<TextView>(R.id.oneshort)
            oneshort.text = bean.briefIntroduction
            //实名认证
            if (bean.realNameState == "0") {
                val renzheng = itemView.findViewById<ImageView>(R.id.renzheng)
                renzheng.visibility = View.GONE
            } else {
                val renzheng = itemView.findViewById<ImageView>(R.id.renzheng)
                renzheng.visibility = View.VISIBLE
            }
            if (bean.isTop == 0) {
                val renzheng = itemView.findViewById<ImageView>(R.id.isTop)
                renzheng.visibility = View.GONE
            } else {
                val renzheng = itemView.findViewById<ImageView>(R.id.isTop)
                renzheng.visibility = View.VISIBLE
            }
            // Whitespace-only text counts as empty, so it hides the badge.
            if (bean.isNewProjectText.trim().length > 0) {
                val isNewProjectText = itemView.findViewById<ImageView>(R.id.isNewProjectText)
                isNewProjectText.visibility = View.VISIBLE
            } else {
                val isNewProjectText = itemView.findViewById<ImageView>(R.id.isNewProjectText)
                isNewProjectText.visibility = View.GONE
            }
            val relaseTimeTextView = itemView.findViewById<TextView>(R.id.relaseTimeText)
            relaseTimeTextView.text = bean.relaseTimeText
        }
    }

    /**
     * The row is created detached, with attachToRoot false, because RecyclerView adds it to the
     * list itself.
     */
    override fun setItemView(@NonNull parent: ViewGroup): View {
        val inflate = LayoutInflater.from(parent.context).inflate(
                R.layout.nx_society_item,
                parent, false)
        return inflate
    }
}
