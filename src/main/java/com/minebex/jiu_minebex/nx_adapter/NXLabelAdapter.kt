/*
 * Lists category labels with one of them highlighted: onCreateViewHolder inflates item_label into
 * an NXLabelHOlder, and onBindViewHolder colors the selected row's text and background fill
 * differently from the rest. setSeleted moves the highlight and rebinds all rows.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXClassLabel

class NXLabelAdapter : NXBaseRecyclerAdapter<NXClassLabel.DatesBean.BusinessAtegoryLabelBean>() {
    /**
     * Starts at 0, so the first label is highlighted before any setSeleted call.
     */
    private var position = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NXLabelHOlder(
            LayoutInflater.from(parent.context).
                inflate(R.layout.item_label,parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder?,
        position: Int,
        it: NXClassLabel.DatesBean.BusinessAtegoryLabelBean?
    ) {
        val older:NXLabelHOlder = holder as NXLabelHOlder
        val label=older.label
        label.text=it!!.name
        // this.position is the stored selection. The position parameter shadows it and is the row
        // being bound.
        if(this.position==position){
            label.setTextColor(Color.parseColor("#ffffffff"))
            // mutate() gives this view its own drawable state, so setting the color does not
            // change other labels that share the same background. The cast needs the item_label
            // background to be a GradientDrawable, or it throws ClassCastException.
            label.background.mutate().run {
                this as GradientDrawable
                this.setColor(Color.parseColor("#FF46AAFF"))
            }
        }else{
            // Unselected rows must be reset explicitly because their holders may have been used
            // earlier for the selected row.
            label.setTextColor(Color.parseColor("#FF4A4A4A"))
            label.background.mutate().run {
                this as GradientDrawable
                this.setColor(Color.parseColor("#FFFFFFFF"))
            }

        }
    }
    fun setSeleted(position: Int){
        this.position=position
        notifyDataSetChanged()
    }
    /**
     * The holder looks up tv_label once per inflated view, so onBindViewHolder does not repeat the
     * lookup.
     */
    class NXLabelHOlder(var view: View) : RecyclerView.ViewHolder(view) {
        var label:TextView = view.findViewById(R.id.tv_label)
    }
}
