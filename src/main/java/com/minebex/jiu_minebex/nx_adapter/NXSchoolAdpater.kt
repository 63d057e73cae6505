/*
 * Fills school list rows from NXSchoolListResult.DatesBean entries. setItemView inflates each row
 * from nx_scholl_item. On every bind, onBindViewHolder looks up each child view by id, copies the
 * bean's fields into it and loads headPortrait through Glide. Each badge image is set to VISIBLE
 * or GONE in both branches, so a recycled row never keeps a badge from an earlier entry.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXNeXTRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXSchoolListResult

class NXSchoolAdpater : NXNeXTRecyclerAdapter<NXSchoolListResult.DatesBean>() {
    override fun onBindViewHolder(itemView: View?, position: Int, bean: NXSchoolListResult.DatesBean?) {
        // A null row view is skipped and nothing is bound.
        if (itemView != null) {
            // icon_student is shown while the head image loads and also when the load fails.
            val options = RequestOptions()
            options.placeholder(R.mipmap.icon_student)
            options.error(R.mipmap.icon_student)
            val manager: RequestManager = Glide.with(itemView.context)
            // bean!! throws NullPointerException for a null entry. After this line bean is
            // smart-cast to non-null for the remaining fields.
            manager.load(bean!!.headPortrait).apply(options).into(itemView.findViewById<RoundedImageView>(R.id.school_head))
            var title: TextView = itemView.findViewById(R.id.title)
            title.setText(bean.titleName)
            var guimo: TextView = itemView.findViewById(R.id.guimo)
            guimo.setText(bean.assnScale + "人")
            var labels: TextView = itemView.findViewById(R.id.labels)
            labels.setText(bean.categoryName)
            var oneshort: TextView = itemView.findViewById(R.id.oneshort)
            oneshort.setText(bean.briefIntroduction)
            var schoolname: TextView = itemView.findViewById(R.id.schoolname)
            schoolname.setText(bean.universityName)
            var price: TextView = itemView.findViewById(R.id.price)
            // Price and unit go into two separate views: for example, price 50 shows as ￥50, and
            // the unit view gets a leading slash.
            price.setText("￥" + bean.price)
            var price_unit: TextView = itemView.findViewById(R.id.price_unit)
            price_unit.setText("/" + bean.priceUnit)
            // Only a value of exactly 0 hides the badge; any other number, positive or negative,
            // shows it.
            if (bean.isAuthentication == 0) {
                var renzhengImage: ImageView = itemView.findViewById(R.id.renzheng)
                renzhengImage.visibility = View.GONE;
            } else {
                var renzhengImage: ImageView = itemView.findViewById(R.id.renzheng)
                renzhengImage.visibility = View.VISIBLE;
            }

            if (bean.isTop == 0) {
                var isTopImage: ImageView = itemView.findViewById(R.id.isTop)
                isTopImage.visibility = View.GONE;
            } else {
                var isTopImage: ImageView = itemView.findViewById(R.id.isTop)
                isTopImage.visibility = View.VISIBLE;
            }

            // Text made only of whitespace counts as empty, so "  " hides this badge just as ""
            // does.
            if (bean.isNewProjectText.trim().length > 0) {
                var isNewProjectTextImage: ImageView = itemView.findViewById(R.id.isNewProjectText)
                isNewProjectTextImage.visibility = View.VISIBLE;
            } else {
                var isNewProjectTextImage: ImageView = itemView.findViewById(R.id.isNewProjectText)
                isNewProjectTextImage.visibility = View.GONE;
            }
            var relaseTimeTextView: TextView = itemView.findViewById(R.id.relaseTimeText)
            relaseTimeTextView.text = bean.relaseTimeText
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself. parent is still passed
     * so that the layout's root layout params are kept.
     */
    override fun setItemView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.nx_scholl_item, parent, false)
    }

}
