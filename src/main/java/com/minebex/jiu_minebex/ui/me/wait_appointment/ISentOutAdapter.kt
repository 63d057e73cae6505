/*
 * List adapter for invitation rows. Each row inflates invitation_item and gets a holder that hides
 * its flow-tag layout and wires a horizontal RecyclerView backed by an InvitationItemAdapter.
 * Holders are kept in the row's tag, so recycled rows skip the lookups and adapter setup. clear
 * and append change the data list without notifying, and only update calls notifyDataSetChanged,
 * so callers must call update after editing data.
 */
package com.minebex.jiu_minebex.ui.me.wait_appointment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minebex.jiu_minebex.R

import org.simple.nx.lib.flow_tag.FlowTagLayout

class ISentOutAdapter(val context: Context) : BaseAdapter() {
    var data = ArrayList<ISentOutBean>()

    //    数据清空
    fun clear() {
        data.clear()
    }

    //    数据添加
    fun append(data: ArrayList<ISentOutBean>) {
        // Adds after any existing rows and keeps duplicates, so call clear first to replace the
        // content.
        this.data.addAll(data)
    }

    //    数据更新
    fun update() {
        notifyDataSetChanged()
    }

    /**
     * Built once per inflated row; its init block does all the wiring, so a recycled row keeps the
     * same inner RecyclerView, adapter and horizontal layout manager.
     */
    class ISentOutHolder(item: View) {
        lateinit var projectIcon: AppCompatImageView
        lateinit var tvProject: AppCompatTextView
        lateinit var flag: FlowTagLayout
        lateinit var recyclerView: RecyclerView
lateinit var adapter:InvitationItemAdapter
        init {
            projectIcon = item.findViewById(R.id.projectIcon)
            tvProject = item.findViewById(R.id.tvProject)
            flag = item.findViewById(R.id.flag)
            flag.visibility=View.GONE
            recyclerView=item.findViewById(R.id.recyclerView)
            adapter=InvitationItemAdapter()
            recyclerView.adapter=adapter
var layoutManager=LinearLayoutManager(item.context)
            layoutManager.orientation= LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager=layoutManager
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        var item: ISentOutHolder
        if (view == null) {
            view =
                LayoutInflater.from(parent!!.context).inflate(R.layout.invitation_item, parent, false)
            item = ISentOutHolder(view!!)
            view.tag = item
        } else {
            item = view.tag as ISentOutHolder
        }
        return view
    }

    override fun getItem(position: Int): Any {
        return Any()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return 10
    }


}
