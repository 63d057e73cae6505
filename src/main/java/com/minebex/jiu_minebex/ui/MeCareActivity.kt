/*
 * Hosts two fragment pages, a project list and a partner list, in a ViewPager joined to a tab
 * strip. The title list and the fragment list are matched by index when handed to
 * NXFragmentAapter, so both must keep the same length and order. A page listener bolds the
 * selected tab's title and un-bolds the other. The first tab is bolded by hand at the end of
 * onCreate.
 */
package com.minebex.jiu_minebex.ui

import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.nx_adapter.NXFragmentAapter
import com.minebex.jiu_minebex.ui.me.follow.FollowActivity
import com.minebex.jiu_minebex.ui.me.project.MeFollowProjectActivity

import kotlinx.android.synthetic.main.me_care.*

class MeCareActivity:NXBaseActivity() {
     // Titles in the same order as the fragments added below.
     var arrayList = arrayListOf<String>("项目","合伙人")
     var arrayFrasg = ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.me_care)
        status_height.layoutParams.height = getStatusBarHeight()
        goback.setOnClickListener { finish() }
        arrayFrasg.add(MeFollowProjectActivity())
        arrayFrasg.add(FollowActivity())

        viewpagertab.adapter = NXFragmentAapter(supportFragmentManager,arrayFrasg, arrayList.toTypedArray())

        tab.setViewPager(viewpagertab)
        viewpagertab.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // The bound of 2 is fixed to the current tab count and must change with it.
                for (i in 0 until 2) {
                    val titleView: TextView = tab.getTabAt(i).findViewById(R.id.custom_text)
                    titleView.getPaint().setFakeBoldText(position == i)


                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // ViewPager does not call onPageSelected for the page shown at start, so tab 0 is bolded
        // here.
        val titleView: TextView = tab.getTabAt(0).findViewById(R.id.custom_text)
        titleView.getPaint().setFakeBoldText(true)
    }
}
