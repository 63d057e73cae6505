/*
 * Hosts a three-page ViewPager under a custom tab header whose look follows the selected page and
 * the scroll state of the third page. onViewCreated sizes a status-bar spacer and builds the page
 * list. onFirstUserVisible must run after it: it installs the adapter, the page listener and the
 * tab clicks, then opens page 2. Tab clicks and swipes both go through selectPostion. On page 2
 * the header colours and status-bar mode come from isTop, which the third page's ScrollTopEnd
 * callbacks keep current.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.nx_adapter.NXFragmentAapter
import com.minebex.jiu_minebex.ui.look_project.LookProjectFragment
import com.minebex.jiu_minebex.ui.partner.PartnerFragment
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXStatusBar

class NXALLCircleFragment : NXBaseFragment() {
    /**
     * Page list whose index is the ViewPager position: 0 is LookProjectFragment, 1 is
     * PartnerFragment and 2 is NXLinkageCircle. selectPostion, onPageSelected and the click
     * handler all hard-code this order.
     */
    var fragments: ArrayList<Fragment> = ArrayList()

    /**
     * Holds the last scroll state reported by page 2: true after top() and false after moving().
     * It starts true, so the first visit to page 2 gets the transparent header.
     */
    var isTop = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the container's context without attaching, because the fragment machinery
        // attaches the returned view; a null container fails here on the !! assertion.
        return LayoutInflater.from(container!!.context)
            .inflate(R.layout.nx_all_circle, container, false)
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels, or -1
     * when getIdentifier reports 0, meaning no such resource.
     */
    fun getStatusBarHeight(): Int {
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val set = requireView().findViewById<View>(R.id.status_height)
        // Gives the spacer the status bar's height so the header starts below the system bar; this
        // runs before the first layout pass, so editing the existing params object is enough.
        set.layoutParams.height= getStatusBarHeight()
        // The fragment instance can outlive its view. When the view is recreated this runs again,
        // and without the clear the pages would be added twice.
        fragments.clear()
        fragments.add(LookProjectFragment())
        fragments.add(PartnerFragment())
        // Page 2 gets callbacks that restyle the shared header. top() makes it transparent with
        // white text and the white circle indicator. moving() gives it a white background, black
        // text, a visible liner_tab and the blue indicator. Both also set isTop, which
        // onPageSelected reads when the user returns to page 2.
        var linkageCircle = NXLinkageCircle()
        linkageCircle.scrollTopEnd = object : ScrollTopEnd {
            override fun top() {
                isTop = true
                requireView().findViewById<View>(R.id.liner_tab).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tv_lookingProject).setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.tv_lookpartner).setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.tv_liancircle).setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<LinearLayout>(R.id.tab_hegiht).setBackgroundResource(R.color.transparent)
                requireView().findViewById<View>(R.id.view_liancircle).setBackgroundResource(R.drawable.shape_circle_white)
            }

            override fun moving() {
                isTop = false
                requireView().findViewById<LinearLayout>(R.id.tab_hegiht).setBackgroundResource(R.color.white)
                requireView().findViewById<View>(R.id.liner_tab).setVisibility(View.VISIBLE)

                requireView().findViewById<TextView>(R.id.tv_lookingProject).setTextColor(resources.getColor(R.color.black))
                requireView().findViewById<TextView>(R.id.tv_lookpartner).setTextColor(resources.getColor(R.color.black))
                requireView().findViewById<TextView>(R.id.tv_liancircle).setTextColor(resources.getColor(R.color.black))

                requireView().findViewById<View>(R.id.view_liancircle).setBackgroundResource(R.drawable.nx_shape_lian_blue)
            }
        }
        fragments.add(linkageCircle)
    }

    /**
     * Applies tab styling for one position: the selected label is bold, and only its indicator is
     * VISIBLE while the other two are INVISIBLE, so they keep their space. Positions 0 and 1 also
     * force a gradient header with white text. Position 2 leaves text colour and indicator
     * background to onPageSelected or the page 2 callbacks. Any other value changes nothing.
     */
    private fun selectPostion(postion: Int) {
        when (postion) {
            0 -> {
                requireView().findViewById<View>(R.id.liner_tab).setVisibility(View.GONE)
                requireView().findViewById<LinearLayout>(R.id.tab_hegiht).setBackgroundResource(R.drawable.nx_tab_gradient_bg)
                requireView().findViewById<TextView>(R.id.tv_lookingProject).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                requireView().findViewById<TextView>(R.id.tv_lookpartner).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                requireView().findViewById<TextView>(R.id.tv_liancircle).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))

                requireView().findViewById<TextView>(R.id.tv_lookingProject).setTextColor(resources.getColor(R.color.white))

                requireView().findViewById<View>(R.id.view_liancircle).setBackgroundResource(R.drawable.shape_circle_white)
                requireView().findViewById<TextView>(R.id.tv_lookpartner).setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.tv_liancircle).setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<View>(R.id.view_lookingProject).setVisibility(View.VISIBLE)
                requireView().findViewById<View>(R.id.view_lookpartner).setVisibility(View.INVISIBLE)
                requireView().findViewById<View>(R.id.view_liancircle).setVisibility(View.INVISIBLE)
            }
            1 -> {
                requireView().findViewById<View>(R.id.liner_tab).setVisibility(View.GONE)
                requireView().findViewById<LinearLayout>(R.id.tab_hegiht).setBackgroundResource(R.drawable.nx_tab_gradient_bg)

                requireView().findViewById<TextView>(R.id.tv_lookingProject).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                requireView().findViewById<TextView>(R.id.tv_lookpartner).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                requireView().findViewById<TextView>(R.id.tv_liancircle).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))

                requireView().findViewById<TextView>(R.id.tv_lookingProject).setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.tv_lookpartner).setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.tv_liancircle).setTextColor(resources.getColor(R.color.white))

                requireView().findViewById<View>(R.id.view_liancircle).setBackgroundResource(R.drawable.shape_circle_white)
                requireView().findViewById<View>(R.id.view_lookingProject).setVisibility(View.INVISIBLE)
                requireView().findViewById<View>(R.id.view_lookpartner).setVisibility(View.VISIBLE)
                requireView().findViewById<View>(R.id.view_liancircle).setVisibility(View.INVISIBLE)
            }
            2 -> {
                requireView().findViewById<LinearLayout>(R.id.tab_hegiht).setBackgroundResource(R.color.transparent)
                requireView().findViewById<View>(R.id.liner_tab).setVisibility(View.GONE)
                //字体处理
                requireView().findViewById<TextView>(R.id.tv_lookingProject).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                requireView().findViewById<TextView>(R.id.tv_lookpartner).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                requireView().findViewById<TextView>(R.id.tv_liancircle).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                requireView().findViewById<View>(R.id.view_lookingProject).setVisibility(View.INVISIBLE)
                requireView().findViewById<View>(R.id.view_lookpartner).setVisibility(View.INVISIBLE)
                requireView().findViewById<View>(R.id.view_liancircle).setVisibility(View.VISIBLE)
            }
        }
    }


    /**
     * The adapter is built from the list filled in onViewCreated, so that method must already have
     * run.
     */
    override fun onFirstUserVisible() {
        requireView().findViewById<ViewPager>(R.id.viewpager_content).setAdapter(
            NXFragmentAapter(
                childFragmentManager,
                fragments
            )
        )
        // With three pages, a limit of fragments.size (3) exceeds the largest distance between
        // pages (2), so every page stays attached and page 2 keeps its view while the other tabs
        // are shown.
        requireView().findViewById<ViewPager>(R.id.viewpager_content)
            .setOffscreenPageLimit(fragments.size)
        requireView().findViewById<ViewPager>(R.id.viewpager_content).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Swipes reach here as well as tab clicks, so swipes also get tab styling; after a
            // click selectPostion runs a second time and sets the same values again.
            override fun onPageSelected(position: Int) {
                selectPostion(position)

                NXLog.info("判断是否置顶$isTop")
                // On page 2 the header mirrors the last scroll state. isTop true gives the dark
                // status-bar mode and a transparent header; false gives the light mode and a white
                // header, matching top() and moving(). Pages 0 and 1 always use the dark mode.
                if (position == 2) {
                    if (isTop) {
                        NXStatusBar.setStatusBarDarkMode(activity)

                        requireView().findViewById<TextView>(R.id.tv_lookingProject).setTextColor(resources.getColor(R.color.white))
                        requireView().findViewById<TextView>(R.id.tv_lookpartner).setTextColor(resources.getColor(R.color.white))
                        requireView().findViewById<TextView>(R.id.tv_liancircle).setTextColor(resources.getColor(R.color.white))
                        requireView().findViewById<LinearLayout>(R.id.tab_hegiht).setBackgroundResource(R.color.transparent)
                        requireView().findViewById<View>(R.id.liner_tab).setVisibility(View.GONE)
                        requireView().findViewById<View>(R.id.view_liancircle).setBackgroundResource(R.drawable.shape_circle_white)
                    } else {
                        NXStatusBar.setStatusBarLightMode(activity)
                        requireView().findViewById<LinearLayout>(R.id.tab_hegiht).setBackgroundResource(R.color.white)
                        requireView().findViewById<View>(R.id.liner_tab).setVisibility(View.VISIBLE)

                        requireView().findViewById<TextView>(R.id.tv_lookingProject).setTextColor(resources.getColor(R.color.black))
                        requireView().findViewById<TextView>(R.id.tv_lookpartner).setTextColor(resources.getColor(R.color.black))
                        requireView().findViewById<TextView>(R.id.tv_liancircle).setTextColor(resources.getColor(R.color.black))

                        requireView().findViewById<View>(R.id.view_liancircle).setBackgroundResource(R.drawable.nx_shape_lian_blue)
                    }
                } else {
                    NXStatusBar.setStatusBarDarkMode(activity)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        requireView().findViewById<LinearLayout>(R.id.lookingProject).setOnClickListener(onclicklistener)
        requireView().findViewById<LinearLayout>(R.id.lookpartner).setOnClickListener(onclicklistener)
        requireView().findViewById<LinearLayout>(R.id.liancircle).setOnClickListener(onclicklistener)
        // Opens page 2 at start: the click runs onClick, which styles position 2 and calls
        // setCurrentItem(2). Coming from the default page 0, that fires onPageSelected(2), and
        // with isTop still true the header ends transparent with white text.
        requireView().findViewById<LinearLayout>(R.id.liancircle).performClick()
    }


    override fun onUserInvisible() {

    }

    override fun onUserVisible() {

    }

    /**
     * Shared by the three tab containers; it styles the tab first and then moves the pager, and an
     * id other than the three tabs does nothing.
     */
    var onclicklistener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v!!.id) {
                R.id.lookingProject -> {
                    selectPostion(0)
                    requireView().findViewById<ViewPager>(R.id.viewpager_content).setCurrentItem(0)
                }
                R.id.lookpartner -> {
                    selectPostion(1)
                    requireView().findViewById<ViewPager>(R.id.viewpager_content).setCurrentItem(1)
                }
                R.id.liancircle -> {
                    selectPostion(2)
                    requireView().findViewById<ViewPager>(R.id.viewpager_content).setCurrentItem(2)
                }
            }
        }
    }

    /**
     * Callbacks through which NXLinkageCircle reports its scroll state; this fragment treats top()
     * as the state for the transparent header and moving() as the state for the opaque one.
     */
    interface ScrollTopEnd {
        fun top()
        fun moving()
    }
}
