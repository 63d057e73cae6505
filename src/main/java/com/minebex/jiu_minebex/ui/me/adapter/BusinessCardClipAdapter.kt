/*
 * Shows a fixed list of ten business-card rows. Each bind marks the real-name icon as selected,
 * refills meFlag with three text tags sized from a dimension, and reports taps through
 * itemListener with the row position.
 */
package com.minebex.jiu_minebex.ui.me.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrerio.library.widget.Views
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.ViewHolder
import kotlinx.android.synthetic.main.business_card_clip_item.view.*

class BusinessCardClipAdapter : RecyclerView.Adapter<ViewHolder>() {

    // Must be assigned before any row is tapped, since reading a lateinit property before
    // assignment throws.
    lateinit var itemListener: Views.onItemClickPosListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.business_card_clip_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        holder.itemView.setOnClickListener {
            itemListener.onItemClickPos(position)
        }
        holder.itemView.ivRealName.isSelected = true
        // Rows are recycled, so old tags are cleared first; otherwise each rebind would add three
        // more.
        holder.itemView.meFlag.removeAllViews()
        for (i in 0..2) {
            var textView = LayoutInflater.from(context).inflate(R.layout.flow_layout_item_text, holder.itemView.meFlag, false)
            if (textView is AppCompatTextView) {
                // getDimension returns pixels, which is why the unit below is COMPLEX_UNIT_PX
                // rather than sp.
                val textSize = context.resources.getDimension(R.dimen.base9sp)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
            holder.itemView.meFlag.addView(textView)
        }
    }

    override fun getItemCount(): Int {
        return 10
    }
}
