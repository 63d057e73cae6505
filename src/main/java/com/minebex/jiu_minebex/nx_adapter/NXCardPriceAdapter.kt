/*
 * Fills each row of a membership price list from one price tier bean, choosing which views show
 * and with what text, images and colors by the bean's type code. onCreateViewHolder inflates the
 * price_item layout and wraps it in NXBaseHolder. The base adapter's three-argument
 * onBindViewHolder then passes in that holder with the bean for the position. Rows are recycled,
 * so each branch sets visibility itself: type 0 hides the rebate, monthly average and discount
 * views, while types 1 to 3 show them again. A type outside 0 to 3 gets only the price font, and
 * the row keeps its earlier contents.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.XNMemberBean

import java.text.DecimalFormat

class NXCardPriceAdapter(var context: Context) : NXBaseRecyclerAdapter<XNMemberBean.DatesBean>() {

    //构建VH
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing parent with attachToRoot false lets the row's root layout params resolve against
        // the RecyclerView, which attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.price_item, parent, false)
        return NXBaseHolder(view)
    }

    //设置数据
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder?,
        position: Int,
        bean: XNMemberBean.DatesBean?
    ) {
        // A null holder or itemView makes the whole bind do nothing; inside run, findViewById
        // searches this row's view tree.
        holder?.itemView?.run {
//        字体
            val typeface = Typeface.createFromAsset(context.assets, "fonts/impact.ttf")
            // The font is loaded from assets on every bind and is applied before the type check,
            // so every row's price uses it.
            findViewById<TextView>(R.id.price).typeface = typeface
            // A null bean throws here, after the font is already set.
            val memberBean = bean ?: throw NullPointerException()
            // There is no else branch, so only the codes 0, 1, 2 and 3 change the row's text and
            // layout.
            when (memberBean.type) {
                0 -> {
                    //开通一个月
                    findViewById<TextView>(R.id.rebate).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.name).text = memberBean.name
                    // The "0.00" pattern always gives two decimals, for example 30 becomes "30.00"
                    // and 12.5 becomes "12.50".
                    findViewById<TextView>(R.id.price).text =
                        DecimalFormat("0.00").format(memberBean.price)
                    // INVISIBLE keeps the view's space in the layout, so the row's size does not
                    // change when the view is hidden.
                    findViewById<TextView>(R.id.monthlyAverage).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.discount).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.bg_linear).setBackgroundResource(R.mipmap.one_month)
                    findViewById<LinearLayout>(R.id.rebate_all).visibility = View.INVISIBLE
                }
                1 -> {
                    findViewById<ImageView>(R.id.show).setImageResource(R.mipmap.streen_month_show)
                    findViewById<LinearLayout>(R.id.rebate_all).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.name).text = memberBean.name
                    findViewById<TextView>(R.id.price).text =
                        DecimalFormat("0.00").format(memberBean.price)
                    findViewById<TextView>(R.id.discount).text = memberBean.discount
                    findViewById<TextView>(R.id.monthlyAverage).visibility = View.VISIBLE
                    // The value is joined into the label as it stands, so a monthlyAverage of 25
                    // shows as "折合￥25/月".
                    findViewById<TextView>(R.id.monthlyAverage).text =
                        "折合￥" + memberBean.monthlyAverage + "/月"
                    findViewById<TextView>(R.id.discount).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.bg_linear).setBackgroundResource(R.mipmap.stree_month)
                    findViewById<TextView>(R.id.rebate).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.rebate).text = "立省￥" + memberBean.rebate
                    // Each tier sets its own rebate color, because a recycled row would otherwise
                    // keep the color from the tier it showed before.
                    findViewById<TextView>(R.id.rebate)
                        .setTextColor(Color.parseColor("#FFFCDE92"))
                }
                2 -> {
                    //开通半年档
                    findViewById<TextView>(R.id.rebate).setTextColor(Color.parseColor("#FFAF9EFF"))
                    findViewById<ImageView>(R.id.show).setImageResource(R.mipmap.six_month_show)
                    findViewById<LinearLayout>(R.id.rebate_all).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.name).text = memberBean.name
                    findViewById<TextView>(R.id.price).text =
                        DecimalFormat("0.00").format(memberBean.price)
                    findViewById<TextView>(R.id.discount).text = memberBean.discount
                    findViewById<TextView>(R.id.monthlyAverage).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.monthlyAverage).text =
                        "折合￥" + memberBean.monthlyAverage + "/月"
                    findViewById<TextView>(R.id.discount).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.bg_linear).setBackgroundResource(R.mipmap.stree_month)
                    findViewById<TextView>(R.id.rebate).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.rebate).text = "立省￥" + memberBean.rebate
                    // This runs after the stree_month background set above, so six_month is the
                    // background that shows.
                    findViewById<LinearLayout>(R.id.bg_linear).setBackgroundResource(R.mipmap.six_month)
                }

                3 -> {
                    //开通一年档
                    findViewById<TextView>(R.id.rebate).setTextColor(Color.parseColor("#FFFFACAC"))
                    findViewById<ImageView>(R.id.show).setImageResource(R.mipmap.one_year_show)
                    findViewById<LinearLayout>(R.id.rebate_all).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.name).text = memberBean.name
                    findViewById<TextView>(R.id.price).text =
                        DecimalFormat("0.00").format(memberBean.price)
                    findViewById<TextView>(R.id.discount).text = memberBean.discount
                    findViewById<TextView>(R.id.monthlyAverage).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.monthlyAverage).text =
                        "折合￥" + memberBean.monthlyAverage + "/月"
                    findViewById<TextView>(R.id.discount).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.bg_linear).setBackgroundResource(R.mipmap.stree_month)
                    findViewById<TextView>(R.id.rebate).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.rebate).text = "立省￥" + memberBean.rebate
                    // This replaces the stree_month background set a few lines earlier, so
                    // one_year is the background that shows.
                    findViewById<LinearLayout>(R.id.bg_linear).setBackgroundResource(R.mipmap.one_year)
                }
            }
        }
    }
}
