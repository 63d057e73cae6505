/*
 * Shows notice messages in a RecyclerView, one row per NXMsgListBean.DatesBean. onCreateViewHolder
 * inflates each row and stores its time, title and content TextViews in an NXMsgHolder.
 * onBindViewHolder then fills those three views from the bean at that position.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hyphenate.easeui.utils.DateUtils
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXMsgListBean

import java.util.Date

class NXNoticeMsgAdapter : NXBaseRecyclerAdapter<NXMsgListBean.DatesBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NXMsgHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_notice_msg_destail, parent, false)
        )
    }

    /**
     * holder is cast straight to NXMsgHolder, which is the only holder type onCreateViewHolder
     * creates for this adapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, bean: NXMsgListBean.DatesBean?) {

        val msgHolder = holder as NXMsgHolder
        // bean!! throws if the base adapter passes a null bean. createTime is passed to the
        // java.util.Date constructor, so it is read as milliseconds since the epoch.
        msgHolder.iv_icon.text = DateUtils.getNowDate(Date(bean!!.createTime))
        msgHolder.titles.text = bean.mTitle
        msgHolder.tv_content.text = bean.message
    }

    class NXMsgHolder(var item: View) : RecyclerView.ViewHolder(item) {
        var titles = item.findViewById<TextView>(R.id.title)
        /**
         * Although named iv_icon, this field holds the R.id.time TextView, which receives the
         * formatted creation time.
         */
        var iv_icon = item.findViewById<TextView>(R.id.time)
        var tv_content = item.findViewById<TextView>(R.id.content)
    }

}
