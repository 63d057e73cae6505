/*
 * Runs a multi-step personal information form: four header tabs sit above a pager whose pages are
 * the form steps. onCreate reads the intent extras and calls getMenu, which posts a request and,
 * on success, stores the raw response in shared preferences and then calls initListner to build
 * the pages and wire the tabs. The pager and the tab listeners exist only after that success, so
 * on failure the tabs stay unwired. resetTab keeps the header styling in step with the current
 * page. setFinish later replaces the pages with a single finish page and locks navigation.
 */
package com.minebex.jiu_minebex.ui.me.perfecting_personal

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.bean.NXMenuBean
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXFragmentAapter
import com.minebex.jiu_minebex.ui.me.send.project.NXFinishFragment
import com.minebex.jiu_minebex.utils.NXLog

import kotlinx.android.synthetic.main.nx_activity_personal.*

import org.apache.http.Header
import org.simple.nx.lib.tools.SharedPreferencesUtils

class NXPerfectingPersonalActivity : NXBaseActivity() {
    var isChange: Boolean = false//判断是修改认证，还是第一次填写
    /**
     * Picks the starting tab in initListner: 1 opens the third tab (index 2), 2 opens the second
     * (index 1), and any other value opens the first.
     */
    var isrealname: Int = 0

    var NoChangeAuth: Boolean = false
    var nxNXFragmentAapter:NXFragmentAapter?=null
    var personalInfoBean= PersonalInfoBean()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nx_activity_personal)

        // Sizes the spacer view to the status bar height so the content starts below the status
        // bar.
        var view: View = findViewById(R.id.status_height)
        view.layoutParams.height = getStatusBarHeight()
        isChange = intent.getBooleanExtra("change", false)
        // The indicator overlay is shown only on a first-time fill; tapping bottom hides it again.
        if (!isChange) {
            rela_indicator.visibility = View.VISIBLE
        }
        isrealname = intent.getIntExtra("isrealname", 0)
        NoChangeAuth= intent.getBooleanExtra("NoChangeAuth", false)
        // Defaults to -100 when the caller passes no status extra.
        status = intent.getIntExtra("status", -100)
        NXLog.info(isChange.toString()+";"+isrealname+";"+ intent.getBooleanExtra("changefirst",false))
        getMenu()
    }
     /**
      * Requires initListner to have run first, because the adapter is dereferenced with !!. The
      * adapter content is replaced by one NXFinishFragment with type "1", the finish header is
      * highlighted, swiping is turned off, and the first three tabs are disabled so the user
      * cannot go back. The finish tab is already disabled in initListner.
      */
     fun setFinish(){
                  var bundle = Bundle()
                bundle.putString("type", "1")
                var fragment = NXFinishFragment()
                fragment.arguments = bundle
                nxNXFragmentAapter!!.clearAndAdd(fragment)
                nxNXFragmentAapter!!.notifyDataSetChanged()
                nx_noScroll.setCurrentItem(3,false)
                resetTab(3)
        nx_noScroll.setScroll(false)

        linear_base.isEnabled=false
        linear_project.isEnabled=false
        linear_Qualifications.isEnabled=false
    }

    /**提示必填信息，并跳到对应的页面；身份证相关的信息在第三页   *  */
    fun setMustInfo(msg: String) {
        // A message containing the ID-card wording jumps to index 2, where those fields live; any
        // other message jumps to index 0. The page and tab switch before the toast is shown.
        if (msg.contains("身份证")) {
            nx_noScroll.currentItem = 2
            resetTab(2)
        } else {
            nx_noScroll.currentItem = 0
            resetTab(0)
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Runs only from the success callback of getMenu. It adds the three form pages, attaches the
     * adapter and listeners, and then opens the tab chosen by isrealname.
     */
    private fun initListner() {
        bottom.setOnClickListener {
            rela_indicator.visibility = View.GONE
        }
        goback.setOnClickListener { finish() }
        linear_base.setOnClickListener(onitemTab)
        linear_project.setOnClickListener(onitemTab)
        linear_Qualifications.setOnClickListener(onitemTab)
        linear_finish.setOnClickListener(onitemTab)
        // The finish header stays disabled, so index 3 cannot be reached by tapping; only
        // setFinish leads there.
        linear_finish.isEnabled=false
        goback.setOnClickListener { finish() }
        nx_noScroll.setScroll(true)
            frags.add(PerfectPersonalFragment())
            frags.add(PerfectPersonalTwoFragment())
            frags.add( PerfectPersonalThreeFragment())
        nxNXFragmentAapter=NXFragmentAapter(supportFragmentManager, frags)
            nx_noScroll.adapter = nxNXFragmentAapter
            // With the limit equal to the page count (3), every form page stays attached while the
            // user switches between them.
            nx_noScroll.offscreenPageLimit = frags.size
            nx_noScroll.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }
                override fun onPageSelected(position: Int) {
                    // Keeps the header highlight in sync when the user swipes rather than taps.
                    resetTab(position)
                }
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }
            })
        // performClick goes through onitemTab, so the page and the header style are set together.
        // For example, isrealname 2 selects page 1 and highlights the project tab.
        if (isrealname==1) {
            linear_Qualifications.performClick()
        }else if (isrealname==2){
            linear_project.performClick()
        }else {
            linear_base.performClick()

        }
    }
    var status = -100
    /**
     * Filled in initListner and shared with the adapter; setFinish changes the pages through the
     * adapter rather than through this list.
     */
    var frags: ArrayList<Fragment>  = arrayListOf()
    /**
     * Shared by all four headers. It maps each header id to a pager index from 0 to 3 and restyles
     * the headers to match.
     */
    val onitemTab by lazy {
        View.OnClickListener { v ->
            when (v!!.id) {
                R.id.linear_base -> {
                    nx_noScroll.currentItem = 0
                    resetTab(0)
                }
                R.id.linear_project -> {
                    nx_noScroll.currentItem = 1
                    resetTab(1)
                }
                R.id.linear_Qualifications -> {
                    nx_noScroll.currentItem = 2
                    resetTab(2)
                }
                R.id.linear_finish -> {
                    nx_noScroll.currentItem = 3
                    resetTab(3)
                }
            }
        }
    }
    /**
     * First resets all four headers to the gray circle, normal text and gray line. It then styles
     * only the header at position with the theme circle, bold text and blue line. A position
     * outside 0..3 leaves every header gray.
     */
    fun resetTab(position: Int) {
        tv_base.background = ContextCompat.getDrawable(this, R.drawable.shape_theme_gray_color_circle)
        tv_base_text.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        view_base1.setBackgroundColor(resources.getColor(R.color.nx_gray))
        tv_project.background = ContextCompat.getDrawable(this, R.drawable.shape_theme_gray_color_circle)
        tv_project_text.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        view_project.setBackgroundColor(resources.getColor(R.color.nx_gray))
        tv_Qualifications.background =
                ContextCompat.getDrawable(this, R.drawable.shape_theme_gray_color_circle)
        tv_Qualifications_text.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        view_Qualifications.setBackgroundColor(resources.getColor(R.color.nx_gray))
        tv_finish.background = ContextCompat.getDrawable(this, R.drawable.shape_theme_gray_color_circle)
        tv_finish_text.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        view_finish.setBackgroundColor(resources.getColor(R.color.nx_gray))
        when (position) {
            0 -> {
                tv_base.background = ContextCompat.getDrawable(this, R.drawable.shape_theme_color_circle)
                tv_base_text.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                view_base1.setBackgroundColor(resources.getColor(R.color.nx_blue))
            }
            1 -> {
                tv_project.background = ContextCompat.getDrawable(this, R.drawable.shape_theme_color_circle)
                tv_project_text.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                view_project.setBackgroundColor(resources.getColor(R.color.nx_blue))
            }
            2 -> {
                tv_Qualifications.background = ContextCompat.getDrawable(this, R.drawable.shape_theme_color_circle)
                tv_Qualifications_text.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                view_Qualifications.setBackgroundColor(resources.getColor(R.color.nx_blue))
            }
            3 -> {
                tv_finish.background = ContextCompat.getDrawable(this, R.drawable.shape_theme_color_circle)
                tv_finish_text.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                view_finish.setBackgroundColor(resources.getColor(R.color.nx_blue))
            }
        }
    }

    /**获取认证菜单   *  */
    private fun getMenu() {
       // The progress dialog is closed in onFinish, which the async HTTP handler calls after
       // either success or failure.
       var dialog= NXDialogUtil.progressDialog(this)
        AsynHttpTools.httpPostMethod("https://api.service.example/jwlcWeb/userInfo/queryUserClassificationAll", object : TextHttpResponseHandler(){

            override fun onStart() {
                super.onStart()

            }
            override fun onFinish() {
                super.onFinish()
                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            }
            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseString: String?,
                throwable: Throwable?
            ) {
            // On failure the error is handed to HttpStatus.errorHttp. initListner is not called,
            // so the pager stays empty.
            HttpStatus.errorHttp(this@NXPerfectingPersonalActivity)

            }

            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                // The raw response string is saved under the key held in menu before initListner
                // builds the pages.
                SharedPreferencesUtils.init(this@NXPerfectingPersonalActivity).put(menu, responseString)
                initListner()
            }
        })
    }

    companion object {
        /**
         * The shared-preferences key under which getMenu stores the menu response.
         */
        var menu = "nx_menu"

        /**
         * Parses a stored menu JSON string into NXMenuBean through GsonUtil and casts the result.
         */
        fun jsonToBeanMenu(json: String): NXMenuBean {
            return GsonUtil.jsonToBean(json, NXMenuBean::class.java) as NXMenuBean
        }
    }
}
