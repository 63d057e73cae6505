/*
 * Backs a ListView that shows the name of each picked NormalFile in the nx_file_item row layout. A
 * new row is inflated only when no recycled view is offered. Its NXFile holder is stored in the
 * view's tag, so reused rows skip findViewById. Because data is a var, a replaced list appears
 * only after the adapter is notified.
 */
package com.minebex.jiu_minebex.ui.me.send.project

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.vincent.filepicker.filter.entity.NormalFile
import com.minebex.jiu_minebex.R

class NXFIleAdapter(var data: List<NormalFile>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val file: NXFile
        val item: View
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the returned row to itself.
            item = LayoutInflater.from(parent!!.context).inflate(R.layout.nx_file_item, parent, false)
            file = NXFile(item)
            item.tag = file

        } else {
            item = convertView
            file = item.tag as NXFile

        }
        file.tv_file_path.text = data[position].name
        return item
    }

    class NXFile(item: View) {

        var tv_file_path = item.findViewById<TextView>(R.id.tv_file_path)

    }

    override fun getItem(position: Int): NormalFile {
        return data[position]
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * The id is the position, so ids shift whenever items are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
