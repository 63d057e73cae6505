/*
 * Shows a list of CheckBoxBean items as rows of a checkbox and a title, and both the box's checked
 * state and the title's selected state follow the bean's isChecked. The adapter never changes the
 * beans itself: a tap on a checkbox only passes the row position and view to listener. If the
 * caller does not update the bean, a rebind sets the box back to the bean's value.
 */
package com.minebex.jiu_minebex.ui.me.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrerio.library.widget.Views
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.ViewHolder
import com.minebex.jiu_minebex.bean.CheckBoxBean

class IndustryLabelRightAdapter : RecyclerView.Adapter<ViewHolder>() {
    var data: List<CheckBoxBean>? = null
    var listener: Views.onItemListener? = null
    var number: Int = 0
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.industry_label_right_item, parent,
                    false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // A null data list shows as an empty list rather than failing.
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val checkBoxBean = data!![position]
        holder.itemView.findViewById<AppCompatCheckBox>(R.id.itemCheckBox).isChecked =
                checkBoxBean.isChecked
        // The title's selected state follows the same flag, so its look can change with the check
        // state.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvTitle).isSelected =
                checkBoxBean.isChecked
        //选项文本
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvTitle).text = checkBoxBean.name
        //复选框
        holder.itemView.findViewById<AppCompatCheckBox>(R.id.itemCheckBox).setOnClickListener{
            // The position passed on is the one captured when the row was bound.
            listener?.onItemClickPos(position,it)
        }

    }
}
