/*
 * Binds business entries to rows inflated from user_business_item through the setItemView and
 * onBindViewHolder hooks of NXNeXTRecyclerAdapter. Each bind loads headPortrait into the circular
 * header with Glide, showing icon_logo while loading and on failure. It fills in the name, address
 * and introduction text. It shows the verification and member badge icons only when realNameStaue
 * or memberLevel is non-zero.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXNeXTRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXBusinessPersonBean

import de.hdodenhof.circleimageview.CircleImageView

class NXFindBusinessAdapter : NXNeXTRecyclerAdapter<NXBusinessPersonBean.DatesBean>() {
    override fun setItemView(parent: ViewGroup): View {
       return LayoutInflater.from(parent.context).inflate(R.layout.user_business_item,parent, false)
    }

    override fun onBindViewHolder(
        itemView: View?,
        position: Int,
        bean: NXBusinessPersonBean.DatesBean?
    ) {
        // A null itemView skips the whole bind. The bean is forced non-null at the Glide call, so
        // a null bean throws there.
        itemView?.let {
            val options = RequestOptions()
                .placeholder(R.mipmap.icon_logo)//加载成功之前占位图
                .error(R.mipmap.icon_logo)
//               图片无圆角
            Glide.with (it.context).load(bean!!.headPortrait).apply(options).into(itemView.findViewById<CircleImageView>(R.id.header))
            itemView.findViewById<TextView>(R.id.name).setText(bean.corporateName)
            itemView.findViewById<TextView>(R.id.address).setText(bean.address)
            // Each badge's visibility is set in both branches, so a reused row never keeps a badge
            // from its previous entry. No holder caches the views, so findViewById runs again on
            // every bind.
            if(bean.realNameStaue==0){
                itemView.findViewById<ImageView>(R.id.yijingrenz).visibility= View.GONE
            }else{
                itemView.findViewById<ImageView>(R.id.yijingrenz).visibility=View.VISIBLE
            }
            if(bean.memberLevel==0){
                itemView.findViewById<ImageView>(R.id.huiyuan).visibility=View.GONE
            }else{
                itemView.findViewById<ImageView>(R.id.huiyuan).visibility=View.VISIBLE
            }
            itemView.findViewById<TextView>(R.id.oneshort).setText(bean.corporateIntroduce)

        }
    }
}
