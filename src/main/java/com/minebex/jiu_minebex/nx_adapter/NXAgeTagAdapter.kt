/*
 * RecyclerView adapter for a single-choice list where each row's radio button is checked only when
 * its position equals postion, and the bindData callback fills the rest of the row. Changing the
 * selection through setSelected refreshes every row. setList and append change data and notify the
 * view themselves. setRefresh and clear only change data, so updateUI must follow them before the
 * list shows the change.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.minebex.jiu_minebex.R

class NXAgeTagAdapter<T>(var bindData: (holder: NXAgeTagHolder, t: T, position: Int) -> Unit) : RecyclerView.Adapter<NXAgeTagAdapter.NXAgeTagHolder>() {

    lateinit var selectedIds: List<String>
    var data = ArrayList<T>()
    /**
     * Index of the checked row; -1 matches no position, so no radio button is checked.
     */
    var postion = -1
    var maxlength=0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NXAgeTagHolder = NXAgeTagHolder(LayoutInflater.from(parent.context).inflate(R.layout.nx_age_item, parent, false))

    fun setMulSelect(selectedIds: List<String>) {
        this.selectedIds = selectedIds
    }

    fun setSelected(postion: Int) {
        this.postion = postion
        // The refresh is posted to the calling thread's looper, so it runs after the current work
        // on that thread finishes.
        Handler().post { notifyDataSetChanged() }
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: NXAgeTagHolder, position: Int) {
       holder.radioButton.isChecked=postion==position
        bindData(holder, data[position], position)
    }

    class NXAgeTagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var radioButton = itemView.findViewById<RadioButton>(R.id.rb_label)
        var view: View = itemView
    }

    fun setList(list: List<T>) {
        data.clear()
        append(list)
    }

    fun setRefresh(list: List<T>) {
        data.clear()
        data.addAll(list)
    }

    fun append(notices: List<T>) {
        val oldSize = data.size
        val newSize = notices.size
        data.addAll(notices)
        // Appends to a non-empty list animate as a range, e.g. 10 old and 5 new rows insert at
        // positions 10 to 14; an empty start or empty batch does a full refresh.
        if (oldSize > 0 && newSize > 0)
            notifyItemRangeInserted(oldSize, newSize)
        else notifyDataSetChanged()
    }

    fun clear() {
        data.clear()
    }

    fun updateUI() {
        notifyDataSetChanged()
    }
}
