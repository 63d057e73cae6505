/*
 * Backs a horizontal strip of ten business-card items, each set to 80 percent of the screen width
 * when created. Binding clears the three flag containers and refills each with three tags from the
 * same text layout. The industry and expect tags get a shared text color and background, while the
 * meFlag tags keep the layout's defaults.
 */
package com.minebex.jiu_minebex.ui.me.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyrerio.library.uitils.DensityUtil
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.ViewHolder
import kotlinx.android.synthetic.main.business_card_clip_horizontal_item.view.*

class BusinessCardClipHAdapter : RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.business_card_clip_horizontal_item, parent, false)
        val params = view.layoutParams
        // The inflated params can be changed in place because inflating against the parent
        // supplied them. For example, a screen 1080 pixels wide gives items 864 pixels wide.
        params.width = (DensityUtil.getWidthPixels(parent.context) * 0.8).toInt()
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context

        holder.itemView.ivRealName.isSelected = true
        // All three containers are emptied because recycled holders still carry the tags of their
        // previous item.
        holder.itemView.meFlag.removeAllViews()
        holder.itemView.IndustryFlag.removeAllViews()
        holder.itemView.expectFlag.removeAllViews()
        for (i in 0..2) {
            // Given a root and no attach flag, inflate adds the view to meFlag itself, so unlike
            // the two views below it needs no addView call.
            LayoutInflater.from(context).inflate(R.layout.flow_layout_item_text, holder.itemView.meFlag)
            val industryView = LayoutInflater.from(context).inflate(R.layout.flow_layout_item_text, holder.itemView.IndustryFlag, false)
            val expectView = LayoutInflater.from(context).inflate(R.layout.flow_layout_item_text, holder.itemView.expectFlag, false)
            //行业方向

            if (industryView is AppCompatTextView) {
                industryView.setTextColor(ContextCompat.getColor(context, R.color.text_business_flow))
                industryView.setBackgroundResource(R.drawable.shape_business_industry_flow)
            }
            if (expectView is AppCompatTextView) {
                expectView.setTextColor(ContextCompat.getColor(context, R.color.text_business_flow))
                expectView.setBackgroundResource(R.drawable.shape_business_industry_flow)
            }
            holder.itemView.expectFlag.addView(expectView)
            holder.itemView.IndustryFlag.addView(industryView)
        }
    }

    override fun getItemCount(): Int {
        return 10
    }
}
