/*
 * Feeds a list view with partner entries, one row each, showing an avatar, a verification icon, a
 * nickname, the first targeting and industry tags, a city and a profile id. Callers fill the
 * shared data list through append and clear, which do not refresh anything themselves, so updateUI
 * must follow for the list to redraw. getView reuses rows through a ChildPartner holder kept in
 * the view tag and rebinds every shown field from data on each call. The city cell is checked
 * against a location city read from shared preferences on every bind.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.ui.nxbase.SplashActivity
import com.minebex.jiu_minebex.ui.partner.NXPartnerBean

import de.hdodenhof.circleimageview.CircleImageView

import org.simple.nx.lib.tools.SharedPreferencesUtils


class NXChildPartnerAdapter(var activyt : Activity) : BaseAdapter() {

    /**
     * Backing list read by getCount, getItem and getView; changing it directly also needs updateUI
     * before the list shows the change.
     */
    var  data : ArrayList<NXPartnerBean.DatesBean> = ArrayList()

    fun append(datas : List<NXPartnerBean.DatesBean>){
        data.addAll(datas)
    }

    fun clear(){
        data.clear()
    }

    /**
     * Call after append or clear so the list asks getCount again and rebinds its visible rows.
     */
    fun updateUI(){
        notifyDataSetChanged()
    }

    @SuppressLint("CheckResult")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view : View
         var childPartner : ChildPartner
        // A fresh row is inflated once and its holder stored in the tag; recycled rows read that
        // tag back instead of looking up their views again.
        if (convertView == null) {
             view = LayoutInflater.from(parent!!.context).inflate(R.layout.nx_child_partner_item, null)
            childPartner = ChildPartner(view)
            view.tag = childPartner
        }else{
            view = convertView
            childPartner = convertView.tag as ChildPartner
        }

        // The default project image shows while loading and when loading fails; results are cached
        // on disk and in memory.
        val options = RequestOptions()
            options.error(R.mipmap.nx_project_default)
                .placeholder(R.mipmap.nx_project_default)
        options.diskCacheStrategy(DiskCacheStrategy.ALL)
        options.skipMemoryCache(false)
        val manager: RequestManager = Glide.with(parent!!.context)
        manager.load(data[position].headPortrait).apply(options).into(childPartner.header)
        // Any non-zero realNameStaue puts the icon in its selected state, and zero clears it.
        childPartner.stutus.isSelected = data[position].realNameStaue != 0
        childPartner.name.text = data[position].userNickname
        // Reset before binding because a recycled row may still show the previous entry's tag;
        // without a comma, a blank value leaves it hidden.
        childPartner.first.visibility = View.GONE
        // Only the first comma-separated entry is shown
        data[position].personalTargeting?.let {
            it  ->
            if (it.contains(",")) {
                val split = it.split(",")
                // Only index 0 is used and it is not trimmed: "Travel, Food" shows "Travel", while
                // " , Food" hides the tag.
                split.forEachIndexed { index, s ->
                    if (index == 0){
                        if (!s.trim().isEmpty()){
                            childPartner.first.text = s
                            childPartner.first.visibility = View.VISIBLE
                        } else{
                            childPartner.first.visibility = View.GONE
                        }
                    }
                }
            }else{
                if (!it.trim().isEmpty()) {
                    childPartner.first.text = it.trim()
                    childPartner.first.visibility = View.VISIBLE
                }
            }
        }
        // Same rule as the targeting tag: reset first, then show the first comma-separated
        // industry label or the trimmed whole value.
        childPartner.inidu_first.visibility = View.GONE
        data[position].industryLabel?.let {
                it  ->
            if (it.contains(",")) {
                val split = it.split(",")
                split.forEachIndexed { index, s ->
                    if (index == 0){
                        if (!s.trim().isEmpty()){
                            childPartner.inidu_first.text = s
                            childPartner.inidu_first.visibility = View.VISIBLE
                        } else{
                            childPartner.inidu_first.visibility = View.GONE
                        }
                    }
                }
            }else{
                if (!it.trim().isEmpty()) {
                    childPartner.inidu_first.text = it.trim()
                    childPartner.inidu_first.visibility = View.VISIBLE
                }
            }
        }
        // The stored location defaults to an empty string, so when none is saved only an entry
        // with an empty city gets the "同城" label; otherwise the entry's own city is shown.
        if (data[position].city == SharedPreferencesUtils.init(activyt).get(SplashActivity.LOCATIONCITY,"")){
            childPartner.city.text = "同城"
        }else{
            childPartner.city.text = data[position].city
        }
        childPartner.personalProfileId.text = data[position].personalProfileId
        return view
    }

    /**
     * Holds a row's views so each inflated row looks them up only once.
     */
    class  ChildPartner(v :View){
        var header :CircleImageView = v.findViewById(R.id.header)
        var stutus : ImageView = v.findViewById(R.id.stutus)
        var name : TextView = v.findViewById(R.id.name)
        var first :TextView = v.findViewById(R.id.parter_type)
        var inidu_first : TextView = v.findViewById(R.id.nx_inidu)
        var city: TextView = v.findViewById(R.id.city)
        var personalProfileId :TextView = v.findViewById(R.id.personalProfileId)
    }


    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): NXPartnerBean.DatesBean {
        return data[position]
    }

    /**
     * Ids are positions, so an entry's id changes when entries are added or removed before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
