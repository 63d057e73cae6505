package com.minebex.jiu_minebex.nx_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXMsgGroupBean
import com.minebex.jiu_minebex.utils.NXLog

class NXMsgAdpater : NXBaseRecyclerAdapter<NXMsgGroupBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NXMsgHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_nx_msg, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, bean: NXMsgGroupBean?) {

        // onCreateViewHolder only ever creates NXMsgHolder, so this cast cannot fail for rows from
        // this adapter.
        val msgHolder = holder as NXMsgHolder
        // A null bean throws here, before any view is touched.
        NXLog.info(bean!!.type)
        msgHolder.titles.text = bean.typeText
        // Icon depends on the message group type code
        when (bean.type) {
            "1000" -> {
                msgHolder.iv_icon.setImageResource(R.mipmap.msg_system)
            }
            "1001" -> {
                msgHolder.iv_icon.setImageResource(R.mipmap.msg_resigster)
            }
            "1002" -> {
                msgHolder.iv_icon.setImageResource(R.mipmap.msg_project)
            }
            "1003" -> {
                msgHolder.iv_icon.setImageResource(R.mipmap.msg_class)
            }
        }
        msgHolder.tv_content.text = bean.message
        // The unread badge shows only for a non-zero count; with zero it is GONE and takes no
        // layout space.
        if (bean.unreadNum != 0) {
            msgHolder.tv_number.visibility = View.VISIBLE
        } else {
            msgHolder.tv_number.visibility = View.GONE
        }
        // The count text is set even when hidden, so a recycled row never carries another item's
        // number.
        msgHolder.tv_number.text = bean.unreadNum.toString()
        msgHolder.tv_time.text = bean.time
    }

    /**
     * Views are looked up once per inflated row and reused on every bind.
     */
    class NXMsgHolder(var item: View) : RecyclerView.ViewHolder(item) {
        var titles = item.findViewById<TextView>(R.id.title)
        var iv_icon = item.findViewById<ImageView>(R.id.iv_icon)
        var tv_number = item.findViewById<TextView>(R.id.tv_number)
        var tv_time = item.findViewById<TextView>(R.id.tv_time)
        var tv_content = item.findViewById<TextView>(R.id.tv_content)
    }

}
