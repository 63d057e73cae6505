/*
 * Fills rows of a RecyclerView list from recommended-item records, loads a head image with Glide
 * and shows the straight-line distance from a saved user location. onCreateViewHolder inflates the
 * row and hides the brief and type views, and the holder caches the common views. onBindViewHolder
 * then fills one row per position and looks some views up again on each bind. Distance reads the
 * location JSON from shared preferences on every bind, so it shows only after a location has been
 * saved.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.CoordinateConverter
import com.amap.api.location.DPoint
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXMeLocation
import com.minebex.jiu_minebex.bean.NXSocityDestailResult
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import java.math.RoundingMode
import java.text.DecimalFormat

class NXSocietyAdapter2: NXBaseRecyclerAdapter<NXSocityDestailResult.DatesBean.RecommendBean>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The brief and type views are hidden here, when the view is created, so they stay gone in
        // every row even though binding later sets their text.
        var view = LayoutInflater.from(parent.context).inflate(R.layout.nx_society_item, parent, false)
        view.findViewById<TextView>(R.id.oneshort).visibility=View.GONE
        view.findViewById<TextView>(R.id.type).visibility=View.GONE

        return NXNXSociety(view);
    }
    /**
     * Caches the row's views by ID so each bind reuses them; the time, brief and badge views are
     * not cached and are looked up on every bind.
     */
    class NXNXSociety(var view: View) : RecyclerView.ViewHolder(view){
        var company_head = view.findViewById<RoundedImageView>(R.id.company_head)
        var names = view.findViewById<TextView>(R.id.name)
        var types = view.findViewById<TextView>(R.id.type)
        var quyu = view.findViewById<TextView>(R.id.quyu)
        var price = view.findViewById<TextView>(R.id.price)
        var price_unit = view.findViewById<TextView>(R.id.price_unit)
        var juli = view.findViewById<TextView>(R.id.juli)
        var liner = view.findViewById<View>(R.id.liner)

    }
    override fun onBindViewHolder(holders: RecyclerView.ViewHolder?, position: Int, bean: NXSocityDestailResult.DatesBean.RecommendBean?) {
        val holder = holders as NXNXSociety
        var itemCount = itemCount
        // Only the last row hides its divider. Setting VISIBLE in the other case matters because
        // holders are recycled and could carry a hidden divider into a middle row.
        if (position == itemCount - 1) {
            holder.liner.visibility = View.GONE
        } else {
            holder.liner.visibility = View.VISIBLE
        }
        //异步加载图片
        val options = RequestOptions()
        options.error(R.mipmap.icon_company)
        options.placeholder(R.mipmap.icon_company)
        // bean is forced non-null here, so a null bean throws before any text is set. The
        // placeholder shows while the image loads, and the same icon replaces a failed load.
        Glide.with(holder.view.context).load(bean!!.corporateHead).apply(options).into(holder.company_head)
        holder.names.text=bean.title
        holder.types.text=bean.classLabelText
        holder.quyu.text=bean.address
        holder.price.text="\uffe5"+bean.price.toInt()
        holder.price_unit.text="/"+bean.priceUnit
        holder.view.findViewById<TextView>(R.id.time).text=bean.activityDate
        holder.view.findViewById<TextView>(R.id.oneshort).text=bean.briefIntroduction

        //计算距离
        val locations = GsonUtil.jsonToBean(
                NXSharedPreferencesUntilTools.getLocation(),
                NXMeLocation::class.java
        )
        // With no saved location, the distance view is left unchanged.
        if (locations != null) {
        val endPoint = DPoint(locations.lat, locations.lon)
        val startPoint = DPoint(bean.latitude.toDouble(),bean.longitude.toDouble())
        val mi2 = CoordinateConverter.calculateLineDistance(endPoint, startPoint)
        NXLog.info("米"+mi2)
        val decimalFormat = DecimalFormat("#0.00")
        decimalFormat.setRoundingMode(RoundingMode.DOWN)
        // Meters become kilometers with the decimals cut to two places rather than rounded: 1239 m
        // gives 1.239 km, shown as 1.23.
        val format = decimalFormat.format((mi2 / 1000))
        holder.juli.text="/"+format+"km"
        }

        if(bean.realNameState.equals("0")){
            holder.itemView.findViewById<ImageView>(R.id.renzheng).visibility=View.GONE
        }else{
            holder.itemView.findViewById<ImageView>(R.id.renzheng).visibility=View.VISIBLE
        }

        holders.itemView.findViewById<ImageView>(R.id.isTop).visibility=View.GONE
        // Text that holds only whitespace counts as empty, so the new badge shows only when there
        // are visible characters.
        if(bean.isNewProjectText.trim().isNotEmpty()){
            holders.itemView.findViewById<ImageView>(R.id.isNewProjectText).visibility=View.VISIBLE
        }else{
            holders.itemView.findViewById<ImageView>(R.id.isNewProjectText).visibility=View.GONE
        }

        //发布时间
        holders.itemView.findViewById<TextView>(R.id.relaseTimeText).text=bean.relaseTimeText
    }

    override fun getItemCount(): Int {
        return data.size
    }

}
