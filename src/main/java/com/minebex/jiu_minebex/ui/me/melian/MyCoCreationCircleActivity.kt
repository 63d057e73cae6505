/*
 * Hosts two MeLianFrag pages in a ViewPager with SmartTabLayout tabs, passing type 0 and type 1 so
 * each tab loads its own list. Titles in arrayList and fragments in arrayFrasg are matched by
 * index, and the selected tab's title is drawn in fake bold.
 */
package com.minebex.jiu_minebex.ui.me.melian

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.nx_adapter.NXFragmentAapter

class MyCoCreationCircleActivity : NXBaseActivity() {
    /**
     * The title at index i labels arrayFrasg[i], so both lists must keep the same order and
     * length.
     */
    var arrayList = arrayListOf("最近学习", "我的订阅")
    var arrayFrasg = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_me_lianchuangquan)
        // Sizes the spacer view to the status bar height.
        findViewById<View>(R.id.status_height).layoutParams.height = getStatusBarHeight()
        arrayFrasg.add(MeLianFrag().apply {
            arguments = Bundle().apply {
                putInt("type", 0)
            }
        })

        findViewById<ImageButton>(R.id.goback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        arrayFrasg.add(MeLianFrag().apply {
            arguments = Bundle().apply {
                putInt("type", 1)
            }
        })


        findViewById<ViewPager>(R.id.viewpagertab).adapter = NXFragmentAapter(supportFragmentManager, arrayFrasg, arrayList.toTypedArray())
        findViewById<SmartTabLayout>(R.id.tab).setViewPager(findViewById(R.id.viewpagertab))
        findViewById<ViewPager>(R.id.viewpagertab).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The range 0..1 covers the two tabs created above; it sets bold on the selected
                // tab and clears it on the other.
                for (i in 0..1) {
                    findViewById<SmartTabLayout>(R.id.tab).getTabAt(i).findViewById<TextView>(R.id.custom_text).paint.isFakeBoldText = position == i
                }
            }
        })

        // onPageSelected is not called for the initial page, so the first tab's title is bolded
        // here.
        findViewById<SmartTabLayout>(R.id.tab).getTabAt(0).findViewById<TextView>(R.id.custom_text).paint.isFakeBoldText = true
    }
}
