/*
 * Binds partner project records to list rows, one row per entry in data. Callers fill data through
 * clear and append, then must call notifyDataSetChanged, since neither method does so. getView
 * reuses rows through a holder kept in each view's tag. It loads the cover and up to five viewer
 * avatars with Glide, and fills up to three targeting labels. Tapping the viewer strip opens
 * NXWhoCarActivity with the record's id.
 */
package com.minebex.jiu_minebex.ui.partner

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.transform.RoundCorner
import com.minebex.jiu_minebex.ui.wocare.NXWhoCarActivity

import de.hdodenhof.circleimageview.CircleImageView

class NXTaProjectAdapter:BaseAdapter() {

    /**
     * Backing list that getCount, getItem and getView read by position.
     */
    public var data=arrayListOf<NXPartnerProjectBean.DatesBean>()

    fun clear(){
        data.clear()
    }

    fun append(datas:List<NXPartnerProjectBean.DatesBean>){
        data.addAll(datas)
    }


    /**
     * A new row gets its holder in the tag when it is inflated, so any recycled convertView
     * already carries one and the cast below holds.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
       val  v = convertView ?: LayoutInflater.from(parent!!.context).inflate(R.layout.nx_ta_project_item,parent,false).also { it->
           it.tag=NXTaProjectHolder(it)
       }
        v.let {
            val holder=v.tag as NXTaProjectHolder
            // The cover uses the same default drawable as placeholder and error image, and the
            // bitmap is center-cropped, then passed through RoundCorner.
            var requestOptions=RequestOptions()
            requestOptions.placeholder(R.mipmap.nx_project_default)
            requestOptions.error(R.mipmap.nx_project_default)
            requestOptions.transforms(CenterCrop(), RoundCorner(parent!!.context,10f,0f,
                    10f,0f))
            // Turns off Glide's transition, so a reused row swaps images without fading.
            requestOptions.dontAnimate()
            // A null or blank projectImage_s loads an empty string. Otherwise only the first
            // comma-separated entry is loaded: "a.jpg,b.jpg" loads a.jpg.
            data[position].projectImage_s.let { c->
                if (c == null || c.trim().isEmpty()) {
                    Glide.with(v.context).asBitmap().apply(requestOptions).load("").into(holder.project_headr)
                }else{
                    Glide.with(v.context).asBitmap().apply(requestOptions).load(data[position].projectImage_s!!.let {
                        return@let it.split(",")[0]
                    }).into(holder.project_headr)
                }
            }
            holder.name.setText(data[position].projectName_s)
            holder.desp.setText(data[position].projectProfileId_s)
            holder.jieduan.setText(data[position].projectPhase_s)
            holder.jiee.setText(data[position].projectAmount_s)
            // A record without projectTargeting_s shows no targeting label. split always returns at
            // least one element, so "x,y" fills first and second.
            var s=data[position].projectTargeting_s?.split(",").orEmpty()
            holder.time.setText(data[position].createTime_s)
            // The listener is set again on every bind, so a recycled row opens the record now at
            // this position, passing its id as "ids" and type 0.
            v.findViewById<LinearLayout>(R.id.linear_wo_see).setOnClickListener {
                v.context.startActivity(Intent(v.context,NXWhoCarActivity::class.java).putExtra("ids",data[position].id).putExtra("type",0))
            }
            // All five avatar views are hidden first, because a recycled row keeps the visibility
            // left by the row it last showed.
            listOf(holder.civ_first, holder.civ_second, holder.civ_stree, holder.civ_foure, holder.civ_five).forEach { it.visibility=View.GONE }
            // With no look object the count reads zero and no avatars appear.
            if (data[position].look==null){
                holder.who_see.setText("0 人看过")
            }else{
                // Avatar slots follow list order. Only indexes 0 to 4 match a branch, so a list of
                // seven shows five avatars and drops the last two.
                data[position].look?.userLookList?.let {
                    it.forEachIndexed { i, userLookListBean->
                        val headOptions=RequestOptions()
                        headOptions.error(R.mipmap.icon_head_default)
                        headOptions.placeholder(R.mipmap.icon_head_default)
                        when(i){
                            0->{
                                Glide.with(v.context).asBitmap().apply(headOptions).load(userLookListBean.headPortrait).into(holder.civ_first)
                                holder.civ_first.visibility=View.VISIBLE
                            }

                            1->{
                                Glide.with(v.context).asBitmap().apply(headOptions).load(userLookListBean.headPortrait).into(holder.civ_second)
                                holder.civ_second.visibility=View.VISIBLE
                            }
                            2->{
                                Glide.with(v.context).asBitmap().apply(headOptions).load(userLookListBean.headPortrait).into(holder.civ_stree)
                                holder.civ_stree.visibility=View.VISIBLE
                            }
                            3->{
                                Glide.with(v.context).asBitmap().apply(headOptions).load(userLookListBean.headPortrait).into(holder.civ_foure)
                                holder.civ_foure.visibility=View.VISIBLE
                            }
                            4->{
                                Glide.with(v.context).asBitmap().apply(headOptions).load(userLookListBean.headPortrait).into(holder.civ_five)
                                holder.civ_five.visibility=View.VISIBLE
                            }
                        }
                    }
                }
                // The count text comes from userLookNum, not from the list size, so it can exceed
                // the five avatars shown.
                holder.who_see.setText("${data[position].look?.userLookNum}人看过")
            }

            // The targeting labels are reset the same way. Only the first three split values are
            // shown: "a,b,c,d" shows a, b and c and drops d.
            listOf(holder.first, holder.second, holder.stree).forEach { it.visibility=View.GONE }
            s.forEachIndexed { i, string ->
                when(i){
                    0->{
                        holder.first.setText(string)
                        holder.first.visibility=View.VISIBLE
                    }
                    1->{
                        holder.second.setText(string)
                        holder.second.visibility=View.VISIBLE
                    }
                    2->{
                        holder.stree.setText(string)
                        holder.stree.visibility=View.VISIBLE
                    }
                }
            }

        }
        return v
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    /**
     * Ids are positions, not record ids, so they shift when data changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return data.size
    }



    /**
     * Looks up each child view once per inflated row, so rebinding reads these fields instead of
     * searching the view tree.
     */
    class NXTaProjectHolder(v:View){
        var project_headr=v.findViewById<ImageView>(R.id.project_headr)
        var name=v.findViewById<TextView>(R.id.name)
        var desp=v.findViewById<TextView>(R.id.desp)
        var time=v.findViewById<TextView>(R.id.time)
        var jieduan=v.findViewById<TextView>(R.id.jieduan)
        var first=v.findViewById<TextView>(R.id.first)
        var second=v.findViewById<TextView>(R.id.second)
        var stree=v.findViewById<TextView>(R.id.stree)
        var who_see=v.findViewById<TextView>(R.id.who_see)
        var jiee=v.findViewById<TextView>(R.id.jiee)
        var civ_first=v.findViewById<CircleImageView>(R.id.civ_first)
        var civ_second=v.findViewById<CircleImageView>(R.id.civ_second)
        var civ_stree=v.findViewById<CircleImageView>(R.id.civ_stree)
        var civ_foure=v.findViewById<CircleImageView>(R.id.civ_foure)
        var civ_five=v.findViewById<CircleImageView>(R.id.civ_five)
        var linear_wo_see=v.findViewById<LinearLayout>(R.id.linear_wo_see)

    }
}
