/*
 * Renders membership purchase records, one item_order_record row per NXRecordBean.DatesBean. Each
 * bind formats price, purchase time, term, state and order number, then uses the exact state
 * string to pick which views show and the price color. A tap on a row's pay button goes to the
 * PayListener registered through setListener, with that row's position and bean.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXRecordBean

import java.text.DecimalFormat
import java.text.SimpleDateFormat

class NXRecordCardAdapter : NXBaseRecyclerAdapter<NXRecordBean.DatesBean>() {
    /**
     * Null until setListener is called; taps before then are dropped by the safe call below.
     */
    private var paylistener: PayListener? = null
    fun setListener(listener: PayListener) {
        paylistener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order_record, parent, false)
        return NXBaseHolder(view);
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, bean: NXRecordBean.DatesBean?) {
        val item = holder!!.itemView
        item.findViewById<TextView>(R.id.vipName).text = bean!!.vipName
        // Always two decimals, e.g. 9.9 becomes "￥9.90".
        item.findViewById<TextView>(R.id.price).text = "￥" + DecimalFormat("0.00").format(bean.price)
        // DateFormat.format accepts a Date or a Number of epoch milliseconds, shown in the
        // device's default time zone; any other type throws IllegalArgumentException.
        item.findViewById<TextView>(R.id.createTime).text = "购买时间：" + SimpleDateFormat("yyyy.MM.dd HH:mm").format(bean.createTime)
        item.findViewById<TextView>(R.id.orderDescription).text = "会员期限：" + bean.orderDescription
        item.findViewById<TextView>(R.id.orderStateName).text = "支付状态：" + bean.orderStateName
        // States match by exact string; a state other than these three leaves visibility and price
        // color as this bind found them.
        if (bean.orderStateName == "待支付") {
            item.findViewById<TextView>(R.id.price).setTextColor(Color.parseColor("#FF9B9B9B"))
            item.findViewById<TextView>(R.id.orderDescription).visibility = View.GONE
            item.findViewById<TextView>(R.id.order_id).visibility = View.GONE
            item.findViewById<TextView>(R.id.pay).visibility = View.VISIBLE
        } else if (bean.orderStateName == "支付失败") {
            item.findViewById<TextView>(R.id.orderDescription).visibility = View.GONE
            item.findViewById<TextView>(R.id.order_id).visibility = View.GONE
            item.findViewById<TextView>(R.id.pay).visibility = View.VISIBLE
            item.findViewById<TextView>(R.id.price).setTextColor(Color.parseColor("#FF9B9B9B"))
        } else if (bean.orderStateName == "支付成功") {
            item.findViewById<TextView>(R.id.orderDescription).visibility = View.VISIBLE
            item.findViewById<TextView>(R.id.order_id).visibility = View.VISIBLE
            // Only a paid order hides the pay button; the unpaid and failed states show it.
            item.findViewById<TextView>(R.id.pay).visibility=View.GONE
            item.findViewById<TextView>(R.id.price).setTextColor(Color.parseColor("#FFFF2846"))
        }
        item.findViewById<TextView>(R.id.order_id).text = "订单编号：" + bean.id
        // Re-set on every bind so a recycled row reports its current position and bean, not the
        // ones it showed before.
        item.findViewById<TextView>(R.id.pay).setOnClickListener { paylistener?.setClickPay(position, bean) }
    }

    interface PayListener {
        fun setClickPay(position: Int, bean: NXRecordBean.DatesBean?)
    }
}
