/*
 * Runs a step-by-step project submission screen: a pager holds three step fragments, and a finish
 * page is swapped in after success. onCreate starts an HTTP menu request, and the pager, fragments
 * and tab listeners are built only when that request succeeds, or fails while a non-blank menu is
 * already cached, so the lateinit fields and the adapter stay unset until then. The public
 * showMsg, showProject and showSuccess methods move the pager, and every page change ends in
 * resetTab, which grays all four tab headers and then highlights one.
 */
package com.minebex.jiu_minebex.ui.me.send.project

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.nx_adapter.NXFragmentAapter
import com.minebex.jiu_minebex.nx_view.NoScrollViewPager
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity
import com.minebex.jiu_minebex.ui.me.project.ProjectBean
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import org.apache.http.Header
import org.simple.nx.lib.tools.SharedPreferencesUtils

class NXSendProjectActivity : NXBaseActivity() {

    /**
     * These four fragments are assigned only in initView, so reading them before the menu callback
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var advantageOfProjectFragment: AdvantageOfProjectFragment
    lateinit var nxQualificationFragment: NXQualificationFragment
    lateinit var nxFinishFragment: NXFinishFragment
    lateinit var baseFrag: NXBasesFragmentProject
    /**
     * Null until initView runs; showSuccess dereferences it with !!, so it needs initView to have
     * run first.
     */
    private var nxad: NXFragmentAapter? = null
    /**
     * Filled in onCreate from the "data" extra; stays null when the intent carries none.
     */
    var projectBean: ProjectBean.DatesBean? = null
    /**
     * One lazily created listener serves every tab header and maps its id to a page index from 0
     * to 2; linear_finish is also registered with it but has no branch, so tapping it does
     * nothing.
     */
    val onitemTab:View.OnClickListener by lazy {
        object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v!!.id) {
                    R.id.linear_base -> {
                        val vpNoScrollViewPager =
                            findViewById<NoScrollViewPager>(R.id.nx_noScroll)
                        vpNoScrollViewPager.setCurrentItem(0)
                        resetTab(0)
                    }
                    R.id.linear_project -> {
                        val vpNoScrollViewPager =
                            findViewById<NoScrollViewPager>(R.id.nx_noScroll)
                        vpNoScrollViewPager.setCurrentItem(1)
                        resetTab(1)
                    }
                    R.id.linear_Qualifications -> {
                        val vpNoScrollViewPager =
                            findViewById<NoScrollViewPager>(R.id.nx_noScroll)
                        vpNoScrollViewPager.setCurrentItem(2)
                        resetTab(2)
                    }
                }
            }
        }
    }
    /**
     * Holds the id passed to showSuccess; it is empty until then.
     */
    var ids="";
    var nxProjectBean:NXProjectBean = NXProjectBean();
    /**
     * Jumps back to the first step (index 0), moves the highlight there and shows msg as a short
     * toast.
     */
    public fun showMsg(msg: String) {
        var vpNoScrollViewPager =
            findViewById<NoScrollViewPager>(R.id.nx_noScroll)
        vpNoScrollViewPager.setCurrentItem(0)
        resetTab(0)
        Toast.makeText(this,msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same as showMsg but lands on the second step (index 1).
     */
    public fun showProject(msg: String) {
        var vpNoScrollViewPager =
            findViewById<NoScrollViewPager>(R.id.nx_noScroll)
        vpNoScrollViewPager.setCurrentItem(1)
        resetTab(1)
        Toast.makeText(this,msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Keeps the id, hands nxFinishFragment to the adapter's clearAndAdd and refreshes the adapter,
     * then selects index 3 and disables the three step headers so their taps no longer move the
     * pager.
     */
    public fun showSuccess(id:String) {
        ids=id;
        nxad!!.clearAndAdd(nxFinishFragment)
        nxad!!.notifyDataSetChanged()
        // initView turns swiping on; it is switched off here so the user stays on the finish page.
        findViewById<NoScrollViewPager>(R.id.nx_noScroll).setScroll(false)
        var vpNoScrollViewPager =
            findViewById<NoScrollViewPager>(R.id.nx_noScroll)
        vpNoScrollViewPager.setCurrentItem(3)
        resetTab(3)
        findViewById<LinearLayout>(R.id.linear_base).isEnabled=false
        findViewById<LinearLayout>(R.id.linear_project).isEnabled=false
        findViewById<LinearLayout>(R.id.linear_Qualifications).isEnabled=false
    }

    /**
     * POSTs for the classification menu, and the view is built only from inside these callbacks.
     */
    private fun getMenu() {
        AsynHttpTools.httpPostMethod(
            "https://api.service.example/jwlcWeb/userInfo/queryUserClassificationAll",
            object :TextHttpResponseHandler() {
                override fun onSuccess(p0: Int, p1: Array<out Header>?, p2: String?) {
                    // Stores the raw response body under the menu key from
                    // NXPerfectingPersonalActivity before building the view; p2 may be null.
                    SharedPreferencesUtils.init(this@NXSendProjectActivity).put(NXPerfectingPersonalActivity.menu,p2)
                    initView()
                    initListener()
                }

                // After reporting the error, the screen is built only if a non-blank menu was
                // cached earlier; with no cache it is left without a pager or tab listeners.
                override fun onFailure(p0: Int, p1: Array<out Header>?, p2: String?, p3: Throwable?) {
                    HttpStatus.errorHttp(this@NXSendProjectActivity)
                    // Fall back to the cached menu if one was stored earlier
                    if (SharedPreferencesUtils.init(this@NXSendProjectActivity).getString(NXPerfectingPersonalActivity.menu).trim().length>0){
                        initView()
                        initListener()
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                }
            }
        )

    }

    /**
     * Lets other classes read or replace the pager adapter that showSuccess later refills.
     */
    fun getNxad(): NXFragmentAapter? {
        return nxad
    }

    fun setNxad(nxad: NXFragmentAapter?) {
        this.nxad = nxad
    }

    /**
     * The status_height view is sized to the status bar height, then the menu request is started;
     * the intent extra is read afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nx_activity_send_project)
        findViewById<View>(R.id.status_height).layoutParams.height = statusBarHeight
        getMenu()

        if (intent.getSerializableExtra("data")!=null){
            // The extra is fetched a second time here, and the cast throws ClassCastException if
            // it holds a different Serializable type.
            projectBean= intent.getSerializableExtra("data") as ProjectBean.DatesBean
        }
    }

    /**
     * Registers the shared tab listener on all four headers, then performClick on linear_base
     * selects page 0 and highlights its tab right away.
     */
    private fun initListener() {
        this.findViewById<LinearLayout>(R.id.linear_base)
            .setOnClickListener(onitemTab)
        this.findViewById<LinearLayout>(R.id.linear_project)
            .setOnClickListener(onitemTab)
        this.findViewById<LinearLayout>(R.id.linear_Qualifications)
            .setOnClickListener(onitemTab)
        this.findViewById<LinearLayout>(R.id.linear_finish).setOnClickListener(onitemTab)
        findViewById<LinearLayout>(R.id.linear_base).performClick()
    }

    /**
     * Each call first grays every header circle, sets every header label to normal weight and
     * paints every underline nx_gray, then styles only the one matching index. For example,
     * resetTab(2) leaves tv_Qualifications with the colored circle, its label bold and
     * view_Qualifications blue. An index outside 0 to 3 leaves all four gray.
     */
    public fun resetTab(index: Int) {
        findViewById<TextView>(R.id.tv_base).background =
            ContextCompat.getDrawable(this, R.drawable.shape_theme_gray_color_circle)
        findViewById<TextView>(R.id.tv_base_text).setTypeface(
            Typeface.defaultFromStyle(Typeface.NORMAL)
        )
        findViewById<View>(R.id.view_base).setBackgroundColor(resources.getColor(R.color.nx_gray))
        findViewById<TextView>(R.id.tv_project).background =
            ContextCompat.getDrawable(this, R.drawable.shape_theme_gray_color_circle)
        findViewById<TextView>(R.id.tv_project_text).setTypeface(
            Typeface.defaultFromStyle(Typeface.NORMAL)
        )
        findViewById<View>(R.id.view_project).setBackgroundColor(resources.getColor(R.color.nx_gray))
        findViewById<TextView>(R.id.tv_Qualifications).background =
            ContextCompat.getDrawable(this, R.drawable.shape_theme_gray_color_circle)
        findViewById<TextView>(R.id.tv_Qualifications_text).setTypeface(
            Typeface.defaultFromStyle(
                Typeface.NORMAL
            )
        )
        findViewById<View>(R.id.view_Qualifications)
            .setBackgroundColor(resources.getColor(R.color.nx_gray))
        findViewById<TextView>(R.id.tv_finish)
            .background = ContextCompat.getDrawable(this, R.drawable.shape_theme_gray_color_circle)
        findViewById<TextView>(R.id.tv_finish_text).setTypeface(
            Typeface.defaultFromStyle(
                Typeface.NORMAL
            )
        )
        findViewById<View>(R.id.view_finish).setBackgroundColor(resources.getColor(R.color.nx_gray))
        // Index 3 matches the finish tab that showSuccess selects.
        when (index) {
            0 -> {
                findViewById<TextView>(R.id.tv_base)
                    .background =
                    ContextCompat.getDrawable(
                        this@NXSendProjectActivity,
                        R.drawable.shape_theme_color_circle
                    )
                findViewById<TextView>(R.id.tv_base_text).setTypeface(
                    Typeface.defaultFromStyle(
                        Typeface.BOLD
                    )
                )
                findViewById<View>(R.id.view_base).setBackgroundColor(resources.getColor(R.color.nx_blue))
            }
            1 -> {
                findViewById<TextView>(R.id.tv_project)
                    .background =
                    ContextCompat.getDrawable(
                        this@NXSendProjectActivity,
                        R.drawable.shape_theme_color_circle
                    )
                findViewById<TextView>(R.id.tv_project_text).setTypeface(
                    Typeface.defaultFromStyle(
                        Typeface.BOLD
                    )
                )
                findViewById<View>(R.id.view_project).setBackgroundColor(resources.getColor(R.color.nx_blue))
            }
            2 -> {
                findViewById<TextView>(R.id.tv_Qualifications)
                    .background =
                    ContextCompat.getDrawable(
                        this@NXSendProjectActivity,
                        R.drawable.shape_theme_color_circle
                    )
                findViewById<TextView>(R.id.tv_Qualifications_text).setTypeface(
                    Typeface.defaultFromStyle(
                        Typeface.BOLD
                    )
                )
                findViewById<View>(R.id.view_Qualifications)
                    .setBackgroundColor(resources.getColor(R.color.nx_blue))
            }
            3 -> {
                findViewById<TextView>(R.id.tv_finish)
                    .background =
                    ContextCompat.getDrawable(
                        this@NXSendProjectActivity,
                        R.drawable.shape_theme_color_circle
                    )
                findViewById<TextView>(R.id.tv_finish_text).setTypeface(
                    Typeface.defaultFromStyle(
                        Typeface.BOLD
                    )
                )
                findViewById<View>(R.id.view_finish).setBackgroundColor(resources.getColor(R.color.nx_blue))
            }
        }
    }

    /**
     * Builds the pager and its pages; it is reached only from getMenu's callbacks.
     */
    public fun initView() {
        // The rela_indicator overlay is hidden once the flag is set, and tapping the bottom image
        // both hides it and sets the flag, so it is shown until it has been dismissed once.
        if (NXSharedPreferencesUntilTools.getUseFirst()){
            findViewById<RelativeLayout>(R.id.rela_indicator).visibility= View.GONE
        }else{
            findViewById<RelativeLayout>(R.id.rela_indicator).visibility= View.VISIBLE
        }
        findViewById<ImageView>(R.id.bottom).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rela_indicator).visibility= View.GONE
            NXSharedPreferencesUntilTools.setUseFirst(true)
        }
        findViewById<ImageButton>(R.id.goback).setOnClickListener { finish() }
        // New fragment instances are created on every call, replacing any assigned earlier.
        baseFrag = NXBasesFragmentProject();
        advantageOfProjectFragment = AdvantageOfProjectFragment()
        nxQualificationFragment = NXQualificationFragment()
        nxFinishFragment=NXFinishFragment();
        // Only the three step fragments go in at first; nxFinishFragment is handed to the adapter
        // only by showSuccess.
        val fragments = arrayOf<Fragment>(this.baseFrag, this.advantageOfProjectFragment, this.nxQualificationFragment)
        val wmList: ArrayList<Fragment> = arrayListOf(*fragments)
        this.nxad =
            NXFragmentAapter(supportFragmentManager,
                wmList
            )
        findViewById<NoScrollViewPager>(R.id.nx_noScroll).setAdapter(nxad)
        findViewById<NoScrollViewPager>(R.id.nx_noScroll).setScroll(true)
        // With the limit equal to the page count (3), ViewPager keeps every step page alive while
        // the user moves between them.
        findViewById<NoScrollViewPager>(R.id.nx_noScroll).setOffscreenPageLimit(wmList.size)
        findViewById<NoScrollViewPager>(R.id.nx_noScroll)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    i: Int,
                    v: Float,
                    i1: Int
                ) {

                }

                // Keeps the header highlight in step with swipes, which setScroll(true) allows
                // until showSuccess turns swiping off.
                override fun onPageSelected(i: Int) {
                    resetTab(i)
                }

                override fun onPageScrollStateChanged(i: Int) {

                }
            })
    }

    /**
     * Only defers to the base implementation; results from started activities are not handled
     * here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
