/*
 * Binds a list of project records into the rows of a ListView-style adapter, and reuses each row
 * view through a holder kept in the view's tag. Callers fill the backing list with append or
 * clear, then call updateUI so the list redraws. getCount, getItem and getView all read that same
 * list by position. Each row loads the project image with Glide and hides the phase, amount and
 * tag views when their text is blank. It also splits the targeting string on commas into tags for
 * a tag layout inside the row.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.ui.partner.TagAdapter
import org.simple.nx.lib.flow_tag.FlowTagLayout

class LookProjectAdater : BaseAdapter() {
    /**
     * Backing list shared by every adapter method; append and clear change it without notifying,
     * so rows update only after updateUI.
     */
    var data = ArrayList<LookProjectBean.DatesBean>()
    @SuppressLint("CheckResult")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View
        var holder: LookPeojectHolder
        // A row is inflated only when no recycled view is offered; storing the holder in the tag
        // lets later reuse skip the findViewById lookups.
        if (convertView == null) {
            view = LayoutInflater.from(parent!!.context).inflate(R.layout.nx_look_project_item, parent, false)
            holder = LookPeojectHolder(view)
            view.tag = holder
        } else {
            holder = convertView.tag as LookPeojectHolder
            view = convertView
        }

        // Options are rebuilt on every bind: the default project image shows while loading and on
        // error, the memory cache is skipped, and only the decoded resource is cached on disk.
        val options = RequestOptions()
        options.placeholder(R.mipmap.nx_project_default)
        options.error(R.mipmap.nx_project_default)
        options.skipMemoryCache(true)
        options.encodeQuality(90)
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        if (data[position].projectImage_s != null) {
            // Only the first of the comma-separated images is shown
            Glide.with(parent!!.context).asBitmap().apply(options).load(data[position].projectImage_s.split(",")[0]).into(holder.project_iv)
        } else {
            // A null image string uses a different drawable from the one Glide shows on error.
            holder.project_iv.setImageResource(R.mipmap.lian_circle)
        }

        holder.project_tv.text = data[position].projectName_s

        // Blank or whitespace-only phase text hides the view, and GONE is set explicitly so a
        // recycled row doesn't keep an earlier item's phase visible.
        if (data[position].projectPhase_s != null && data[position].projectPhase_s.trim().length > 0) {
            holder.project_prach_tv.text = data[position].projectPhase_s
            holder.project_prach_tv.visibility = View.VISIBLE
        } else {
            holder.project_prach_tv.visibility = View.GONE
        }

        if (data[position].projectAmount_s != null && data[position].projectAmount_s.trim().length > 0) {
            holder.project_money_tv.text = data[position].projectAmount_s
            holder.project_money_tv.visibility = View.VISIBLE
        } else {
            holder.project_money_tv.visibility = View.GONE
        }
        holder.see_num.text
        holder.msg_num.text = data[position].commentVolume.toString()
        holder.heart_num.text = data[position].followNum.toString()
        holder.see_num.text = data[position].pageviews.toString()
        holder.need_person.text = "寻找" + data[position].recruitmentNum_s + "位合伙人"
        holder.industryLabelId_s.text = data[position].industryLabelId_s

        // For example, "A合伙人,B" is split on commas and each piece has 合伙人 removed, giving the tags
        // "A" and "B".
        if (data[position].projectTargeting_s != null && data[position].projectTargeting_s.trim().length > 0) {
            val tags = ArrayList<String>()
            data[position].projectTargeting_s.split(",").forEach {
                tags.add(it.replace("合伙人", ""))
            }
            // Uses the TagAdapter the holder created once and replaces its contents, rather than
            // building a new adapter for each bind.
            val adapter: TagAdapter<String> = holder.tag.adapter as TagAdapter<String>
            adapter.clearAndAddAll(tags)
            holder.tag.visibility = View.VISIBLE
        } else {
            holder.tag.visibility = View.GONE
        }

        return view
    }

    override fun getItem(position: Int): LookProjectBean.DatesBean {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are plain positions, so they don't follow an item after clear or append shifts the
        // list.
        return position.toLong()
    }

    override fun getCount(): Int {
        return data.size
    }

    fun append(datas: List<LookProjectBean.DatesBean>) {
        data.addAll(datas)
    }

    fun clear() {
        data.clear()
    }

    /**
     * Must follow append or clear, because those only change the list.
     */
    fun updateUI() {
        this.notifyDataSetChanged()
    }

    class LookPeojectHolder(var v: View) {
        var project_iv = v.findViewById<ImageView>(R.id.project_iv)
        var project_tv = v.findViewById<TextView>(R.id.project_tv)
        var project_prach_tv = v.findViewById<TextView>(R.id.project_prach_tv)
        var project_money_tv = v.findViewById<TextView>(R.id.project_money_tv)
        var see_num = v.findViewById<TextView>(R.id.see_num)
        var msg_num = v.findViewById<TextView>(R.id.msg_num)
        var heart_num = v.findViewById<TextView>(R.id.heart_num)
        var need_person = v.findViewById<TextView>(R.id.need_person)
        var industryLabelId_s = v.findViewById<TextView>(R.id.industryLabelId_s)

        var tag = v.findViewById<FlowTagLayout>(R.id.nx_tag)

        /**
         * Each holder gives its tag layout its own TagAdapter once, and getView later casts it
         * back to fill it.
         */
        init {
            tag.adapter = TagAdapter<String>(v.context)
            tag.setTagCheckedMode(0)
        }
    }
}
