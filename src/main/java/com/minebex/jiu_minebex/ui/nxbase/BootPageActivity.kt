/*
 * Shows a swipeable introduction of four images with a row of dot indicators and a button that
 * opens MainActivity. onCreate inflates one page per entry in pics, registers the page listener,
 * attaches the adapter and then builds the dots. Each page selection moves the highlighted dot
 * through setCurDot and shows the button only on the last page. currentIndex is shared by initDots
 * and setCurDot, and setCurDot indexes dots, so it relies on initDots having filled that list.
 */
package com.minebex.jiu_minebex.ui.nxbase

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.ui.main.MainActivity
import com.minebex.jiu_minebex.utils.DisplayUtils
import com.minebex.jiu_minebex.utils.NXStatusBar

import kotlinx.android.synthetic.main.nx_boot_page_activity.*
import kotlinx.android.synthetic.main.nx_boot_pager_item.view.*

class BootPageActivity : NXBaseActivity(){
    // Page order; its size sets both the page count and the dot count, and its last index (3) is
    // the page that shows the button.
    var pics = arrayOf(R.mipmap.nx_welcome_one,R.mipmap.nx_welcome_two,R.mipmap.nx_welcome_stree,R.mipmap.nx_welcome_four)
    var dots = ArrayList<ImageView>()
    var currentIndex = 0
    var contents = ArrayList<View>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 23 and later the layout extends under the status bar and the status bar uses dark
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val decorView = this.window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        NXStatusBar.setStatusBarLightMode(this)
        setContentView(R.layout.nx_boot_page_activity)
        button.setOnClickListener {
            // The guide is finished when leaving, so Back from MainActivity does not return to it.
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        for ((i, index) in pics.withIndex()){
            val inflate = LayoutInflater.from(this).inflate(R.layout.nx_boot_pager_item, null)
            // Pages are added in pics order, so a pager position is also the index of its image
            // and of its dot.
            inflate.nx_splash.setImageResource(pics[i])
            contents.add(inflate)
        }

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                //滑动状态改变
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                //滑动时
            }

            override fun onPageSelected(position: Int) {
                //选中某一页
                setCurDot(position)
                // With four pictures only position 3 shows the button; swiping back to 2 hides it
                // again.
                if (position == pics.size-1){
                    button.visibility=View.VISIBLE
                }else{
                    button.visibility=View.GONE
                }
            }
        })
        viewpager.adapter= ViewPagerAdapter(contents)
        initDots()
    }

    fun initDots(){
        for (icon in pics){
            val dot = ImageView(this)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 10dp on each side, converted to pixels for the layout params.
            layoutParams.leftMargin=DisplayUtils.dp2px(this, 10f)
            layoutParams.rightMargin=DisplayUtils.dp2px(this, 10f)
            dot.layoutParams=layoutParams
            dot.isEnabled=false
            // Each dot's tag holds the image resource of the page it stands for.
            dot.tag = icon
            dot.setImageResource(R.drawable.cirlce)
            ll.addView(dot)
            dots.add(dot)
        }
        currentIndex=0
        // The first dot starts highlighted to match page 0.
        dots[currentIndex].setImageResource(R.drawable.blue_16_6)
    }

    fun setCurDot(postion: Int){
        // Out-of-range positions and reselecting the current page are ignored; with four pictures,
        // position 4 or a repeated 2 changes nothing.
        if (postion < 0 || postion > pics.size - 1 || currentIndex == postion){
            return

        }
        // The early return for equal positions means these two lines never act on the same dot.
        dots[postion].setImageResource(R.drawable.blue_16_6)
        dots[currentIndex].setImageResource(R.drawable.cirlce)
        currentIndex=postion
    }

    override fun finish() {
        super.finish()

        // Overriding finish means every finish of this screen, including the one from the button,
        // plays these transition animations.
        overridePendingTransition(R.anim.nx_back_enter, R.anim.nx_back_exit)
    }
}
