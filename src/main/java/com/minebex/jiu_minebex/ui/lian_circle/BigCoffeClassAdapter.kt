/*
 * Binds course rows for a RecyclerView list. Each row gets a sale price that is either formatted
 * or shown verbatim, a struck-through original price, and count labels with fixed suffixes. The
 * image is loaded through Glide from one of two URL fields, chosen by a type value. setType must
 * be called before binding for the type value to take effect.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.ui.lian_circle.bean.LianHomeListBean

import java.text.DecimalFormat
import java.util.regex.Pattern

class BigCoffeClassAdapter:NXBaseRecyclerAdapter<LianHomeListBean.DatesBean.BigCoffeeClassBean?>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BIgCoffeHolder(LayoutInflater.from(parent.context).inflate(R.layout.lian_circle_big_item, parent, false))
    }
    /**
     * The default is -1. A value of 0 loads courseImg, and any other value, including the default,
     * loads courseImgTwo.
     */
    var nxtye:Int = -1
    fun setType(nxTypes:Int){
       nxtye = nxTypes
    }
    // Digits with an optional fraction of one or two places
    fun isNumeric(str: String): Boolean {
        // "12" and "12.5" match, while "12.345", "-3", ".5" and an empty string do not, because
        // matches() requires the whole string to fit.
        val pattern: Pattern = Pattern.compile("^([0-9][0-9]*)+(\\.[0-9]{1,2})?")
        return pattern.matcher(str).matches()
    }
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder?,
        position: Int,
        bean: LianHomeListBean.DatesBean.BigCoffeeClassBean?
    ) {
        val holder = holder as BIgCoffeHolder
        // The bean must be non-null. A non-numeric price such as a text label is shown as is, and
        // a numeric one gets "￥" and two decimals, so "12.5" becomes "￥12.50".
        if(!isNumeric(bean!!.salePrice)){
            holder.salePrice.text = bean.salePrice
        }else {
            val df = DecimalFormat("0.00")
            holder.salePrice.text = "￥"+df.format(bean.salePrice.toDouble())
        }
        holder.audioNum.text = bean.audioNum.toString()+"讲"
        // The original price is not reformatted, and the strikethrough spans the whole string
        // including the currency sign.
        val ss = SpannableString(("￥"+bean.originalPrice))
        val span = StrikethroughSpan()
        ss.setSpan(span,0, ("￥"+bean.originalPrice).length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.originalPrice.text = ss
        holder.lecturer.text = bean.lecturer
        holder.courseDescription.text = bean.courseDescription
        holder.courseName.text = bean.courseName
        holder.joinLearningNum.text = bean.joinLearningNum.toString()+"人加入学习"
        // The same default image shows while loading and on failure, and dontAnimate turns off
        // Glide's transition.
        val options = RequestOptions()
        options.placeholder(R.mipmap.nx_project_long_default)
        options.error(R.mipmap.nx_project_long_default)
        options.dontAnimate()
        if(nxtye==0){
            Glide.with(holder.view.context).load(bean.courseImg).apply(options).into(holder.courseImg)
        }else{
            Glide.with(holder.view.context).load(bean.courseImgTwo).apply(options).into(holder.courseImg)
        }

    }
    /**
     * Looks up each child view once per inflated row so that binding only assigns values.
     */
    class BIgCoffeHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var courseImg = view.findViewById<ImageView>(R.id.courseImg)
        var joinLearningNum = view.findViewById<TextView>(R.id.joinLearningNum)
        var courseName = view.findViewById<TextView>(R.id.courseName)
        var courseDescription = view.findViewById<TextView>(R.id.courseDescription)
        var lecturer = view.findViewById<TextView>(R.id.lecturer)
        var audioNum = view.findViewById<TextView>(R.id.audioNum)
        var originalPrice = view.findViewById<TextView>(R.id.originalPrice)
        var salePrice = view.findViewById<TextView>(R.id.salePrice)
    }
}
