/*
 * Lets the user pick tags from a two-level menu loaded from shared preferences and hands the
 * picked ones back to the calling screen. onCreate parses the stored menu, marks the subitems
 * matching the incoming "Id" extra as checked and collects them in data. That one list is shared
 * by the flow layout of chosen tags, the left category list and the right subitem list, which
 * receives data plus a refresh callback. Every change path ends by hiding the flow layout when
 * data is empty and refilling its adapter from data.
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

import org.simple.nx.lib.flow_tag.FlowTagLayout
import org.simple.nx.lib.flow_tag.OnTagClickListener
import org.simple.nx.lib.until.SharedPreferencesUtils

class NXSelectionLabelActivity2 : NXBaseActivity() {
    /**
     * Parsed menu; every later step reads categories and subitems from this single instance.
     */
    var nxMenuBean2: NXMenuBean? = null
    var nxTagAdapter: NXTagAdapter2? = null
    /**
     * Currently chosen subitems, shared with each NXContentRightAdapter and mirrored into
     * nxTagAdapter.
     */
    var data: ArrayList<NXMenuBean.DatesBean.LookingForwardMeetingBean.SubBeanX> = ArrayList()
    /**
     * Preselected id or comma-separated ids from the "Id" extra; empty means nothing is
     * preselected.
     */
    var intID: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nx_selection_label_activity)
        intID = intent.getStringExtra("Id")
        findViewById<TextView>(R.id.tv_title).text = "期待结识"
        nxMenuBean2 = NXPerfectingPersonalActivity.jsonToBeanMenu(SharedPreferencesUtils.init(this@NXSelectionLabelActivity2).getString(NXPerfectingPersonalActivity.menu))
        findViewById<FlowTagLayout>(R.id.ftl_selected).setTagCheckedMode(0)
        nxTagAdapter = NXTagAdapter2(this@NXSelectionLabelActivity2)
        findViewById<FlowTagLayout>(R.id.ftl_selected).adapter = nxTagAdapter
        if (intID.isNotEmpty()) {

            // With a comma, only the first id is matched, so "3,7" checks subitem 3 alone.
            if (intID.contains(",")) {
                nxMenuBean2!!.dates.looking_forward_meeting.forEach { item ->
                    item.sub.forEach { sub ->
                        val split = intID.split(",")
                        // Ids are compared as strings, so sub.id is converted with toString before
                        // matching.
                        if (split[0] == sub.id.toString()) {
                            sub.check = true
                            data.add(sub)
                        }
                    }
                }
            } else {
                nxMenuBean2!!.dates.looking_forward_meeting.forEach { item ->
                    item.sub.forEach { sub ->
                        if (intID == sub.id.toString()) {
                            sub.check = true
                            data.add(sub)
                        }
                    }
                }
            }

        }

        // An empty selection hides the flow layout rather than showing an empty strip.
        if (data.size == 0) {
            findViewById<FlowTagLayout>(R.id.ftl_selected).visibility = View.GONE
        } else {
            findViewById<FlowTagLayout>(R.id.ftl_selected).visibility = View.VISIBLE
        }
        nxTagAdapter!!.clearAndAddAll(data)
        // Tapping a chosen tag deselects it.
        findViewById<FlowTagLayout>(R.id.ftl_selected).setOnTagClickListener(object : OnTagClickListener {
            override fun onItemClick(parent: FlowTagLayout?, view: View?, position: Int) {
                // The check flag is cleared on the list element itself, so the left and right
                // lists see the change when they redraw.
                nxMenuBean2!!.dates.looking_forward_meeting.forEach {
                    it.sub.forEach { sub ->
                        if (sub == data[position]) {
                            data[position].check = false
                        }
                    }
                }
                // Removal comes after unchecking, because data[position] would point at a
                // different item once the list shifts.
                data.remove(data[position])
                if (data.size == 0) {
                    findViewById<FlowTagLayout>(R.id.ftl_selected).visibility = View.GONE
                } else {
                    findViewById<FlowTagLayout>(R.id.ftl_selected).visibility = View.VISIBLE
                }
                // Both list adapters are notified so their check marks match the shortened
                // selection.
                nxTagAdapter!!.clearAndAddAll(data)
                (findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter).notifyDataSetChanged()
                (findViewById<ListView>(R.id.lv_contetn).adapter as NXContentRightAdapter).notifyDataSetChanged()
            }
        })
        findViewById<ListView>(R.id.lv_tag).adapter = NXTagLeftAdapter(nxMenuBean2!!.dates.looking_forward_meeting)
        findViewById<ListView>(R.id.lv_tag).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter).selectedPostion = position
                (findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter).notifyDataSetChanged()
                // Each category click builds a new right adapter over that category's subitems but
                // the same data list, so choices made in other categories are kept.
                findViewById<ListView>(R.id.lv_contetn).adapter =
                    NXContentRightAdapter(this@NXSelectionLabelActivity2, nxMenuBean2!!.dates.looking_forward_meeting[position].sub, data,
                        { _: Int, _: Boolean ->
                            (findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter).notifyDataSetChanged()
                            // The callback recomputes visibility and the chip list from data each
                            // time, regardless of its arguments.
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
        // The first category is shown at startup, which needs the menu to hold at least one
        // category.
        findViewById<ListView>(R.id.lv_contetn).adapter = NXContentRightAdapter(this@NXSelectionLabelActivity2, nxMenuBean2!!.dates.looking_forward_meeting[0].sub, data,
            { _: Int, _: Boolean ->
                (findViewById<ListView>(R.id.lv_tag).adapter as NXTagLeftAdapter).notifyDataSetChanged()
                if (data.size == 0) {
                    findViewById<FlowTagLayout>(R.id.ftl_selected).visibility = View.GONE
                } else {
                    findViewById<FlowTagLayout>(R.id.ftl_selected).visibility = View.VISIBLE
                }
                nxTagAdapter!!.clearAndAddAll(data)
            })
        findViewById<TextView>(R.id.tv_finish).setOnClickListener {
            // Finishing with nothing selected only shows a toast and keeps the screen open.
            if (data.size == 0) {
                Toast.makeText(this@NXSelectionLabelActivity2, "你还没有选择标签.", Toast.LENGTH_LONG).show()
            } else {
                // The selected subitems go back under the "data" key with InDustryLabelResult as
                // the result code.
                setResult(InDustryLabelResult, Intent().putExtra("data", data))
                finish()
            }
        }
        findViewById<ImageButton>(R.id.goback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    companion object {
        /**
         * Result code 102 passed to setResult; callers compare against this value.
         */
        var InDustryLabelResult: Int = 102
    }
}
