/*
 * The screen lets the user pick "looking forward to meeting" tags and returns them to the caller.
 * It reads menu JSON from shared preferences, parses it with
 * NXPerfectingPersonalActivity.jsonToBeanMenu, and pre-checks the subtag matching the "Id" extra.
 * The left list shows categories and the right list shows the chosen category's subtags. The one
 * shared data list is handed to every right adapter, and a strip of selected tags above them is
 * refreshed from it after each change. Tapping a strip tag removes it, and the finish button
 * returns the list.
 */
package com.minebex.jiu_minebex.ui.look_forward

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
import java.util.ArrayList

import org.simple.nx.lib.flow_tag.FlowTagLayout
import org.simple.nx.lib.flow_tag.OnTagClickListener
import org.simple.nx.lib.tools.SharedPreferencesUtils

class NXLookForwardLabelActivity :NXBaseActivity(){
    /**
     * Result code sent back with the selected tags when the user finishes.
     */
    companion object {
        // 回调值
        var InDustryLabelResult: Int = 102
    }
    /**
     * Selected subtags. This single list instance is shared with every NXContentRightAdapter and
     * is copied into the strip adapter after each change.
     */
    var data: ArrayList<NXMenuBean.DatesBean.LookingForwardMeetingBean.SubBeanX> = arrayListOf<NXMenuBean.DatesBean.LookingForwardMeetingBean.SubBeanX>()
    var nxTagAdapter: NXLookForwardAdapter? = null
    var nxMenuBean2: NXMenuBean? = null
    /**
     * Id string from the caller. An empty value means nothing is preselected.
     */
    var intID:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nx_selection_label_activity)
        var view= findViewById<View>(R.id.status_height)
        // Sizes the spacer view to the status bar height so the content sits below it.
        view.layoutParams.height =   getStatusBarHeight()!!
        val stringExtra = intent.getStringExtra("Id")
        intID = stringExtra
        findViewById<TextView>(R.id.tv_title).text = "期待结识"
        //获取json字符串
        var string = SharedPreferencesUtils.init(this).getString(NXPerfectingPersonalActivity.menu)
        nxMenuBean2 = NXPerfectingPersonalActivity.jsonToBeanMenu(string)
        findViewById<FlowTagLayout>(R.id.ftl_selected).setTagCheckedMode(0)
        nxTagAdapter = NXLookForwardAdapter(this)
        findViewById<FlowTagLayout>(R.id.ftl_selected).setAdapter(nxTagAdapter)
        // 处理返回的标签  用户选中的 显示选中的中 标签 变成选中状态 抛出到当前
        if (intID.isNotEmpty()){
            // With a comma only the first segment is compared, so "12,15" checks only tag 12.
            // Every subtag in any category whose id matches is checked and added.
            if (intID.contains(",")){
                for (i in nxMenuBean2!!.dates.looking_forward_meeting){
                    for (itemsonBean in i.sub) {
                        //字符串 拼接 ，号 的截取
                        if (intID.split(",")[0]==itemsonBean.id.toString()){
                            itemsonBean.isCheck = true
                            data.add(itemsonBean)
                        }
                    }
                }
            }else{
                for (i in nxMenuBean2!!.dates.looking_forward_meeting){
                    for (itemsonBean in i.sub) {
                        if (intID==itemsonBean.id.toString()){
                            itemsonBean.isCheck = true
                            data.add(itemsonBean)
                        }
                    }
                }
            }
        }
        // The strip is hidden whenever the selection is empty. The same check is repeated after
        // each change.
        if (data.size==0){
            findViewById<FlowTagLayout>(R.id.ftl_selected).visibility =View.GONE
        }else{
            findViewById<FlowTagLayout>(R.id.ftl_selected).visibility =View.VISIBLE
        }
        nxTagAdapter!!.clearAndAddAll(data)

        // 标签监听事件
        findViewById<FlowTagLayout>(R.id.ftl_selected).setOnTagClickListener(object : OnTagClickListener{
            override fun onItemClick(parent: FlowTagLayout?, view: View?, position: Int) {

                // The check flag is cleared only when the tapped bean equals a subtag in the
                // parsed menu, and this is done before it is removed from data.
                for (i in nxMenuBean2!!.dates.looking_forward_meeting){
                    for (itemsonBean in i.sub) {
                        if (itemsonBean== data[position]){
                            data[position].isCheck=false
                        }
                    }
                }

                // After the removal the strip and both lists are refreshed so their check marks
                // match the shortened list.
                data.remove(data[position])
                if (data.size==0){
                    findViewById<FlowTagLayout>(R.id.ftl_selected).visibility =View.GONE
                }else{
                    findViewById<FlowTagLayout>(R.id.ftl_selected).visibility =View.VISIBLE
                }
                nxTagAdapter!!.clearAndAddAll(data)
                // These casts rely on both ListView adapters being set later in onCreate, which
                // happens before any tag can be tapped.
                var adp = findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter
                adp.notifyDataSetChanged()
                (findViewById<ListView>(R.id.lv_contetn).adapter as NXContentRightAdapter).notifyDataSetChanged()
            }
        })
        // 初始化左边列表
        findViewById<ListView>(R.id.lv_tag).adapter = NXTagLeftAdapter(nxMenuBean2!!.dates.looking_forward_meeting)
        // Selecting a category records its position for highlighting and replaces the right
        // adapter with a new one over that category's subtags, reusing the same data list.
        findViewById<ListView>(R.id.lv_tag).onItemClickListener =object: AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val adp = findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter
                adp.selectedPostion=position
                (findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter).notifyDataSetChanged()
                findViewById<ListView>(R.id.lv_contetn).adapter = NXContentRightAdapter(this@NXLookForwardLabelActivity,
                    nxMenuBean2!!.dates.looking_forward_meeting[position].sub,data) { check,add ->
                    (findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter).notifyDataSetChanged()
                    // The callback runs after the right list changes. It redraws the left list,
                    // toggles the strip and copies data into the strip adapter. The check and add
                    // arguments are ignored.
                    if (data.size==0){
                        findViewById<FlowTagLayout>(R.id.ftl_selected).visibility =View.GONE
                    }else{
                        findViewById<FlowTagLayout>(R.id.ftl_selected).visibility =View.VISIBLE
                    }
                    nxTagAdapter!!.clearAndAddAll(data)

                }
            }

        }
        // 这个手动设置了默认选中
        val adp = findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter
        // The first category is selected at start, which requires the menu to have at least one
        // category.
        adp.selectedPostion=0
        (findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter).notifyDataSetChanged()
        // The initial right adapter uses the same callback logic as the one built on a category
        // tap.
        findViewById<ListView>(R.id.lv_contetn).adapter = NXContentRightAdapter(this, nxMenuBean2!!.dates.looking_forward_meeting[0].sub,data) { check,add ->
            (findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter).notifyDataSetChanged()
            if (data.size==0){
                findViewById<FlowTagLayout>(R.id.ftl_selected).visibility =View.GONE
            }else{
                findViewById<FlowTagLayout>(R.id.ftl_selected).visibility =View.VISIBLE
            }
            nxTagAdapter!!.clearAndAddAll(data)
        }
        findViewById<TextView>(R.id.tv_finish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty selection shows a toast and keeps the screen open without setting a
                // result.
                if (data.size == 0) {
                    Toast.makeText(this@NXLookForwardLabelActivity, "你还没有选择标签.", Toast.LENGTH_LONG).show()
                    return
                }else{
                    // The ArrayList is passed under "data" as Serializable together with the
                    // result code from the companion.
                    setResult(InDustryLabelResult, Intent().putExtra("data",data as Serializable))
                    finish()
                }

            }
        })
        findViewById<ImageButton>(R.id.goback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Going back finishes without calling setResult, so no selection is returned.
                finish()
            }
        })
    }
}
