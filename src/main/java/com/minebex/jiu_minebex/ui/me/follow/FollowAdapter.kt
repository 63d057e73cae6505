/*
 * A ListView adapter that shows one row per follow record held in a mutable list. Callers change
 * the list with append or clear, then call update to redraw, because neither of those two methods
 * notifies the list view itself. For each row, getView reuses or inflates the follow_item layout,
 * wraps it in a new ViewHolder, and loads the avatar with Glide using a fallback image chosen by
 * sex. It then sets the time, and it sets the title and status button from the statue code.
 */
package com.minebex.jiu_minebex.ui.me.follow

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.minebex.jiu_minebex.R

import de.hdodenhof.circleimageview.CircleImageView

class FollowAdapter : BaseAdapter() {
    /**
     * Public and mutable, so callers can also swap or edit the list directly; any change shows up
     * only after update.
     */
    var data: ArrayList<NXFollowBean.DatesBean> = arrayListOf()

    /**
     * Adds the records to the end of the list without notifying the view; call update afterwards.
     */
    fun append(datas: List<NXFollowBean.DatesBean>) {
        data.addAll(datas)
    }

    fun clear() {
        data.clear()
    }

    fun update() {
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        // A recycled row is bound again as it is; a new row is inflated without being attached,
        // and parent must be non-null here or the !! throws.
        val reuseView = convertView
                ?: LayoutInflater.from(parent!!.context).inflate(R.layout.follow_item, parent, false)
        // A new holder is built on every bind, so the four findViewById lookups run each time and
        // nothing is stored on the view as a tag.
        val viewHolder = ViewHolder(reuseView)

        val option = RequestOptions()
        // Only the error image depends on sex: 0 selects icon_head_default, and any other value,
        // including unknown ones, selects nx_head_default_wumen.
        if (data[position].sex == 0) {
            option.error(R.mipmap.icon_head_default)
        } else {
            option.error(R.mipmap.nx_head_default_wumen)
        }
        val builder = Glide.with(parent!!.context)
                .asBitmap()
                .apply(option)

        builder.load(data[position].headPortrait)
                .into(viewHolder.portrait)

        viewHolder.time.text = data[position].activeTime

        // Statue 4 gives a blue filled button with white text, 1 gives a light blue button with a
        // title of the nickname only, and 2 gives a grey button. For any other code, the status
        // and title keep whatever the recycled row last showed.
        if (data[position].statue == 4) {
            viewHolder.status.text = "关注TA"
            viewHolder.status.setBackgroundResource(R.drawable.nx_circle_blue_fill_bg)
            viewHolder.status.setTextColor(Color.WHITE)
            viewHolder.title.text = "${data[position].userNickname} 关注了你"
        } else if (data[position].statue == 1) {
            viewHolder.status.text = "已关注"
            viewHolder.status.setTextColor(Color.parseColor("#FF46AAFF"))
            viewHolder.status.setBackgroundResource(R.drawable.nx_circle_light_blue)
            viewHolder.title.text = "${data[position].userNickname} "
        } else if (data[position].statue == 2) {
            viewHolder.status.text = "互相关注"
            viewHolder.status.setTextColor(Color.parseColor("#FF9B9B9B"))
            viewHolder.status.setBackgroundResource(R.drawable.nx_light_grey_bg_project)
            viewHolder.title.text = "${data[position].userNickname} 关注了你"
        }
        return reuseView
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * The id is just the position, so it does not stay with a record across append or clear.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ViewHolder {
        var portrait: CircleImageView

        var time: AppCompatTextView
        var title: AppCompatTextView
        var status: AppCompatTextView


        constructor(item: View) {
            portrait = item.findViewById(R.id.ivPortrait)

            time = item.findViewById(R.id.time)
            title = item.findViewById(R.id.title)
            status = item.findViewById(R.id.tv_status)
        }
    }
}
