/*
 * Fills rows for recently updated courses, using the bean passed to onBindViewHolder. Each row
 * gets a background gradient cycled by position, a circular cover image loaded through Glide, a
 * title joining lecturer and course name, and the afTitle and update-time texts. LIanNewsHolde
 * caches the row's views once at inflation, so binding only assigns values.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.ui.lian_circle.bean.LianHomeListBean

import de.hdodenhof.circleimageview.CircleImageView

class NXLatestCourseAdapter:NXBaseRecyclerAdapter<LianHomeListBean.DatesBean.RecentUpdateVosBean>() {
    /**
     * Gradients are reused in this order as rows go down the list.
     */
    var colors= arrayOf(R.drawable.nx_lian_graident_zise, R.drawable.nx_grident_lian_yellow,R.drawable.nx_lian_gradient_light_blue,R.drawable.nx_lian_gradient_red, R.drawable.nx_lian_gradient_blue)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LIanNewsHolde(LayoutInflater.from(parent.context).inflate(R.layout.nx_lian_news_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, bean: LianHomeListBean.DatesBean.RecentUpdateVosBean?) {
        var holde=holder as LIanNewsHolde
        // The modulo keeps the index in range for any position. For example, position 7 with 5
        // gradients uses index 2, and rows 0 and 5 share the first gradient.
        holde.linear_bg.setBackgroundResource(colors[position%colors.size])
        var options = RequestOptions()
            .placeholder(R.mipmap.lian_circle_selected)
            .error(R.mipmap.lian_circle_selected)
            .dontAnimate()
        // Prefers courseImgTwo and falls back to courseImg when it is blank after trimming.
        // dontAnimate shows the result without Glide's transition.
        Glide.with(holde.view.context).load(
            bean!!.courseImgTwo.let {
            if (it.trim().isNotEmpty())bean.courseImgTwo else
                bean.courseImg
        })
            .apply(options)
            .into(holde.courseImg)
        // The two names are joined with a middle dot, e.g. lecturer "A" and course "B" give "A·B".
        holde.courseName.text=bean.lecturer+"·"+bean.courseName
        holde.afTitle.text=bean.afTitle
        holde.updateTimeVO.text=bean.updateTimeVO
    }

    class LIanNewsHolde(var view:View):RecyclerView.ViewHolder(view) {
         var linear_bg=view.findViewById<LinearLayout>(R.id.linear_bg)
         var courseImg=view.findViewById<CircleImageView>(R.id.courseImg)
         var courseName=view.findViewById<TextView>(R.id.courseName)
         var afTitle=view.findViewById<TextView>(R.id.afTitle)
         var updateTimeVO=view.findViewById<TextView>(R.id.updateTimeVO)

    }

}
