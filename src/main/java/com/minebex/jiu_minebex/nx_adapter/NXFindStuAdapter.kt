/*
 * Binds student user rows: setItemView inflates user_stu_item, and onBindViewHolder loads
 * headPortrait into the round header image through Glide. It also fills the nickname, university
 * and profile text, and shows the member and verification icons only when their numeric fields are
 * non-zero.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXNeXTRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXStudentPersonBean

import de.hdodenhof.circleimageview.CircleImageView

class NXFindStuAdapter : NXNeXTRecyclerAdapter<NXStudentPersonBean.DatesBean>() {
    override fun onBindViewHolder(
        holder: View?,
        position: Int,
        bean: NXStudentPersonBean.DatesBean?
    ) {
        holder?.apply {
            // Glide.with(context) uses the row view's context. A null bean throws here at the !!
            // before any other field is set.
            Glide.with(context).load(bean!!.headPortrait).into(findViewById<CircleImageView>(R.id.header))
            // Both branches set visibility because a reused row keeps the previous item's state.
            // memberLevel 0 hides the icon, and any other value such as 2 shows it.
            if(bean!!.memberLevel==0){
                findViewById<ImageView>(R.id.huiyuan).visibility=View.GONE
            }else{
                findViewById<ImageView>(R.id.huiyuan).visibility=View.VISIBLE
            }
            findViewById<TextView>(R.id.tile).text=bean.userNickname

            // Same rule as the member icon: realNameStaue 0 hides the verification icon, and every
            // other value shows it.
            if(bean!!.realNameStaue==0){
                findViewById<ImageView>(R.id.renzheng).visibility=View.GONE
            }else{
                findViewById<ImageView>(R.id.renzheng).visibility=View.VISIBLE
            }

            findViewById<TextView>(R.id.stu).text=bean.universityName
            findViewById<TextView>(R.id.oneshort).text=bean.personalProfile
        }
    }

    override fun setItemView(parent: ViewGroup): View {
        return LayoutInflater.from(parent!!.context).
            inflate(R.layout.user_stu_item,parent, false)
    }
}
