/*
 * Lists a user's released projects with two row layouts chosen by releaseType: 2 gets the business
 * layout (view type 101), and any other value gets the student layout (100). Binding fills the
 * text fields of whichever layout was inflated. It also wires two buttons that start activities
 * with the same three extras: "type" is categoryName, "id" is id and "typeID" is category. For
 * releaseType 2 the buttons open the student-side screens, and otherwise the business-side ones.
 * The view-type choice and the bind branches both key on releaseType == 2, so they must stay in
 * step.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXUserProjectBean
import com.minebex.jiu_minebex.ui.lightwound.NXFindBusinessProject
import com.minebex.jiu_minebex.ui.lightwound.NXFindBusinessUserActivity
import com.minebex.jiu_minebex.ui.lightwound.NXFindStuProject
import com.minebex.jiu_minebex.ui.lightwound.NXFindStudentUserActivity

class NXAlreadProjectAdapter(var context: Context) : NXBaseRecyclerAdapter<NXUserProjectBean.DatesBean>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View? = null
        // Only 100 and 101 come from getItemViewType; any other value leaves view null and the !!
        // below throws.
        when (viewType) {
            100 -> view = LayoutInflater.from(parent.context).inflate(R.layout.already_student_item, parent, false)
            101 -> view = LayoutInflater.from(parent.context).inflate(R.layout.already_business_item, parent, false)
        }

        // The holder caches no child views, so every bind looks its ids up again with
        // findViewById.
        return object : RecyclerView.ViewHolder(view!!) {
        }
    }

    /**
     * For example, releaseType 2 gives 101 (already_business_item), and 1 gives 100
     * (already_student_item).
     */
    override fun getItemViewType(position: Int): Int {
        val search = data[position]
        if (search.releaseType == 2) {
            return 101
        } else {
            return 100
        }
    }




    /**
     * bean and the button ids are unwrapped with !!, so a null bean or a layout lacking renshu_btn
     * or look_explain_btn throws here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int, bean: NXUserProjectBean.DatesBean?) {
        // This button opens the project screen: NXFindStuProject for releaseType 2, otherwise
        // NXFindBusinessProject.
        holder?.itemView?.findViewById<TextView>(R.id.renshu_btn)!!.setOnClickListener {
            if (bean!!.releaseType == 2) {
                context.startActivity(Intent(context, NXFindStuProject::class.java).putExtra("type", bean.categoryName).putExtra("id", bean.id).putExtra("typeID", bean.category))
            } else {
                context.startActivity(Intent(context, NXFindBusinessProject::class.java).putExtra("type", bean.categoryName).putExtra("id", bean.id).putExtra("typeID", bean.category))
            }
        }
        // This button opens the user list: NXFindStudentUserActivity for releaseType 2, otherwise
        // NXFindBusinessUserActivity.
        holder?.itemView?.findViewById<TextView>(R.id.look_explain_btn)!!.setOnClickListener {
            //传递用户
            if (bean!!.releaseType == 2) {
                context.startActivity(Intent(context, NXFindStudentUserActivity::class.java).putExtra("type", bean.categoryName).putExtra("id", bean.id).putExtra("typeID", bean.category))
            } else {
                context.startActivity(Intent(context, NXFindBusinessUserActivity::class.java).putExtra("type", bean.categoryName).putExtra("id", bean.id).putExtra("typeID", bean.category))
            }
        }
        // The *_busi ids are looked up only on rows with releaseType 2, which getItemViewType
        // gives the business layout; if the two checks disagree, findViewById returns null and !!
        // throws.
        if (bean!!.releaseType == 2) {
            holder?.let { it?.let { it.itemView?.findViewById<TextView>(R.id.title_busi)!!.setText(bean.titleName) } }
            holder?.let { it?.let { it.itemView?.findViewById<TextView>(R.id.type_busi)!!.setText(bean.categoryName) } }
            holder?.let { it?.let { it.itemView?.findViewById<TextView>(R.id.time_busi)!!.setText(bean.activityDate) } }
            holder?.let { it?.let { it.itemView?.findViewById<TextView>(R.id.address_busi)!!.setText(bean.launchArea) } }
        } else {
            holder?.let { it?.let { it.itemView?.findViewById<TextView>(R.id.title)!!.setText(bean.titleName) } }
            holder?.let { it?.let { it.itemView?.findViewById<TextView>(R.id.tags)!!.setText(bean.categoryName) } }
            // The scale gets the suffix 人, e.g. assnScale 30 shows "30人".
            holder?.let { it?.let { it.itemView?.findViewById<TextView>(R.id.renshu)!!.setText("${bean.assnScale}人") } }
            holder?.let { it?.let { it.itemView?.findViewById<TextView>(R.id.studn)!!.setText(bean.universityName) } }
        }
    }
}
