/*
 * Shows a user profile screen with a collapsing header and two swipeable pages. onCreate registers
 * for EventBus, sizes the status-bar spacers, hooks the app bar offset and posts a profile query.
 * The query's URL and uid depend on the "other" intent extra and the stored role type. A "1001"
 * reply is cached, parsed into UserInfoBean and used to fill the header, wire the bottom button,
 * and build a pager whose pages get the raw response. An NXRefreshUserInfo event re-runs the
 * query, so the success path has to cope with running more than once.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.bean.UserInfoBean
import com.minebex.jiu_minebex.event.NXRefreshUserInfo
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXFragmentAapter
import com.minebex.jiu_minebex.ui.lightwound.me.NXChangePersonInfo
import com.minebex.jiu_minebex.ui.me.mine.PersonalHomeActivity
import com.minebex.jiu_minebex.ui.msg.HxEaseuiHelper
import com.minebex.jiu_minebex.ui.msg.NXChatActivity
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXStatusBar
import com.minebex.jiu_minebex.weiget.NXLoginPopu

import kotlinx.android.synthetic.main.personal_info.*

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.simple.nx.lib.tools.SharedPreferencesUtils

/**
 * Activity that also listens to its own AppBarLayout, so the top bar and title fade in as the
 * header collapses.
 */
class NXPersonalInfoDestail : NXBaseActivity(), AppBarLayout.OnOffsetChangedListener {
    /**
     * AppBarLayout 滑动监听
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // 系数 ＝ 滑动距离／AppBarLayout可滑动总距离
        val totalScrollRange = appBarLayout!!.totalScrollRange
        // verticalOffset runs from 0 when fully expanded to -totalScrollRange when fully
        // collapsed. With a range of 200 and an offset of -100, alpha is 127 and fraction is 0.5,
        // so the bar is half-opaque white and the title color sits halfway from transparent to
        // dark grey.
        val evaluator = ArgbEvaluator()
        val alpha = Math.abs(255f / totalScrollRange * verticalOffset).toInt()
        val fraction = Math.abs(1f / totalScrollRange * verticalOffset)
        val intColorEvaluator = evaluator.evaluate(fraction, resources.getColor(R.color.transparent), Color.parseColor("#FF4A4A4A"))
        top.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
        names.setTextColor(intColorEvaluator as Int)
    }

    /**
     * Holds the pager listener added by the latest successful query, so a repeated query can
     * remove it before adding a new one.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_info)
        // Registered before the first query so refresh events posted while this screen is alive
        // are delivered; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        NXStatusBar.setStatusBarFull(this)
        goback.setOnClickListener {
            finish()
        }
        NXStatusBar.setStatusBarLightMode(this)
        // The status bar is set to full screen, so content draws under it; both spacer views are
        // given the status bar height to push the header and the top bar below it.
        val rootParams = status_height2.layoutParams
        rootParams.height = getStatusBarHeight()
        val rootParams1 = status_height.layoutParams
        rootParams1.height = getStatusBarHeight()
        appbar_layout.addOnOffsetChangedListener(this)
        queryUserInfo()
    }

    private fun queryUserInfo() {
        showProgressDialog()
        val qbUrl: String
        val params = RequestParams()
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        // With "other" set, the profile shown is the one whose uid came in the "id" extra;
        // otherwise it is the logged-in user's own profile.
        if (intent.getBooleanExtra("other", false)) {
            qbUrl = "https://api.example/jwlcWeb/university/queryUniversityOtherInfo"
            params.put("uid", intent.getStringExtra("id"))

        } else {
            params.put("uid", NXSharedPreferencesUntilTools.getUid())
            // Role "2000" and "2001" pick different own-profile endpoints; any other role leaves
            // the URL empty and the request is still posted.
            qbUrl = when (NXSharedPreferencesUntilTools.getRoleType()) {
                "2000" -> {
                    "https://api.example/jwlcWeb/university/queryUniversityMyInfo"
                }
                "2001" -> {
                    "https://api.example/jwlcWeb/queryUserRiInfo"
                }
                else -> ""
            }
        }

        // The loopj handler calls onSuccess or onFailure, then onFinish in every case, which is
        // where the progress dialog is closed.
        AsynHttpTools.httpPostMethodByParams(qbUrl, params, object : TextHttpResponseHandler() {
            override fun onStart() {

                super.onStart()
            }

            @SuppressLint("SetTextI18n")
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: String?) {
                val resultJson = JSONObject(response)
                val status = resultJson.getString("status")
                // Only status "1001" is treated as success; any other status shows the server's
                // message in a toast.
                if (status.trim() == "1001") {

                    // The raw response is stored under PersonalHomeActivity.USERINFO so other
                    // screens can read it without a new request.
                    SharedPreferencesUtils.init(this@NXPersonalInfoDestail).put(PersonalHomeActivity.USERINFO, response)
                    val info = (GsonUtil.jsonToBean(response, UserInfoBean::class.java) as UserInfoBean).dates.info
                    NXSharedPreferencesUntilTools.setUserInfo(info)
                    // picutre is parsed from the same response as info, so both hold the same user
                    // data.
                    val picutre = (GsonUtil.jsonToBean(response, UserInfoBean::class.java) as UserInfoBean).dates.info
                    Glide.with(this@NXPersonalInfoDestail).load(picutre.headPortrait).into(header)
                    // The avatar is loaded again into the same header view with a placeholder
                    // chosen by sex: 0 uses icon_head_default, any other value uses
                    // nx_head_default_wumen. Both fall back to icon_head_default on error.
                    if (info.sex == 0) {
                        Glide.with(this@NXPersonalInfoDestail)
                                .asBitmap()
                                .load(picutre.headPortrait)
                                .apply(
                                        RequestOptions()
                                                .placeholder(R.mipmap.icon_head_default)
                                                .error(R.mipmap.icon_head_default)
                                )
                                .into(header)
                    } else {
                        Glide.with(this@NXPersonalInfoDestail)
                                .asBitmap()
                                .load(picutre.headPortrait)
                                .apply(
                                        RequestOptions()
                                                .placeholder(R.mipmap.nx_head_default_wumen)
                                                .error(R.mipmap.icon_head_default)
                                )
                                .into(header)
                    }

                    // INVISIBLE rather than GONE keeps the badge's space, so the layout around it
                    // does not shift between members and non-members.
                    if (picutre.memberLevel == 0) {
                        huiyuan.visibility = View.INVISIBLE
                    } else {
                        huiyuan.visibility = View.VISIBLE
                    }
                    name.text = picutre.userNickname
                    names.text = picutre.userNickname

                    // realNameStaue 0 hides the verified badge; any other value shows it.
                    if (picutre.realNameStaue == 0) {
                        yijingrenz.visibility = View.INVISIBLE
                    } else {
                        yijingrenz.visibility = View.VISIBLE
                    }

                    time.text = "最近登录时间：" + picutre.userActiveTime
                    type_tag.text = picutre.userTagsText
                    // Another user's profile gets a chat button, and the user's own profile gets
                    // an edit button.
                    if (intent.getBooleanExtra("other", false)) {
                        //立即沟通
                        bottom_btu.text = "立即沟通"
                        bottom_btu.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (NXSharedPreferencesUntilTools.isLogin()) {
                                    // The stored uid is trimmed and compared with info.uid as
                                    // text. A match means the viewer is looking at their own
                                    // profile, so a toast refuses the chat.
                                    if (NXSharedPreferencesUntilTools.getUid().trim() == info.uid.toString()) {
                                        ToastUtil.showToast(this@NXPersonalInfoDestail, "自己和自己不能聊天沟通.")
                                    } else {
                                        // The peer's uid, avatar and nickname are handed to
                                        // HxEaseuiHelper first, then the chat screen opens with
                                        // chatType 1.
                                        HxEaseuiHelper.initUserInfos(this@NXPersonalInfoDestail, info.uid, info.headPortrait, info.userNickname)
                                        startActivity(Intent(this@NXPersonalInfoDestail, NXChatActivity::class.java)
                                                .putExtra("userId", info.uid)
                                                .putExtra("chatType", 1)
                                                .putExtra("name", info.userNickname)
                                        )
                                    }

                                } else {
                                    // When not logged in, a login popup is shown over the refresh
                                    // view; the lambda passed to it repeats the same self-check
                                    // and chat launch.
                                    NXLoginPopu(this@NXPersonalInfoDestail, {
                                        if (NXSharedPreferencesUntilTools.getUid().trim() == info.uid.toString()) {
                                            ToastUtil.showToast(this@NXPersonalInfoDestail, "自己和自己不能聊天沟通.")
                                        } else {
                                            HxEaseuiHelper.initUserInfos(this@NXPersonalInfoDestail, info.uid, info.headPortrait, info.userNickname)
                                            startActivity(Intent(this@NXPersonalInfoDestail, NXChatActivity::class.java)
                                                    .putExtra("userId", info.uid)
                                                    .putExtra("chatType", 1)
                                                    .putExtra("name", info.userNickname)
                                            )
                                        }

                                    }).showLoginPop(this@NXPersonalInfoDestail, refresh)
                                }

                            }
                        })
                    } else {
                        // Opens the edit screen for the user's own profile.
                        bottom_btu.text = "去修改"
                        bottom_btu.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                startActivity(Intent(this@NXPersonalInfoDestail, NXChangePersonInfo::class.java))
                            }
                        })
                    }


                    // Both tabs are reset to normal weight first, so only the checked one ends up
                    // bold. Tab ids map to pager pages 0 and 1.
                    rg_title.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                            rb_title_select.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            rb_title_select2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                            when (checkedId) {
                                R.id.rb_title_select -> {
                                    rb_title_select.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                    viewpager.setCurrentItem(0, true)
                                }
                                R.id.rb_title_select2 -> {
                                    rb_title_select2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                    viewpager.setCurrentItem(1, true)
                                }
                            }
                        }

                    })
                    // Checking the first tab fires the listener above, which bolds it and selects
                    // page 0.
                    rg_title.check(R.id.rb_title_select)
                    rb_title_select.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                    val personInfoFrag = PersonInfoFrag()
                    val personProjectFrag = PersonProjectFrag()
                    // Each fragment gets its own Bundle carrying the full response. The project
                    // page also gets "person" true, and the fresh Bundle keeps that flag out of
                    // the info page's arguments.
                    var bundles = Bundle()
                    bundles.putString("result", response)
                    personInfoFrag.arguments = bundles
                    bundles = Bundle()
                    bundles.putString("result", response)
                    bundles.putBoolean("person", true)
                    personProjectFrag.arguments = bundles
                    // A new adapter is built on every successful query. Its fragment order must
                    // match the tab-to-page mapping in the radio listener.
                    viewpager.adapter = NXFragmentAapter(supportFragmentManager, arrayListOf(personInfoFrag, personProjectFrag))
                    viewpager.setScroll(true)
                    val listener = object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {

                        }

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                        }

                        // Keeps the tabs in step with swipes: page 0 checks the first tab, and any
                        // other page checks the second.
                        override fun onPageSelected(position: Int) {
                            if (position == 0) {
                                rg_title.check(R.id.rb_title_select)
                                rb_title_select.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            } else {
                                rg_title.check(R.id.rb_title_select2)
                                rb_title_select2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            }

                        }

                    }
                    // Without this removal, every refresh would add another listener, and each
                    // page change would run all of them.
                    pageChangeListener?.let { viewpager.removeOnPageChangeListener(it) }
                    pageChangeListener = listener
                    viewpager.addOnPageChangeListener(listener)
                } else {
                    val message = resultJson.getString("message")
                    Toast.makeText(this@NXPersonalInfoDestail, "" + message, Toast.LENGTH_SHORT).show()
                }
            }

            // Network or HTTP failures are handed to HttpStatus.errorHttp.
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, response: String?, e: Throwable?) = HttpStatus.errorHttp(this@NXPersonalInfoDestail)


            override fun onFinish() {
                super.onFinish()
                // Closes the dialog opened at the start of queryUserInfo, whether the request
                // succeeded or failed.
                dissProgressDialog()
                // refresh is nullable, so the pull-to-refresh is only finished when that view is
                // present.
                refresh?.finishRefresh()
            }

        })


    }

    /**
     * Runs on the main thread, because queryUserInfo shows a dialog and its callbacks update
     * views. A logged-out user gets no reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUserInfo(nx: NXRefreshUserInfo) {
        if (NXSharedPreferencesUntilTools.isLogin())
            queryUserInfo()

    }

    override fun onDestroy() {
        // Undoes the registration in onCreate, so EventBus stops delivering refresh events to this
        // finished activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


}
