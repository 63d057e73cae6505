package com.minebex.jiu_minebex.weiget.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXMenuBean

/**
 * Binds the sub-labels of an industry label into a RecyclerView. One chosen chip gets the selected
 * background and white text, and the rest get the normal style. NXBaseRecyclerAdapter hands
 * onBindViewHolder the position and its bean. setPositon changes the chosen index and redraws
 * every row.
 */
class RightLabelAdapter : NXBaseRecyclerAdapter<NXMenuBean.DatesBean.IndustryLabelBean.SubBean>() {
    /**
     * It starts at -1, which matches no adapter position, so every chip starts in the normal
     * style.
     */
    private var positon = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_label_right, null)
        return RightLabelHolder(view)
    }

    fun setPositon(positon: Int) {
        this.positon = positon
        notifyDataSetChanged()

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, positions: Int, bean: NXMenuBean.DatesBean.IndustryLabelBean.SubBean?) {
        // The cast holds for holders made by onCreateViewHolder here, which only builds
        // RightLabelHolder. The bean is asserted non-null, so a null bean throws.
        val rightHolder = holder as RightLabelHolder
        rightHolder.tv_tag.text = bean!!.name
        // Each branch resets both the background and the text colour, because holders are reused
        // across positions.
        if (positon == positions) {
            rightHolder.tv_tag.setBackgroundResource(R.drawable.nx_label_selected)
            rightHolder.tv_tag.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            rightHolder.tv_tag.setBackgroundResource(R.drawable.nx_label_normal)
            rightHolder.tv_tag.setTextColor(Color.parseColor("#9B9B9B"))
        }
    }


    class RightLabelHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_tag = view.findViewById<TextView>(R.id.tagss)
    }
}
