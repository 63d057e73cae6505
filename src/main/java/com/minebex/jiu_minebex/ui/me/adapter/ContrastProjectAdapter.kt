/*
 * Adapts a list of followed projects into checkable rows for picking projects to compare. getView
 * reuses rows through ContrastProjectHolder, which is kept in the view tag. It then fills the row
 * from the bean at that position: the first image, name, formatted creation time, profile text,
 * audit status and comma-split tag names. Each bean's isCheck flag holds the selection, and the
 * click handler keeps at most five beans checked. clear and append change data without redrawing,
 * so callers must call update afterwards.
 */
package com.minebex.jiu_minebex.ui.me.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.transform.RoundCorner
import com.minebex.jiu_minebex.ui.me.project.NXMeFollowProjectBean
import com.minebex.jiu_minebex.ui.partner.TagAdapter
import com.minebex.jiu_minebex.utils.NXSneaker
import java.text.SimpleDateFormat
import org.simple.nx.lib.flow_tag.FlowTagLayout

/**
 * 对比项目选择列表适配器
 */
class ContrastProjectAdapter(var acivity: Activity) : BaseAdapter() {

    /**
     * Backing list that getCount, getItem and getView read; isCheck on each bean is the selection
     * state that survives row recycling.
     */
    var data = ArrayList<NXMeFollowProjectBean.DatesBean>()

    // 格式化时间
    fun formateTime(long: Long): String {
        // Treats the value as epoch milliseconds in the device's default time zone and builds a
        // new formatter on every call.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(long)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var tempView: View
        val holder: ContrastProjectHolder
        // A fresh row is inflated and its holder stored in tag, so a recycled convertView can skip
        // the findViewById lookups.
        if (convertView == null) {
            tempView =
                LayoutInflater.from(parent!!.context).inflate(R.layout.follow_contrast_project_item, parent, false)
            holder = ContrastProjectHolder(tempView)
            tempView.tag = holder
        } else {
            tempView = convertView
            holder = convertView.tag as ContrastProjectHolder
        }
        // 监听
        holder.checkbox.setOnClickListener {
            if (!holder.checkbox.isChecked) data[position].isCheck = false
            val checkCount = data.count { it.isCheck }
            if (checkCount == 5) {
                data[position].isCheck = false
                notifyDataSetChanged()
                NXSneaker.showWarning(acivity, "", "最多可以选择 5 个项目！")
            } else {
                if (holder.checkbox.isChecked) data[position].isCheck = true
            }
        }
        // Setting isChecked in code does not fire the click listener, so syncing the recycled box
        // here cannot change data.
        holder.checkbox.isChecked = data[position].isCheck
        // 加载图片
        val opts: RequestOptions = RequestOptions()
        opts.error(R.mipmap.nx_project_default)
        opts.placeholder(R.mipmap.nx_project_default)
        opts.transforms(CenterCrop(), RoundCorner(acivity, 10f, 0f, 10f, 0f))
        opts.dontAnimate()
        // Only the first comma-separated image entry is shown, with the default mipmap used while
        // it loads and if it fails.
        Glide.with(parent!!.context).load(data[position].projectImage.split(",")[0]).apply(opts).into(holder.projectIcon)
        holder.tvProjectName.text = data[position].projectName
        val project = data[position]
        holder.tvProjectTime.text = "创建时间: ${formateTime(project.createTime)}"
        holder.tvProjectIntroduction.text = project.projectProfileId_s ?: ""
        when (project.auditStatus) {
            0 -> holder.projectStatus.text = "审核中"
            1 -> holder.projectStatus.text = "已发布"
            2 -> holder.projectStatus.text = "审核失败"
            3 -> holder.projectStatus.text = "已下线"
            4 -> holder.projectStatus.text = "被举报"
        }
        // The cast holds because every holder installs a TagAdapter<String> in its init.
        val adapter = holder.requireFlow.adapter as TagAdapter<String>
        adapter.clearAndAddAll(project.personalTargetingName.split(","))
        return tempView
    }

    override fun getItem(position: Int): Any = data[position]

    /**
     * Ids are just positions, so they are not stable when data changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = data.size

    fun clear() {
        data.clear()
    }

    fun update() {
        this.notifyDataSetChanged()
    }

    fun append(datas: List<NXMeFollowProjectBean.DatesBean>) {
        this.data.addAll(datas)
    }

    class ContrastProjectHolder(view: View) {
        var projectIcon: AppCompatImageView = view.findViewById(R.id.projectIcon)
        var tvProjectName: AppCompatTextView = view.findViewById(R.id.tvProjectName)
        var tvProjectTime: AppCompatTextView = view.findViewById(R.id.tvProjectTime)
        var tvProjectIntroduction: AppCompatTextView = view.findViewById(R.id.tvProjectIntroduction)
        var checkbox: AppCompatCheckBox = view.findViewById(R.id.checkbox)
        var projectStatus: AppCompatTextView = view.findViewById(R.id.ProjectStatus)
        var requireFlow: FlowTagLayout = view.findViewById(R.id.RequireFlow)

        init {
            // Set once per inflated row, and getView then refills this same adapter instead of
            // creating a new one.
            this.requireFlow.adapter = TagAdapter<String>(view.context)
        }
    }

}
