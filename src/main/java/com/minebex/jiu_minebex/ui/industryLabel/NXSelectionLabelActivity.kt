/*
 * Lets the user pick industry labels from a two-pane list and hands the choice back to the calling
 * screen. The label tree is parsed from the menu JSON kept in shared preferences, and an id passed
 * in the intent marks an initial selection. The mutable list `data` is the single shared
 * selection: the right-hand adapter, the flow layout of chosen tags and the returned result all
 * read it. Each change to it is followed by refreshing the left list, the right list and the tag
 * layout. Tapping finish returns the list with result code 102, or shows a toast when nothing is
 * chosen.
 */
package com.minebex.jiu_minebex.ui.industryLabel

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.bean.NXMenuBean
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity

import java.io.Serializable

import org.simple.nx.lib.flow_tag.FlowTagLayout
import org.simple.nx.lib.flow_tag.OnTagClickListener
import org.simple.nx.lib.tools.SharedPreferencesUtils

class NXSelectionLabelActivity : NXBaseActivity() {


    companion object {
        /**
         * Result code passed to setResult on finish, so the caller must check for 102 rather than
         * RESULT_OK.
         */
        var inDustryLabelResult = 102
    }

    //行业标签的实体类
    var nxMenuBean2: NXMenuBean? = null
    var nxTagAdapter: NXTagAdapter2? = null
    /**
     * Currently selected sub-labels; the same list object is handed to every right-hand adapter,
     * and the callbacks below re-read it after a change is reported.
     */
    var data = ArrayList<NXMenuBean.DatesBean.IndustryLabelBean.SubBean>()

    /**
     * Raw id string from the intent extra "Id"; an empty value means no label is preselected.
     */
    var intID = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nx_selection_label_activity)

        //将占位视图的高度设为状态栏的高度
        val statusHeight = findViewById<View>(R.id.status_height)
        val params = statusHeight.layoutParams
        params.height = getStatusBarHeight()
        intID =  intent.getStringExtra("Id")

        // The whole label tree comes from the menu JSON saved in shared preferences; the `!!` uses
        // below assume it parsed to a non-null bean.
        nxMenuBean2 = NXPerfectingPersonalActivity.jsonToBeanMenu(SharedPreferencesUtils.init(this).getString(NXPerfectingPersonalActivity.menu))

        findViewById<FlowTagLayout>(R.id.ftl_selected).setTagCheckedMode(0)

        findViewById<ImageButton>(R.id.goback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@NXSelectionLabelActivity.finish()
            }
        })

        nxTagAdapter = NXTagAdapter2(this@NXSelectionLabelActivity)
        findViewById<FlowTagLayout>(R.id.ftl_selected).adapter = nxTagAdapter

        if (intID.isNotEmpty()){

            // Only the first id of a comma list is preselected, e.g. "5,8" marks label 5 alone;
            // ids are compared as strings against each sub-label's id.
            if (intID.contains(",")){
                var id = intID.split(",")[0]

                for (industryLabelBean in nxMenuBean2!!.dates.industry_label) {
                    for (subBean in industryLabelBean.sub) {
                        if (id == subBean.id.toString()) {
                            subBean.check=true
                            data.add(subBean)
                        }
            }
        }
            }else{
                for (industryLabelBean in nxMenuBean2!!.dates.industry_label) {
                    for (subBean in industryLabelBean.sub) {
                        if (intID == subBean.id.toString()) {
                            subBean.check=true
                            data.add(subBean)
                        }
                    }
                }
            }

        }
        // Hide the selected-tags row when nothing was preselected, so an empty row is never shown.
        if (data.size==0){
            findViewById<FlowTagLayout>(R.id.ftl_selected).visibility=View.GONE
        }

        nxTagAdapter!!.clearAndAddAll(data)

        findViewById<FlowTagLayout>(R.id.ftl_selected).setOnTagClickListener(object : OnTagClickListener {
            override fun onItemClick(parent: FlowTagLayout, view: View, position: Int) {
                //点击已选标签则取消其选中状态并从已选中移除
                for (industryLabelBean in nxMenuBean2!!.dates.industry_label) {
                    for (subBean in industryLabelBean.sub) {
                        // Clear the check flag of the tapped tag when it matches a sub-label in
                        // the tree, so the right-hand list no longer shows it as checked after the
                        // refresh.
                        if (subBean == data[position]) {
                            data[position].check = false
                        }
                    }
                }
                // Remove the tag before refreshing, so the tag row, the left list and the right
                // list all redraw from the shortened selection.
                data.remove(data[position])
                if (data.size==0){
                    findViewById<FlowTagLayout>(R.id.ftl_selected).visibility=View.GONE
                }else{
                    findViewById<FlowTagLayout>(R.id.ftl_selected).visibility=View.VISIBLE
                }

                nxTagAdapter!!.clearAndAddAll(data)
                (findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter).notifyDataSetChanged()
                (findViewById<ListView>(R.id.lv_contetn).adapter as NXContentRightAdapter).notifyDataSetChanged()
            }

        })

        findViewById<ListView>(R.id.lv_tag).adapter = NXTagLeftAdapter(nxMenuBean2!!.dates.industry_label)
        findViewById<ListView>(R.id.lv_tag).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                //先将所有的ITEM的进行更新
                (findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter).selectedPostion = position
                (findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter).notifyDataSetChanged()
                // Each category tap builds a new right-hand adapter over that category's
                // sub-labels, sharing the same selection list; its callback refreshes the left
                // list and toggles the tag row's visibility by whether anything is selected.
                findViewById<ListView>(R.id.lv_contetn).adapter = NXContentRightAdapter(this@NXSelectionLabelActivity,
                        nxMenuBean2!!.dates.industry_label[position].sub,
                        data, { x, y ->
                    (findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter).notifyDataSetChanged()
                    if (data.size == 0) {
                        findViewById<FlowTagLayout>(R.id.ftl_selected).visibility = View.GONE
                    } else {
                        findViewById<FlowTagLayout>(R.id.ftl_selected).visibility = View.VISIBLE
                    }

                    nxTagAdapter!!.clearAndAddAll(data)

                })
            }
        }
        (findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter).selectedPostion = 0
        (findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter).notifyDataSetChanged()
        // Start with the first category shown; this indexes industry_label[0], so the tree needs
        // at least one category.
        findViewById<ListView>(R.id.lv_contetn).adapter = NXContentRightAdapter(this@NXSelectionLabelActivity,
                nxMenuBean2!!.dates.industry_label[0].sub,
                data, { x, y ->
            (findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter).notifyDataSetChanged()
            if (data.size == 0) {
                findViewById<FlowTagLayout>(R.id.ftl_selected).visibility = View.GONE
            } else {
                findViewById<FlowTagLayout>(R.id.ftl_selected).visibility = View.VISIBLE
            }

            nxTagAdapter!!.clearAndAddAll(data)

        })

        findViewById<TextView>(R.id.tv_finish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                //将data数据回传出去
                if (data.size == 0) {
                    // An empty selection is refused and the activity stays open.
                    Toast.makeText(this@NXSelectionLabelActivity, "你还没有选择标签.", Toast.LENGTH_LONG).show()
                    return
                }
                // The ArrayList of sub-labels is returned whole under the key "data", cast to
                // Serializable for the intent extra.
                setResult(inDustryLabelResult, Intent().putExtra("data", data as Serializable))
                finish()
            }
        })
    }
}
