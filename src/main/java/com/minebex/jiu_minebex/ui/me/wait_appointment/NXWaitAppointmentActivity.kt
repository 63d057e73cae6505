/*
 * Hosts ISentOutFragment and IAcceptItFragment in a NoScrollViewPager and drives it from a
 * TabLayout whose tabs use a custom layout. Control flows through tab selection: the listener
 * moves the pager to the tab's position and bolds that tab's title, and unselecting a tab un-bolds
 * it. title, frag and the tabs must stay in the same order, because a tab's position is used
 * directly as the pager index.
 */
package com.minebex.jiu_minebex.ui.me.wait_appointment

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.nx_adapter.NXFragmentAapter
import com.minebex.jiu_minebex.nx_view.NoScrollViewPager

class NXWaitAppointmentActivity : NXBaseActivity() {
    var title = arrayOf<String>("我发出的", "我接受的")
    var frag = arrayListOf<Fragment>()//装载fragement对象
    /**
     * Holds each tab's tv_dot view in title order, so index 0 belongs to the first tab and index 1
     * to the second.
     */
    var bageView = arrayListOf<TextView>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nx_wait_appontment_activity)
        //            1,设置点击事件
        findViewById<ImageButton>(R.id.goback).setOnClickListener {
            finish()
        }
        frag.add(ISentOutFragment())
        frag.add(IAcceptItFragment())
        findViewById<NoScrollViewPager>(R.id.nsvp_wait_appoint).adapter =
            NXFragmentAapter(supportFragmentManager, frag, title)//加载适配器
//                点击事件监听
        findViewById<TabLayout>(R.id.tab_wait_appoint).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                findViewById<NoScrollViewPager>(R.id.nsvp_wait_appoint).currentItem = tab!!.position
                tab.customView?.findViewById<TextView>(R.id.tb_title)?.paint?.isFakeBoldText = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tb_title)?.paint?.isFakeBoldText = false
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // Tabs are added after the listener is registered. Adding the first tab as selected
        // therefore fires onTabSelected, which bolds its title and sets the pager to item 0.
        customTablayoutItem(findViewById(R.id.tab_wait_appoint))
    }

    //    自定义的TabLayout的子布局
    fun customTablayoutItem(tabs: TabLayout) {
        var i = 0
        title.forEach {
//               填充自定的布局
            val view = LayoutInflater.from(this).inflate(R.layout.nx_tab_item, null)
//                获取消息提示控件
            bageView.add(view.findViewById<TextView>(R.id.tv_dot))
//                获取布局中的 布局标题
            view.findViewById<TextView>(R.id.tb_title).apply {
                text = it
                if (i == 0) {
                    tabs.addTab(tabs.newTab().setCustomView(view), true)//添加子布局
                } else {
                    tabs.addTab(tabs.newTab().setCustomView(view))
                }
            }
            i++
        }
    }

}
