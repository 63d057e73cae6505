/*
 * Lists CheckBoxBean entries as checkboxes whose checked flags live in the beans, so the data list
 * holds the adapter's selection state. In single-choice mode a tap clears every bean, checks the
 * tapped one and rebinds all rows. In multi-choice mode a tap toggles the bean unless three are
 * already checked. In every case selectListener then receives the position and the clicked view.
 */
package com.minebex.jiu_minebex.ui.me.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.easeui.utils.ToastUtil
import com.cyrerio.library.widget.Views
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.base.ViewHolder
import com.minebex.jiu_minebex.bean.CheckBoxBean
import kotlinx.android.synthetic.main.check_box_item.view.*

class CheckBoxAdapter : RecyclerView.Adapter<ViewHolder>() {

    var data: List<CheckBoxBean>? = null
    var selectListener: Views.onItemListener? = null
    // Read only in onCreateViewHolder, so set it before rows are created; holders made earlier
    // keep their old button look.
    var isSingleElection = false
    var marginTop: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.check_box_item, parent, false)

        if (isSingleElection) {
            view.checkbox.setButtonDrawable(R.drawable.selector_check_circle_box)
            val paddingLeft = parent.context.resources.getDimensionPixelOffset(R.dimen.base6dp)
            view.checkbox.setPadding(paddingLeft, 0, 0, 0)
        }


        val params: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams
        // The cast holds because inflating with the RecyclerView as parent yields
        // RecyclerView.LayoutParams. marginTop is applied once per holder, not on each bind.
        params.topMargin = marginTop
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = this.data!![position]
        holder.itemView.checkbox.isChecked = item.isChecked
        holder.itemView.checkbox.text = item.name
        holder.itemView.checkbox.setOnClickListener {

            if (isSingleElection) {
                resetSelected()
                item.isChecked = true
                notifyDataSetChanged()
            } else if (selectCount() >= 3 && !item.isChecked) {
                ToastUtil.showToast(App.getInstance(), "最多选择三标签")
                holder.itemView.checkbox.isChecked = item.isChecked
            } else {
                item.isChecked = !item.isChecked
            }

            selectListener?.onItemClickPos(position, it)

        }

    }


    // Scans the whole list; returns 0 when data is null.
    fun selectCount(): Int {
        var count = 0
        data?.let {
            for (item in it) {
                if (item.isChecked) {
                    count++
                }
            }
        }

        return count
    }

    private fun resetSelected() {
        data?.let {
            for (item in it) {
                item.isChecked = false
            }
        }
    }

}
