/*
 * Binds a list of viewer records to the rows of a ListView adapter, and type chooses whether each
 * row describes a project view or a user view. Callers fill the public data list through append or
 * clear and then call update, because neither mutator notifies on its own. getView inflates
 * nx_wocare_item only when it has no recycled view, keeps the child views in a WoCarViewHolder
 * stored as the view tag, then loads the avatar with Glide and sets name, time, description and
 * follow badge from the item at that position.
 */
package com.minebex.jiu_minebex.ui.wocare

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.ui.look_project.WhoCareBean.DatesBean.ListBean

import de.hdodenhof.circleimageview.CircleImageView

/**
 * type is fixed when the adapter is built; only 0 and 1 set the description and badge, so any
 * other value leaves those views as inflated or recycled.
 */
class NXWhoCareAdapter(private val type: Int) : BaseAdapter() {
    var data = ArrayList<ListBean>()

    fun append(datas: List<ListBean>) {
        // Adds to the end without notifying, so new rows show only after update(); e.g. appending
        // 10 items to 20 gives getCount 30 once the list refreshes.
        data.addAll(datas)
    }

    fun clear() {
        data.clear()
    }

    fun update() {
        notifyDataSetChanged()
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v: View
        val viewHolder: WoCarViewHolder
        if (convertView == null) {
            // parent is force-unwrapped here and again for Glide, so a null parent throws;
            // attachToRoot false lets the list attach the row itself.
            v = LayoutInflater.from(parent!!.context).inflate(R.layout.nx_wocare_item, parent, false)
            viewHolder = WoCarViewHolder(v)
            v.tag = viewHolder
        } else {
            v = convertView
            viewHolder = v.tag as WoCarViewHolder
        }
        // A fresh RequestOptions on each bind makes icon_head_default the error image when the
        // avatar fails to load.
        val options = RequestOptions()
        options.error(R.mipmap.icon_head_default)
        Glide.with(parent!!.context)
                .asBitmap()
                .load(data[position].headPortrait)
                .apply(options)
                .into(viewHolder.header)
        viewHolder.name.text = data[position].userNickname
        viewHolder.time.text = data[position].lookTime
        //view type
        //0 -看过项目
        //1 -看过TA
        if (type == 0) {
            // Only projectFollowStatue equal to 4 gets the wording without the trailing follow
            // phrase; e.g. 1, 2 or 3 all get the longer text.
            if (data[position].projectFollowStatue == 4) {
                viewHolder.desp.text = "看过了此项目"
            } else {
                viewHolder.desp.text = "看过了此项目并关注"
            }
            // statue drives the badge: 3 and 4 share the filled blue background with white text, 1
            // uses light blue with blue text, 2 grey with grey text; values outside 1 to 4 set
            // nothing.
            if (data[position].statue == 3) {
                viewHolder.tv_status.text = "去看看TA"
                viewHolder.tv_status.setBackgroundResource(R.drawable.nx_circle_blue_fill_bg)
                viewHolder.tv_status.setTextColor(Color.WHITE)
            } else if (data[position].statue == 1) {
                viewHolder.tv_status.text = "已关注"
                viewHolder.tv_status.setTextColor(Color.parseColor("#FF46AAFF"))
                viewHolder.tv_status.setBackgroundResource(R.drawable.nx_circle_light_blue)
            } else if (data[position].statue == 2) {
                viewHolder.tv_status.text = "互相关注"
                viewHolder.tv_status.setTextColor(Color.parseColor("#FF9B9B9B"))
                viewHolder.tv_status.setBackgroundResource(R.drawable.nx_light_grey_bg_project)
            } else if (data[position].statue == 4) {
                viewHolder.tv_status.text = "关注TA"
                viewHolder.tv_status.setBackgroundResource(R.drawable.nx_circle_blue_fill_bg)
                viewHolder.tv_status.setTextColor(Color.WHITE)
            }
        } else if (type == 1) {
            // The test is the reverse of the type 0 branch: userFollowStatue other than 4 picks
            // the wording with the follow phrase, and 4 picks the shorter one.
            if (data[position].userFollowStatue != 4) {
                viewHolder.desp.text = "看过了TA并关注"
            } else {
                viewHolder.desp.text = "看过了TA"
            }
            // Same statue-to-badge mapping as the type 0 branch; a change to one must be copied to
            // the other to keep both list types alike.
            if (data[position].statue == 3) {
                viewHolder.tv_status.text = "去看看TA"
                viewHolder.tv_status.setBackgroundResource(R.drawable.nx_circle_blue_fill_bg)
                viewHolder.tv_status.setTextColor(Color.WHITE)
            } else if (data[position].statue == 1) {
                viewHolder.tv_status.text = "已关注"
                viewHolder.tv_status.setTextColor(Color.parseColor("#FF46AAFF"))
                viewHolder.tv_status.setBackgroundResource(R.drawable.nx_circle_light_blue)
            } else if (data[position].statue == 2) {
                viewHolder.tv_status.text = "互相关注"
                viewHolder.tv_status.setTextColor(Color.parseColor("#FF9B9B9B"))
                viewHolder.tv_status.setBackgroundResource(R.drawable.nx_light_grey_bg_project)
            } else if (data[position].statue == 4) {
                viewHolder.tv_status.text = "关注TA"
                viewHolder.tv_status.setBackgroundResource(R.drawable.nx_circle_blue_fill_bg)
                viewHolder.tv_status.setTextColor(Color.WHITE)
            }
        }

        return v
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItemId(position: Int): Long {
        // Ids are only positions, so they change after clear or append.
        return position.toLong()
    }

    class WoCarViewHolder(var v: View) {
        // 头像
        var header = v.findViewById<CircleImageView>(R.id.header)

        // 用户名
        var name = v.findViewById<TextView>(R.id.name)

        // 时间
        var time = v.findViewById<TextView>(R.id.time)

        // 描述
        var desp = v.findViewById<TextView>(R.id.desp)

        // 状态
        var tv_status = v.findViewById<TextView>(R.id.tv_status)
    }

}
