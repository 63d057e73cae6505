/*
 * Shows a business profile page, either the signed-in user's own or another user's, with a
 * collapsing header, a two-tab pager and a bottom action button. onCreate sets up the status bar
 * spacers, the app bar scroll listener and pull-to-refresh, then calls queryUserInfo.
 * queryUserInfo picks an endpoint from the "other" intent extra and the stored role type, posts
 * the request, and on success caches the raw JSON and fills the header. It then wires the tab
 * radio group and pager, passing the same JSON to both fragments. An NXRefreshUserInfo event on
 * the EventBus reloads the data, and registration is released in onDestroy.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.animation.ArgbEvaluator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.bean.NXMeLocation
import com.minebex.jiu_minebex.bean.UserInfoBean
import com.minebex.jiu_minebex.event.NXRefreshUserInfo
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXFragmentAapter
import com.minebex.jiu_minebex.ui.lightwound.me.NXChangeBusinessInfo
import com.minebex.jiu_minebex.ui.me.mine.PersonalHomeActivity
import com.minebex.jiu_minebex.ui.msg.HxEaseuiHelper
import com.minebex.jiu_minebex.ui.msg.NXChatActivity
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXStatusBar
import com.minebex.jiu_minebex.weiget.NXLoginPopu
import com.hyphenate.easeui.utils.ToastUtil

import kotlinx.android.synthetic.main.nxbusinessinfodestail.*

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.simple.nx.lib.tools.SharedPreferencesUtils

/**
 * 个人商家
 */
class NXBusinessInfoDestail : NXBaseActivity(), AppBarLayout.OnOffsetChangedListener {
    /**
     * Fades the top bar and title in as the header collapses. AppBarLayout reports verticalOffset
     * from 0 (expanded) down to -totalScrollRange (collapsed), so both ratios below run from 0 to
     * 1 in magnitude.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val totalScrollRange = appBarLayout!!.getTotalScrollRange()
        // Alpha for the white top bar. With a range of 300 and an offset of -150 this gives 127.5,
        // which becomes 127 after toInt. Fully collapsed gives 255, which is opaque white.
        val int = Math.abs(255.0f / totalScrollRange * verticalOffset)
        // The same fraction (0.5 in the example above) blends the title colour from transparent
        // toward opaque #FF4A4A4A, so the dark title appears as the white bar does.
        val pxColor = ArgbEvaluator()
            .evaluate(
                Math.abs(1.0f / totalScrollRange * verticalOffset),
                resources.getColor(R.color.transparent),
                Color.parseColor("#FF4A4A4A")
            ) as Int
        top.setBackgroundColor(
            Color.argb(
                int.toInt(),
                255,
                255,
                255
            )
        )
        names.setTextColor(pxColor)
    }


    /**
     * Loads profile data and rebuilds the page from it. It is called on create, on pull-to-refresh
     * and on refresh events, so every step below must be safe to repeat.
     */
    private fun queryUserInfo() {
        showProgressDialog()
        val params = RequestParams()
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        // The stored location is JSON and may parse to null, so the latitude and longitude below
        // are read with safe calls.
        val nxMeLocation = GsonUtil.jsonToBean(
            NXSharedPreferencesUntilTools.getLocation(),
            NXMeLocation::class.java
        )
        val url: String
        // When "other" is true, the page shows the user whose uid is in the "id" extra, and the
        // location is sent along with it.
        if (intent.getBooleanExtra("other", false)) {
            params.put("uid", intent.getStringExtra("id"))
            params.put("latitude", nxMeLocation?.lat)
            params.put("longitude", nxMeLocation?.lon)
            url = "https://api.app-server.example/jwlcWeb/queryRiInfo"
        } else {
            params.put("uid", NXSharedPreferencesUntilTools.getUid())
            // For the user's own page the role type selects the endpoint. Only role "2001" sends a
            // location.
            when (NXSharedPreferencesUntilTools.getRoleType()) {
                "2000" -> {
                    url = "https://api.app-server.example/jwlcWeb/university/queryUniversityMyInfo"
                }
                "2001" -> {
                    params.put("latitude", nxMeLocation?.lat)
                    params.put("longitude", nxMeLocation?.lon)
                    url = "https://api.app-server.example/jwlcWeb/queryUserRiInfo"
                }
                else -> {
                    url = ""
                }
            }
        }
        // Shows a progress dialog before the call; onFinish hides it again.
        AsynHttpTools.httpPostMethodByParams(url, params, object : TextHttpResponseHandler() {
            override fun onStart() {
                super.onStart()
            }

            // The loopj handler calls onFinish after either onSuccess or onFailure, so the dialog
            // and the refresh spinner stop on both paths. The null check guards the synthetic view
            // lookup.
            override fun onFinish() {
                super.onFinish()
                dissProgressDialog()
                if (refresh != null) {
                    refresh.finishRefresh()
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseString: String?,
                throwable: Throwable?
            ) {
                HttpStatus.errorHttp(this@NXBusinessInfoDestail)
            }

            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>?,
                responseString: String?
            ) {
                NXLog.info("个人商家信息" + responseString)
                // The server signals success with status "1001", which is trimmed before
                // comparing. Any other status falls through to showing the server's message.
                val jsonObject = JSONObject(responseString)
                val status = jsonObject.getString("status")
                if (status.trim() == "1001") {
                    val dates = jsonObject.getJSONObject("dates")
                    // With no "info" object it shows a toast and returns before caching or
                    // touching the UI. The tabs and pager then keep whatever state they had.
                    if (dates.isNull("info")) {
                        ToastUtil.showToast(this@NXBusinessInfoDestail, "数据为空")
                        return
                    }
                    // The raw response is cached under PersonalHomeActivity.USERINFO. The parsed
                    // info is also stored through setUserInfo, on both the own-page and other-user
                    // paths.
                    SharedPreferencesUtils.init(this@NXBusinessInfoDestail)
                        .put(PersonalHomeActivity.USERINFO, responseString)

                    val userInfoBean =
                        GsonUtil.jsonToBean(responseString, UserInfoBean::class.java)
                    val info = userInfoBean.dates.info
                    NXSharedPreferencesUntilTools.setUserInfo(info)

                    // A second parse supplies the header fields. These are only written when info
                    // is non-null.
                    val userInfoBean2 =
                        GsonUtil.jsonToBean(responseString, UserInfoBean::class.java)
                    val info2 = userInfoBean2.dates.info

                    if (info2 != null){
                        name.text = info2.corporateName
                        names.text = info2.corporateName
                        // A realNameStaue of 0 hides the verified badge. INVISIBLE keeps its
                        // space, so the layout does not shift.
                        if (info2.realNameStaue == 0) {
                            yijingrenz.visibility = View.INVISIBLE
                        } else {
                            yijingrenz.visibility = View.VISIBLE
                        }
                        time.text = "最近登录时间：" + info2.userActiveTime
                        usetga.text = info2.userTagsText
                    }

                    // On any tab change, both buttons are reset to normal weight, then the checked
                    // one is bolded and the pager scrolls smoothly to the matching page (0 or 1).
                    rg_title.setOnCheckedChangeListener(object :
                        RadioGroup.OnCheckedChangeListener {
                        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                            val rb_1 = findViewById<RadioButton>(R.id.rb_title_select)
                            rb_1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                            val rb_2 = findViewById<RadioButton>(R.id.rb_title_select2)
                            rb_2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                            when (checkedId) {
                                R.id.rb_title_select -> {
                                    val rb_select = findViewById<RadioButton>(R.id.rb_title_select)
                                    rb_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                                    viewpager.setCurrentItem(0, true)
                                }
                                R.id.rb_title_select2 -> {
                                    val rb_select2 =
                                        findViewById<RadioButton>(R.id.rb_title_select2)
                                    rb_select2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                                    viewpager.setCurrentItem(1, true)
                                }
                            }
                        }
                    })
                    // For another user's page the button opens a chat. For the user's own page it
                    // opens the edit screen.
                    if (intent.getBooleanExtra("other", false)){
                        bottom_btu.setText("立即沟通")
                        bottom_btu.setOnClickListener {
                            if (NXSharedPreferencesUntilTools.isLogin()) {
                                // Compares the stored uid, trimmed, with the profile's uid as a
                                // string, so a user cannot open a chat with themselves.
                                if (NXSharedPreferencesUntilTools.getUid().trim() == info.uid.toString()) {
                                    ToastUtil.showToast(this@NXBusinessInfoDestail, "自己和自己不能聊天沟通.")
                                } else {
                                    //设置用户昵称和头像
                                    HxEaseuiHelper.initUserInfos(this@NXBusinessInfoDestail, info.uid, info.headPortrait, info.userNickname)
                                    // The chat screen receives the profile uid as "userId",
                                    // chatType 1 and the nickname as "name".
                                    startActivity(
                                        Intent(
                                            this@NXBusinessInfoDestail,
                                            NXChatActivity::class.java
                                        ).putExtra(
                                            "userId",
                                            info.uid
                                        )
                                            .putExtra(
                                                "chatType",
                                                1
                                            )
                                            .putExtra("name", info.userNickname)
                                    )
                                }
                            } else {
                                // If the user is not logged in, a login popup anchored on the
                                // refresh view is shown. Its callback repeats the same self-chat
                                // check and chat launch once login completes.
                                NXLoginPopu(
                                    this@NXBusinessInfoDestail,
                                    {
                                        if (NXSharedPreferencesUntilTools.getUid().trim() == info.uid.toString()) {
                                            ToastUtil.showToast(this@NXBusinessInfoDestail, "自己和自己不能聊天沟通.")
                                        } else {
                                            //设置用户昵称和头像
                                            HxEaseuiHelper.initUserInfos(this@NXBusinessInfoDestail, info.uid, info.headPortrait, info.userNickname)
                                            startActivity(
                                                Intent(
                                                    this@NXBusinessInfoDestail,
                                                    NXChatActivity::class.java
                                                ).putExtra(
                                                    "userId",
                                                    info.uid
                                                )
                                                    .putExtra(
                                                        "chatType",
                                                        1
                                                    )
                                                    .putExtra("name", info.userNickname)
                                            )
                                        }
                                    }
                                ).showLoginPop(this@NXBusinessInfoDestail, refresh)
                            }
                        }
                    }else{
                        bottom_btu.setText("去修改")
                        bottom_btu.setOnClickListener {
                            startActivity(Intent(this@NXBusinessInfoDestail, NXChangeBusinessInfo::class.java))
                        }
                    }
                    // The listener is installed before this check, so checking the first tab runs
                    // it.
                    rg_title.check(R.id.rb_title_select)
                    // RadioGroup.check does nothing when the id is already checked, which happens
                    // on a refresh. The first tab is therefore bolded directly as well.
                    val rb_title_select = findViewById<RadioButton>(R.id.rb_title_select)
                    rb_title_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))

                    //内容逻辑
                    val qyInfoFrag = NXQYInfoFrag()
                    // Both fragments get the full raw response under "result" and read their own
                    // parts from it.
                    val bundle = Bundle()
                    bundle.putString("result", responseString)
                    qyInfoFrag.arguments = bundle

                    val personProjectFrag = PersonProjectFrag()
                    val bundle2 = Bundle()
                    bundle2.putString("result", responseString)
                    personProjectFrag.arguments = bundle2

                    // Each successful load installs a new adapter with new fragment instances,
                    // replacing the previous pair.
                    viewpager.adapter = NXFragmentAapter(
                        supportFragmentManager,
                        arrayListOf<Fragment>(qyInfoFrag, personProjectFrag)
                    )
                    viewpager.setScroll(true)
                    // Existing page listeners are cleared first, so repeated loads do not stack
                    // duplicate listeners.
                    viewpager.clearOnPageChangeListeners()
                    viewpager.addOnPageChangeListener(object :
                        ViewPager.OnPageChangeListener {

                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }

                        // Keeps the radio group in step with swipes: page 0 selects the first tab
                        // and any other page selects the second. Checking the tab also runs the
                        // group listener, which sets the bold style.
                        override fun onPageSelected(position: Int) {
                            if (position == 0){
                                rg_title.check(R.id.rb_title_select)
                                rb_title_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                            }else{
                                rg_title.check(R.id.rb_title_select2)
                                rb_title_select2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                            }
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                        }

                    })
                } else {
                    // The "" + prefix turns a server message into a string for the toast.
                    Toast.makeText(
                        this@NXBusinessInfoDestail,
                        "" + jsonObject.getString("message"),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * Delivered on the main thread, so queryUserInfo can touch views. It reloads only when a login
     * is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUserInfo(nx: NXRefreshUserInfo) {
        if (NXSharedPreferencesUntilTools.isLogin()) {
            queryUserInfo()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nxbusinessinfodestail)
        // Registered here so refresh events reach this screen. It is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
        goback.setOnClickListener { finish() }
        //  状态栏透明和间距处理
        NXStatusBar.setStatusBarFull(this)
        // The status bar is drawn over full-screen content, so the two spacer views below are
        // sized to its height to push the header content beneath it.
        NXStatusBar.setStatusBarLightMode(this)
        status_height2.layoutParams.height = getStatusBarHeight()
        status_height.layoutParams.height = getStatusBarHeight()

        // Drives the fade in onOffsetChanged.
        appbar_layout.addOnOffsetChangedListener(this)
        // Pull-to-refresh reloads through the same path. onFinish stops the spinner.
        refresh.setOnRefreshListener {
            queryUserInfo()
        }
        queryUserInfo()
        more.setOnClickListener {

        }
    }

    override fun onDestroy() {
        // Unregisters before the activity is torn down, so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }



}
