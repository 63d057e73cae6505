/*
 * Lists category labels as single-choice radio rows: onCreateViewHolder inflates item_label2 into
 * an NXLabelHOlder2, and onBindViewHolder shows the checked image on the selected row and the
 * normal image on the others. setSeleted stores the choice and rebinds every row.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXClassLabel

class NXLabelCheckAdpater : NXBaseRecyclerAdapter<NXClassLabel.DatesBean.BusinessAtegoryLabelBean>(){
    /**
     * The value -1 means no row is checked until setSeleted is called.
     */
    private var position = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NXLabelHOlder2(
            LayoutInflater.from(parent.context).
                inflate(R.layout.item_label2,parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder?,
        position: Int,
        it: NXClassLabel.DatesBean.BusinessAtegoryLabelBean?
    ) {
        val older: NXLabelHOlder2 = holder as NXLabelHOlder2
        // Compares the stored selection with the row being bound: with a selection of 1, row 1
        // shows single_selection_checked and the others show single_selection_normal.
        if(this.position==position){
            older.radio.setImageResource(R.mipmap.single_selection_checked)
        }else{
            older.radio.setImageResource(R.mipmap.single_selection_normal)
        }
        // label is nullable, so the !! throws if item_label2 has no tv_label; a null bean throws
        // the same way.
        older.label!!.text=it!!.name
    }
   fun setSeleted(position: Int){
       this.position=position
       notifyDataSetChanged()
    }
    class NXLabelHOlder2(var view: View) : RecyclerView.ViewHolder(view) {
                var label:TextView? = view.findViewById(R.id.tv_label)
                var radio:ImageView = view.findViewById(R.id.radio)
    }
}
