/*
 * Lists CheckBoxBean names as left-hand label rows. A checked row shows a divider line, the white
 * selector background and the adapter-wide number, which is hidden when it is 0. An unchecked row
 * hides both and uses the normal colour. A tap passes the position to listener, which decides what
 * selection changes.
 */
package com.minebex.jiu_minebex.ui.me.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyrerio.library.widget.Views
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.ViewHolder
import com.minebex.jiu_minebex.bean.CheckBoxBean
import kotlinx.android.synthetic.main.industry_label_left_item.view.*

class IndustryLabelLeftAdapter : RecyclerView.Adapter<ViewHolder>() {

    var data: List<CheckBoxBean>? = null
    var listener: Views.onItemListener? = null

    // One count shared by every row; only checked rows display it, and callers must rebind for a
    // new value to appear.
    var number: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.industry_label_left_item, parent, false)
        return ViewHolder(v)
    }

    // A null list reads as empty, so onBindViewHolder's data!! is only reached after data has been
    // set.
    override fun getItemCount(): Int = if (data != null) data!!.size else 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = data!![position]
        with(holder.itemView) {
            tvTitle.text = bean.name
            if (bean.isChecked) {
                tvNumber.text = "$number"
                viewLine.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the row layout the same whether or not a count
                // is shown.
                if (number == 0) tvNumber.visibility = View.INVISIBLE else tvNumber.visibility = View.VISIBLE
                itemRoot.setBackgroundResource(R.drawable.selector_white_btn)
            } else {
                tvNumber.text = "$number"
                viewLine.visibility = View.INVISIBLE
                tvNumber.visibility = View.INVISIBLE
                itemRoot.setBackgroundResource(R.color.label_left_item_normal)
            }
        }
        holder.itemView.setOnClickListener {
            listener?.onItemClickPos(position, it)
        }
    }

}
