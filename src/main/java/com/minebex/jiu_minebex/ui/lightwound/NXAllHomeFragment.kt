/*
 * Runs a home screen with two pages in a ViewPager and a tab header whose text, underline, toolbar
 * and status-bar colours follow how far an AppBarLayout has collapsed. It also shows the city from
 * a location lookup and has a publish button that checks login and then asks the server whether
 * publishing is allowed. onViewCreated registers for EventBus and wires the tab clicks.
 * onFirstUserVisible builds the pager and wires the location label and publish button. NXtype and
 * six per-page colour fields are shared state: changeTabStatus writes them, and tab clicks and
 * page changes read them back. Two main-thread Handlers run repeating button animations, and
 * onDestroyView clears both and unregisters from EventBus.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.Manifest
import android.animation.ArgbEvaluator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.bean.NXFirstOpenBean
import com.minebex.jiu_minebex.bean.NXMeLocation
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXFragmentAapter
import com.minebex.jiu_minebex.nx_map.NXMapLocation
import com.minebex.jiu_minebex.ui.me.mine.card.MembershipCardActivity
import com.minebex.jiu_minebex.ui.nxbase.SplashActivity
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXStatusBar
import com.minebex.jiu_minebex.weiget.NXLoginPopu

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.simple.nx.lib.tools.SharedPreferencesUtils

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements EasyPermissions.PermissionCallbacks so that permission results forwarded from
 * onRequestPermissionsResult come back through onPermissionsGranted and onPermissionsDenied.
 */
class NXAllHomeFragment : NXBaseFragment(), EasyPermissions.PermissionCallbacks {

    /**
     * Index of the page now shown, 0 or 1. Tab clicks and onPageSelected set it, and
     * changeTabStatus compares against it to decide whether to repaint the header.
     */
    var NXtype = 0

    /**
     * Last computed header colours and toolbar alpha for page 0 (School) and page 1 (society).
     * They are kept per page so that switching pages restores that page's collapse look. All start
     * at 0 until changeTabStatus stores values.
     */
    var textColorSchool :Int = 0
    var textColorsociety :Int = 0
    var viewColorSchool :Int = 0
    var viewColorsociety :Int = 0
    var alphaColorSchool :Int = 0
    var alphaColorsociety :Int = 0

    /**
     * One listener serves both tab containers and branches on the clicked view's id. Any other id
     * does nothing.
     */
    var onclicklistener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v!!.id) {

                R.id.lookingProject -> {
                    changeColor(textColorSchool, viewColorSchool, alphaColorSchool)
                    // Setting currentItem fires onPageSelected only when the page actually
                    // changes. Styling the header here as well keeps it correct when the tapped
                    // page is already current.
                    requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 0
                    NXtype = 0
                    requireView().findViewById<TextView>(R.id.tv_lookingProject).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    requireView().findViewById<TextView>(R.id.tv_lookpartner).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    requireView().findViewById<View>(R.id.view_lookingProject).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.view_lookpartner).visibility = View.INVISIBLE

                }

                R.id.lookpartner -> {
                    changeColor(textColorsociety, viewColorsociety, alphaColorsociety)
                    requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 1
                    NXtype = 1
                    requireView().findViewById<TextView>(R.id.tv_lookingProject).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    requireView().findViewById<TextView>(R.id.tv_lookpartner).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    requireView().findViewById<View>(R.id.view_lookingProject).visibility = View.INVISIBLE
                    requireView().findViewById<View>(R.id.view_lookpartner).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Holds the two page fragments for the adapter. It is cleared before refilling, so repeated
     * setup does not add duplicate pages.
     */
    var frags: ArrayList<Fragment> = ArrayList()

    /**
     * There are separate Handlers for the two loops because each loop calls
     * removeCallbacksAndMessages(null) on its own Handler. With a shared one, starting one loop
     * would cancel the other.
     */
    private val rotaleHandler = Handler(Looper.getMainLooper())
    private val animiHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nx_all_home_frag, container, false)
    }

    /**
     * Both Handlers are emptied here because their runnables call requireView(), which throws once
     * the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rotaleHandler.removeCallbacksAndMessages(null)
        animiHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread whenever an NXFirstOpenBean is posted. It restarts both
     * animation loops, and since each start clears its Handler first, repeated events never stack
     * loops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun open(bean: NXFirstOpenBean) {
        rotale()
        delayedAnimi()
    }

    /**
     * Picks the publish screen from the stored role type. Only "2000" and "2001" open a screen,
     * and any other value, null included, does nothing. The server check in the publish click is
     * its only caller.
     */
    fun dialogSendInfo() {

        when (NXSharedPreferencesUntilTools.getRoleType()) {
            "2000" -> {
                startActivity(Intent(activity, SendCommunityNeedsActivity::class.java))
            }
            "2001" -> {
                startActivity(Intent(activity, SendSocityNeedsActivity::class.java))
            }
        }

    }

    /**
     * Registration happens here and unregistration in onDestroyView, so each view lifetime
     * registers exactly once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        requireView().findViewById<LinearLayout>(R.id.lookingProject).setOnClickListener(onclicklistener)
        requireView().findViewById<LinearLayout>(R.id.lookpartner).setOnClickListener(onclicklistener)

        // The animation loops start immediately only when the stored first-use flag is true.
        // Otherwise they wait for an NXFirstOpenBean event.
        if (NXSharedPreferencesUntilTools.getUseFirst()) {
            rotale()
            delayedAnimi()
        }

    }

    //颜色渐变
    fun changeColor(textColor: Int, viewColor: Int, alpha: Int) {
        // Applies one page's colours to both tab labels, the location label and both underlines.
        // The same colour goes to both underlines, and visibility decides which one shows.
        // mutate() gives each drawable its own state, so recolouring does not change other views
        // that share the resource.
        requireView().findViewById<TextView>(R.id.tv_lookingProject).setTextColor(textColor)
        requireView().findViewById<TextView>(R.id.location_label).setTextColor(textColor)
        requireView().findViewById<TextView>(R.id.tv_lookpartner).setTextColor(textColor)
        (requireView().findViewById<View>(R.id.view_lookingProject).background.mutate() as GradientDrawable).setColor(viewColor)
        (requireView().findViewById<View>(R.id.view_lookpartner).background.mutate() as GradientDrawable).setColor(viewColor)
        // The toolbar is white with the given alpha: 0 is fully transparent and 255 is opaque.
        requireView().findViewById<LinearLayout>(R.id.toolbar11).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
        // 255 / 2 is integer division and gives 127. Alpha 128 and above shows the blue location
        // icon, and 127 or less shows the white one.
        if (255 / 2 < alpha) {
            requireView().findViewById<ImageView>(R.id.location_iv).setImageResource(R.mipmap.location_blue)
        } else {
            requireView().findViewById<ImageView>(R.id.location_iv).setImageResource(R.mipmap.location_white)
        }
        // The status bar switches to light mode only past alpha 200, a later point than the icon
        // switch. Between 128 and 200 the icon is already blue while the status bar is still in
        // dark mode.
        if (alpha > 200) {
            NXStatusBar.setStatusBarLightMode(activity)
        } else {
            NXStatusBar.setStatusBarDarkMode(activity)
        }
    }

    // Int类型参数verticalOffset，代表折叠的偏移量，
    // appBarLayout.getTotalScrollRange()获得的是可折叠的总高度，是一个不变的值。
    fun changeTabStatus(appBarLayout: AppBarLayout?, verticalOffset: Int, type: Int) {
        // Callers pass which page's AppBarLayout moved as type, and the offset reported for that
        // bar.
        val evaluatorcolor = ArgbEvaluator()
        // The offset is scaled to 0..255 by the collapsible height. For example, a range of 300
        // with offset -150 gives |0.85 × -150| = 127.5, truncated to 127. An offset of -300 gives
        // 255.
        val alpha = Math.abs(255 / appBarLayout!!.totalScrollRange.toFloat() * verticalOffset).toInt()
        // The fraction is the same ratio without the 255 scale, so -150 of 300 gives -0.5. Its
        // absolute value is taken below, so the sign of the offset does not matter.
        val fraction = 1 / appBarLayout.totalScrollRange.toFloat() * verticalOffset
        // ArgbEvaluator blends channel by channel from white at fraction 0 to the dark grey text
        // colour at 1. The underline blends from white to blue, so at 0.5 both are halfway.
        val textColor = evaluatorcolor.evaluate(Math.abs(fraction), resources.getColor(R.color.white), Color.parseColor("#FF4A4A4A")) as Int
        val viewColor = evaluatorcolor.evaluate(Math.abs(fraction), resources.getColor(R.color.white), Color.parseColor("#FF46AAFF")) as Int
        // If the reporting page is the one shown, its values are stored and applied at once.
        // Otherwise only page 1's values are stored here, so page 0's fields are written only
        // while page 0 is shown.
        if (type == NXtype) {
            if (type == 0) {
                textColorSchool = textColor
                viewColorSchool = viewColor
                alphaColorSchool = alpha
                changeColor(textColor, viewColor, alpha)
            } else if (type == 1) {
                textColorsociety = textColor
                viewColorsociety = viewColor
                alphaColorsociety = alpha
                changeColor(textColor, viewColor, alpha)
            }
        } else {
            if (type == 1) {
                textColorsociety = textColor
                viewColorsociety = viewColor
                alphaColorsociety = alpha
            }
        }
    }


    /**
     * Performs the one-time setup of location, pager and publish button. Any call after the first
     * re-adds these listeners, including a second page-change listener.
     */
    override fun onFirstUserVisible() {

        requireView().findViewById<TextView>(R.id.location_label).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                locationPerission()
            }
        })
        // The programmatic click runs locationPerission straight away, so the location lookup or
        // permission prompt starts without a tap.
        requireView().findViewById<TextView>(R.id.location_label).performClick()
        frags.clear()
        frags.add(NXSchoolFragment())
        frags.add(NXSocietyFragment())
        requireView().findViewById<ViewPager>(R.id.viewpager)!!.adapter = NXFragmentAapter(childFragmentManager, frags)
        // The limit equals the page count (2), so neither page fragment is destroyed while the
        // user swipes between them, and each keeps its scroll state.
        requireView().findViewById<ViewPager>(R.id.viewpager)!!.offscreenPageLimit = frags.size
        requireView().findViewById<ViewPager>(R.id.viewpager)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Runs for swipes and for currentItem changes. It restores the stored colours of the
            // newly selected page, so the header matches how far that page's bar is collapsed.
            override fun onPageSelected(position: Int) {
                NXtype = position
                if (position == 0) {
                    requireView().findViewById<TextView>(R.id.tv_lookingProject).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    requireView().findViewById<TextView>(R.id.tv_lookpartner).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    changeColor(textColorSchool, viewColorSchool, alphaColorSchool)
                    requireView().findViewById<View>(R.id.view_lookingProject).visibility = View.VISIBLE //蓝色线条
                    requireView().findViewById<View>(R.id.view_lookpartner).visibility = View.INVISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_lookingProject).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    requireView().findViewById<TextView>(R.id.tv_lookpartner).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    changeColor(textColorsociety, viewColorsociety, alphaColorsociety)
                    requireView().findViewById<View>(R.id.view_lookingProject).visibility = View.INVISIBLE
                    requireView().findViewById<View>(R.id.view_lookpartner).visibility = View.VISIBLE
                }
            }
        })
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        //发布
        requireView().findViewById<TextView>(R.id.fabu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A logged-in user gets the server check. Anyone else gets the login popup
                // anchored on the root layout.
                if (NXSharedPreferencesUntilTools.isLogin()) {
                    // A progress dialog is shown for the request and dismissed in onFinish, which
                    // runs after either success or failure.
                    var dialog = NXDialogUtil.progressDialog(activity)

                    val params = RequestParams()
                    params.put("uid", NXSharedPreferencesUntilTools.getUid())
                    params.put("token", NXSharedPreferencesUntilTools.getUserToken())
                    // The stored uid and token are posted to the publish-state endpoint. The JSON
                    // reply carries a status string and an integer dates code.
                    AsynHttpTools.httpPostMethodByParams("https://api.app.example/appWeb/eiRelease/queryState", params, object : TextHttpResponseHandler() {
                        override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {

                        }

                        override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                            NXLog.info(responseString)
                            val json = JSONObject(responseString)
                            // Only status "1001" (codes -1, 0, 1, 2) and "1000" (codes 0, 1) are
                            // acted on. Any other status or code leaves the screen as it was,
                            // apart from closing the progress dialog.
                            if (json.getString("status").equals("1001")) {
                                val dates = json.getInt("dates")
                                //dates不同返回值： 1：上传 ；2.个人发布数超过3条；0：不是联创会员；-1.服务异常
                                when (dates) {

                                    -1 -> {
                                        // Code -1 only shows a toast, and the user stays on this
                                        // screen.
                                        ToastUtil.showToast(activity, "系统异常")
                                    }
                                    // Code 0 offers a dialog whose confirm button opens the
                                    // membership card screen. Cancelling does nothing.
                                    0 -> {
                                        NXDialogUtil.nxBaseWarnning(
                                            activity,
                                            "温馨提示~",
                                            "只有联创会员才能发布项目",
                                            "取消",
                                            "去开通",
                                            object : NXDialogUtil.NXDialogEventClick {
                                                override fun sureOnClick(v: View?) {
                                                    startActivity(Intent(activity, MembershipCardActivity::class.java))
                                                }

                                                override fun canclOnClick(v: View?) {
                                                }

                                            }
                                        )

                                    }
                                    // Code 1 hands over to dialogSendInfo, which opens the screen
                                    // for the user's role.
                                    1 -> {
                                        dialogSendInfo()
                                    }
                                    // Code 2 offers a dialog whose confirm button opens the user's
                                    // own publications so that they can edit old entries.
                                    2 -> {
                                        NXDialogUtil.nxBaseWarnning(
                                            activity,
                                            "温馨提示~",
                                            "您的发布数量已达上限3条，可以到【我的】—【我的发布】里面修改过期项目后，再次发布。",
                                            "取消",
                                            "去修改",
                                            object : NXDialogUtil.NXDialogEventClick {
                                                override fun sureOnClick(v: View?) {
                                                    startActivity(Intent(activity, MeLightCoundActivity::class.java))
                                                }

                                                override fun canclOnClick(v: View?) {

                                                }

                                            }
                                        )
                                    }
                                }
                            } else if (json.getString("status").equals("1000")) {
                                // In this branch only codes 0 and 1 are handled, with the same
                                // actions as in the "1001" branch.
                                val dates = json.getInt("dates")
                                //dates不同返回值：1.上传 ；0：不是联创会员；
                                when (dates) {

                                    0 -> {
                                        NXDialogUtil.nxBaseWarnning(
                                            activity,
                                            "温馨提示~",
                                            "只有联创会员才能发布项目",
                                            "取消",
                                            "去开通",
                                            object : NXDialogUtil.NXDialogEventClick {
                                                override fun sureOnClick(v: View?) {
                                                    startActivity(Intent(activity, MembershipCardActivity::class.java))
                                                }

                                                override fun canclOnClick(v: View?) {
                                                }

                                            }
                                        )

                                    }
                                    1 -> {
                                        dialogSendInfo()
                                    }
                                }
                            }
                        }

                        // Checking isShowing avoids dismissing a dialog the user has already
                        // closed.
                        override fun onFinish() {
                            super.onFinish()
                            if (dialog != null && dialog.isShowing) {
                                dialog.dismiss()
                            }
                        }
                    })
                } else {
                    NXLoginPopu(activity, {

                    }).showLoginPop(activity, requireView().findViewById<RelativeLayout>(R.id.root))
                }
            }

        })

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted, onPermissionsDenied
        // and the annotated locationPerission for this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    /**
     * 权限校验
     */
    @AfterPermissionGranted(200)
    fun locationPerission() {
        // With fine location granted, a one-shot lookup starts. Without it, an in-app explanation
        // comes first, and the system prompt appears only after the user confirms.
        if (EasyPermissions.hasPermissions(activity!!, Manifest.permission.ACCESS_FINE_LOCATION)) {
            NXMapLocation(activity!!, {
                // A non-null result is saved twice: the city alone under the splash screen's key,
                // and latitude, longitude and city as JSON. The label then shows the city with
                // every 市 character removed. A null result saves nothing and shows a failure text.
                if (null != it) {
                    NXLog.info("城市名称" + it.city + ":" + it.cityCode + "地区" + it.district + it.adCode)
                    SharedPreferencesUtils.init(activity).put(SplashActivity.LOCATIONCITY, it.city)
                    NXSharedPreferencesUntilTools.setLocation(GsonUtil.objToJson(NXMeLocation(it.latitude, it.longitude, it.city)))
                    requireView().findViewById<TextView>(R.id.location_label).text = it.city.replace("市", "")
                } else {
                    requireView().findViewById<TextView>(R.id.location_label).text = "定位失败"
                }
            }
            ).startLocation()
        } else {
            NXDialogUtil.grantDialog(activity, object : NXDialogUtil.NXDialogEventClick {
                override fun sureOnClick(v: View?) {
                    // The request code must equal the 200 in @AfterPermissionGranted, so that a
                    // grant re-runs locationPerission. The companion value is a var, so changing
                    // it breaks that link.
                    EasyPermissions.requestPermissions(
                        this@NXAllHomeFragment, "为了正常使用该应用，请授权定位权限。",
                        NXAllHomeFragment.RC_CAMERA_AND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                    )
                }

                override fun canclOnClick(v: View?) {
                }

            })
        }
    }

    /**
     * If any permission was denied with "don't ask again", the app settings dialog is offered. A
     * plain denial does nothing further, and the label keeps its text.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        Log.d("next", "onPermissionsDenied:" + requestCode + ":" + perms!!.size)
        // somePermissionPermanentlyDenied is true only after the user has chosen not to be asked
        // again, so the settings dialog appears only when the system prompt can no longer be
        // shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(this@NXAllHomeFragment, perms)) {
            AppSettingsDialog.Builder(this@NXAllHomeFragment).build().show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from the app settings screen the permission is checked again, so a grant made
        // there loads the location straight away.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            locationPerission()
        }
    }

    /**
     * Visibility callbacks from NXBaseFragment that this screen does not use.
     */
    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    companion object {
        @JvmStatic
        var RC_CAMERA_AND_LOCATION = 200
    }

    /**
     * The first run is after 3.5 s, and each run reposts itself for another 3.5 s. The Handler is
     * a field, so a new call replaces the running loop and onDestroyView stops it.
     */
    fun rotale() {
        // Taking the field rather than a new Handler is what lets the next call, and
        // onDestroyView, find and remove the pending runnable.
        val handler = rotaleHandler
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(object : Runnable {
            override fun run() {
                // Turns the icon from 0° to 180° about its own centre.
                val rotateAnimation = RotateAnimation(
                    0f, 180f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                )
                // OvershootInterpolator carries the turn past 180° and then settles back onto it.
                rotateAnimation.interpolator = OvershootInterpolator()
                rotateAnimation.duration = 800
                rotateAnimation.repeatCount = 0
                // fillAfter keeps the icon at 180° between runs. Each run starts again from 0°, so
                // the icon jumps back before it turns.
                rotateAnimation.fillAfter = true
                // onDestroyView removes this loop, so the view is still there. This null check only
                // covers a layout without this id.
                if (null != requireView().findViewById<ImageView>(R.id.send_ftac_tbn))
                    requireView().findViewById<ImageView>(R.id.send_ftac_tbn).startAnimation(rotateAnimation)
                // The runnable reposts itself, so the loop only ends when the Handler is cleared.
                handler.postDelayed(this, 3500)
            }
        }, 3500)
    }

    /**
     * Pulses the floating action button with the send_bg_animi animation. The first run is 3 s
     * after the call, and then it repeats every 3 s until animiHandler is cleared.
     */
    fun delayedAnimi() {
        val handler = animiHandler
        handler.removeCallbacksAndMessages(null)
        // Any pending run is removed first, so calling this again restarts the 3 s timer instead
        // of adding a second loop.
        handler.postDelayed(object : Runnable {
            override fun run() {
                val animation_mapcar = AnimationUtils.loadAnimation(
                    activity,
                    R.anim.send_bg_animi
                )
                // The animation is loaded anew on each run and started only if the layout contains
                // the button.
                if (null != requireView().findViewById<FloatingActionButton>(R.id.floatingActionButton))
                    requireView().findViewById<FloatingActionButton>(R.id.floatingActionButton).startAnimation(animation_mapcar)
                // 3 * 1000.toLong() is 3000 ms. Reposting the same runnable keeps the loop going.
                handler.postDelayed(this, 3 * 1000.toLong())//每三秒执行一次runnable.

            }
        }, 3 * 1000.toLong())

    }


}
