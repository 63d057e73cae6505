/*
 * Shows the user's profile screen: a header with portrait, nickname, sex icon and membership and
 * real-name badges, plus rows that open other screens. Loading waits until the view exists and the
 * fragment has first become visible; initPrepare gates this. After that, queryUserInfo and getMenu
 * fetch profile and label data over HTTP, cache the raw responses in shared preferences and fill
 * the header. EventBus events for payment success, profile refresh and logout re-query or reset
 * the header. A result from the settings screen can rename, log out through exitUser or swap the
 * portrait.
 */
package com.minebex.jiu_minebex.ui.me.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.cyrerio.library.uitils.GlideUtils
import com.cyrerio.library.uitils.PermissionUtil
import com.tencent.android.tpush.XGPushManager
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.base.BaseFragment
import com.minebex.jiu_minebex.bean.NXMenuBean
import com.minebex.jiu_minebex.bean.UserInfoBean
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.event.NXBBSuccessPay
import com.minebex.jiu_minebex.event.NXLogotEvent
import com.minebex.jiu_minebex.event.NXRefreshUserInfo
import com.minebex.jiu_minebex.event.NXWXSuccessResult
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.ui.AboutAppActivity
import com.minebex.jiu_minebex.ui.guide.NXGuideFour
import com.minebex.jiu_minebex.ui.lightwound.MeLightCoundActivity
import com.minebex.jiu_minebex.ui.lightwound.NXBusinessInfoDestail
import com.minebex.jiu_minebex.ui.lightwound.NXPersonalInfoDestail
import com.minebex.jiu_minebex.ui.lightwound.me.NXChangeBusinessInfo
import com.minebex.jiu_minebex.ui.lightwound.me.NXChangePersonInfo
import com.minebex.jiu_minebex.ui.main.MainActivity
import com.minebex.jiu_minebex.ui.me.InvitingFriendsActivity
import com.minebex.jiu_minebex.ui.me.feedback.FeedbackActivity
import com.minebex.jiu_minebex.ui.me.melian.MyCoCreationCircleActivity
import com.minebex.jiu_minebex.ui.me.mine.card.MembershipCardActivity
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity
import com.minebex.jiu_minebex.ui.me.presenter.MePresenter
import com.minebex.jiu_minebex.ui.me.project.MeProjectListActivity
import com.minebex.jiu_minebex.ui.me.view.MeView
import com.minebex.jiu_minebex.utils.AppUtil
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXStatusBar
import com.minebex.jiu_minebex.utils.XGBindTools

import kotlinx.android.synthetic.main.home_me.*

import java.io.File

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.simple.nx.lib.tools.SharedPreferencesUtils

class AboutMeFragment : BaseFragment<MePresenter>(), MeView {

    /**
     * Progress dialog made in onFirstUserVisible; the onFinish handler of queryUserInfo dismisses
     * it, so the first load's spinner closes whether the request succeeds or fails.
     */
    var dialog: AlertDialog? = null

    /**
     * First half of a two-call handshake: the first initPrepare call only sets this, and the
     * second call does the first visible load.
     */
    private var isPrepared = false

    /**
     * Dialog made by progressDialogs and closed by dissProgressDialog; it is separate from dialog
     * above.
     */
    var progressDialog: AlertDialog? = null

    var baseHeight = 1920;

    var handler = Handler()

    override fun progressDialogs() {
        progressDialog = NXDialogUtil.progressDialog(activity);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun memberPaySuccess(event: NXBBSuccessPay) {
        queryUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun WXPaySuccesss(event: NXWXSuccessResult) {
        queryUserInfo()
    }


    /**
     * Skips the dismiss while the host activity is finishing, and when no dialog was ever made or
     * it is already hidden.
     */
    override fun dissProgressDialog() {
        if (!activity!!.isFinishing) {
            if (null != progressDialog) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }


    /**
     * Pairs with the register call in onCreateView, so a view recreated for the same instance does
     * not register twice; EventBus rejects a second register of one subscriber.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }


    /**
     * The refresh event is posted by exitUser after the chat logout succeeds, so the re-query runs
     * only while isLogin still reports a login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUserInfo(nx: NXRefreshUserInfo) {
        if (NXSharedPreferencesUntilTools.isLogin()) {
            queryUserInfo()
        }
    }


    /**
     * Registration happens here rather than in onCreate because it must mirror the unregister in
     * onDestroyView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.home_me, container, false)
    }

    /**
     * Prepares the static parts of the header; user data is filled in later by queryUserInfo.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NXStatusBar.setStatusBarLightMode(activity)

        shouseH_.initWithStringArray(R.array.storehouse);

        black_view.visibility = View.GONE

    }

    /**
     * Resets only the header views to their logged-out look; unlike exitUser it does not touch
     * stored login data, push binding or the network.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cancalLogin(event: NXLogotEvent) {
        ivPortrait.setImageResource(R.mipmap.nx_project_default)
        ivRealName.visibility = View.GONE
        huiyuan_renzheng.visibility = View.GONE
        tvNick.text = "登录/注册"
        ivSex.setImageResource(R.mipmap.man_sex)
    }


    /**
     * Logs out locally without waiting on the network. The push-token request's result is ignored,
     * local login data is cleared, the header goes back to the logged-out look, pull-to-refresh is
     * turned off and notifications are cancelled. The chat client is logged out only if it reports
     * an earlier login, and its success posts NXRefreshUserInfo.
     */
    fun exitUser() {
        XGBindTools.unBindXG(activity!!)
        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.getUid())
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        params.put("tsToken", "")
        AsynHttpTools.httpPostMethodByParams(
                "https://api.service.example/jwlcWeb/userPush/addUpdatePushToken",
                params,
                object : TextHttpResponseHandler() {
                    override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {

                    }

                    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {

                    }
                }
        )
        NXSharedPreferencesUntilTools.exitLogin()
        ivPortrait.setImageResource(R.mipmap.nx_project_default)
        ivRealName.visibility = View.GONE
        huiyuan_renzheng.visibility = View.GONE
        pullToRefresh.setEnableRefresh(false)
        tvNick.text = "登录/注册"
        ivSex.setImageResource(R.mipmap.man_sex)
        Toast.makeText(App.getInstance(), "退出成功", Toast.LENGTH_SHORT).show()
        XGPushManager.cancelAllNotifaction(activity);
        // A chat logout error is shown as a toast, but the local logout above has already happened
        // and stays in place.
        if (EMClient.getInstance().isLoggedInBefore) {
            EMClient.getInstance().logout(true,
                    object : EMCallBack {
                        override fun onError(code: Int, error: String?) {
                            ToastUtil.showToast(activity, error)
                        }

                        override fun onSuccess() {
                            NXLog.info("退出环信成功")
                            EventBus.getDefault().post(NXRefreshUserInfo(""))
                        }

                        override fun onProgress(progress: Int, status: String?) {

                        }

                    }
            )
        }
    }

    /**
     * Supplies one of the two initPrepare calls; the other comes from the first visible
     * setUserVisibleHint, whichever of them runs second.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPrepare()

        // A pull reloads the profile and menu only when both token and uid are non-blank after
        // trimming; otherwise the gesture does nothing.
        pullToRefresh.setOnRefreshListener {
            if (NXSharedPreferencesUntilTools.getUserToken()
                            .trim().isNotEmpty() && NXSharedPreferencesUntilTools.getUid().trim().isNotEmpty()
            ) {
                queryUserInfo()
                getMenu()
            }
        }
    }

    /**
     * The first visible call feeds initPrepare; later visible calls go to onUserVisible. The first
     * hidden call goes to onFirstUserInvisible and later ones to onUserInvisible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false
                initPrepare()
            } else {
                onUserVisible()
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false
                onFirstUserInvisible()
            } else {
                onUserInvisible()
            }
        }
    }

    /**
     * Example: if setUserVisibleHint(true) arrives before the view exists, that call only sets
     * isPrepared. onActivityCreated then calls again and loads. In the reverse order,
     * onActivityCreated sets the flag and the first visible hint loads. Synchronized so the check
     * and set are not interleaved.
     */
    @Synchronized
    fun initPrepare() {
        if (isPrepared) {
            onFirstUserVisible()
        } else {
            isPrepared = true
        }
    }


    /**
     * Shows AppUtil.packageName's result in the version field. When token and uid are both
     * non-blank, it enables refresh, makes the dialog that queryUserInfo later dismisses and
     * starts both loads; otherwise refresh stays off.
     */
    private fun onFirstUserVisible() {
        version_textview.text = AppUtil.packageName(activity)
        NXLog.info(NXSharedPreferencesUntilTools.getUid().trim())
        if (NXSharedPreferencesUntilTools.getUserToken()
                        .trim().isNotEmpty() && NXSharedPreferencesUntilTools.getUid().trim().isNotEmpty()
        ) {
            pullToRefresh.setEnableRefresh(true)
            dialog = NXDialogUtil.progressDialog(activity)
            queryUserInfo()
            getMenu()
        } else {
            pullToRefresh.setEnableRefresh(false)
        }
    }


    /**
     * Caches the raw menu response under NXPerfectingPersonalActivity.menu, then stores the parsed
     * dates list as label data; a failure leaves both caches as they were.
     */
    private fun getMenu() {

        AsynHttpTools.httpPostMethod("https://api.service.example/jwlcWeb/userInfo/queryUserClassificationAll",
                object : TextHttpResponseHandler() {

                    override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {

                    }

                    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                        NXLog.info(responseString)
                        SharedPreferencesUtils.init(activity).put(NXPerfectingPersonalActivity.menu, responseString)
                        val menuBean: NXMenuBean = GsonUtil.jsonToBean(responseString, NXMenuBean::class.java) as NXMenuBean
                        NXSharedPreferencesUntilTools.setLabelBean(menuBean.dates)
                    }

                    override fun onFinish() {
                        super.onFinish()

                    }
                }
        )

    }


    override fun createPresenter(): MePresenter? {
        return MePresenter(this, activity!!)
    }

    /**
     * Lets setUserVisibleHint send only the first visible call to initPrepare.
     */
    private var isFirstVisible = true

    /**
     * Lets setUserVisibleHint route the first hidden call to onFirstUserInvisible instead of
     * onUserInvisible.
     */
    private var isFirstInvisible = true

    override fun initCreate(view: View, savedInstanceState: Bundle?) {

    }

    fun onFirstUserInvisible() {

    }

    fun onUserInvisible() {

    }

    fun onUserVisible() {

    }

    /**
     * The first onResume is skipped, because the first visible state is already handled through
     * setUserVisibleHint and initPrepare.
     */
    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        if (userVisibleHint) {
            onUserVisible()
        }
    }

    override fun onPause() {
        super.onPause()
        if (userVisibleHint) {
            onUserInvisible()
        }
    }


    /**
     * The URL is chosen by the stored role type: "2000" uses the queryUniversityMyInfo endpoint
     * and "2001" uses queryUserRiInfo. Refresh is enabled up front, and onFinish, which loopj
     * calls after success or failure, ends the pull animation and closes the first-load dialog.
     */
    private fun queryUserInfo() {
        pullToRefresh.setEnableRefresh(true)
        NXLog.info("获取信息请求")
        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.getUid())
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        val roleType = NXSharedPreferencesUntilTools.getRoleType()
        val url = when (roleType) {
            "2000" ->
                "https://api.service.example/jwlcWeb/university/queryUniversityMyInfo"

            "2001" ->
                "https://api.service.example/jwlcWeb/queryUserRiInfo"
            else -> ""
        }
        AsynHttpTools.httpPostMethodByParams(
                url,
                params,
                object : TextHttpResponseHandler() {
                    override fun onFinish() {
                        super.onFinish()
                        NXLog.info("执行完成");
                        pullToRefresh?.finishRefresh();
                        if (null != dialog) {
                            if (dialog!!.isShowing) {
                                dialog!!.dismiss()
                            }
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                    }

                    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {

                        NXLog.info("获取用户信息" + responseString)
                        val jb = JSONObject(responseString)
                        val status = jb.getString("status")
                        // Only a trimmed status of "1001" updates anything. The raw response is
                        // cached under PersonalHomeActivity.USERINFO, and the parsed dates.info is
                        // stored as user info, header URL and nickname. Any other status shows the
                        // server's message as a toast.
                        if (status.trim() == "1001") {
                            SharedPreferencesUtils.init(activity).put(PersonalHomeActivity.USERINFO, responseString)

                            val bean = GsonUtil.jsonToBean(responseString, UserInfoBean::class.java).dates.info
                            NXSharedPreferencesUntilTools.setUserInfo(bean)

                            NXSharedPreferencesUntilTools.setHeaderUrl(bean.headPortrait)
                            NXSharedPreferencesUntilTools.setNickName(bean.userNickname)

                            // Only sex == 0 gets the male icon and placeholder. Every other value,
                            // including 1 and unknown codes, gets the female ones.
                            when {
                                bean.sex == 0 -> {
                                    ivSex.setImageResource(R.mipmap.man_sex)
                                    Glide.with(context!!).asBitmap().load(bean.headPortrait)
                                            .apply(RequestOptions().placeholder(R.mipmap.icon_head_default).error(R.mipmap.icon_head_default))
                                            .into(ivPortrait)

                                }
                                else -> {
                                    ivSex.setImageResource(R.mipmap.women_sex)
                                    Glide.with(context!!).asBitmap().load(bean.headPortrait)
                                            .apply(RequestOptions().placeholder(R.mipmap.nx_head_default_wumen).error(R.mipmap.nx_head_default_wumen))
                                            .into(ivPortrait)
                                }


                            }

                            // A memberLevel of 0 hides the membership badge, and any other value,
                            // even a negative one, shows it.
                            if (bean.memberLevel == 0) {
                                huiyuan_renzheng.visibility = View.GONE
                            } else {
                                huiyuan_renzheng.visibility = View.VISIBLE
                            }
                            // Returns false, so the long press is not reported as consumed; the
                            // viewer gets the current header URL, which this handler captures on
                            // each successful query.
                            ivPortrait.setOnLongClickListener {
                                CommonUtil.startPhotoActivity(activity, ivPortrait, arrayOf(bean.headPortrait))
                                false
                            }
                            when {
                                bean.realNameStaue == 1 -> {
                                    ivRealName.visibility = View.VISIBLE
                                }
                                else -> ivRealName.visibility = View.GONE
                            }
                            tvNick.text = bean.userNickname

                            // Replaces the login-only handler set in initListener, since a view
                            // holds one click listener. With empty trimmed tags it shows a
                            // role-specific prompt whose confirm opens the matching edit screen;
                            // otherwise it opens the role's detail screen. Roles other than "2000"
                            // and "2001" open nothing.
                            personalPage.setOnClickListener {
                                if (isLogin()) {
                                    if (TextUtils.isEmpty(bean.userTagsText.trim())) {
                                        val roleType = NXSharedPreferencesUntilTools.getRoleType()
                                        var content = ""
                                        when (roleType) {
                                            "2000" ->
                                                content = "为了更好地获得资源推荐，请填写 【学生信息】 相关资料！"
                                            "2001" ->
                                                content = "为了更好地获得资源推荐，请填写 【商家信息】 相关资料！"
                                        }

                                        NXDialogUtil.warnningNoUserDialog2(activity,
                                                content, object : NXDialogUtil.NXDialogEventClick {
                                            override fun sureOnClick(view: View?) {
                                                when (NXSharedPreferencesUntilTools.getRoleType()) {
                                                    "2000" -> {
                                                        startActivity(Intent(activity, NXChangePersonInfo::class.java))

                                                    }
                                                    "2001" -> {
                                                        startActivity(Intent(activity, NXChangeBusinessInfo::class.java))

                                                    }
                                                }
                                            }

                                            override fun canclOnClick(view: View?) {

                                            }

                                        })
                                    } else {
                                        when (NXSharedPreferencesUntilTools.getRoleType()) {
                                            "2000" -> {
                                                startActivity(Intent(activity, NXPersonalInfoDestail::class.java))

                                            }
                                            "2001" -> {
                                                startActivity(Intent(activity, NXBusinessInfoDestail::class.java))

                                            }
                                        }
                                    }

                                }
                            }
                        } else {
                            Toast.makeText(this@AboutMeFragment.activity, jb.getString("message") + "", Toast.LENGTH_SHORT).show()
                        }
                        NXLog.info(responseString)
                    }

                    override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                        NXLog.info("获取用户信息失败")
                        HttpStatus.errorHttp(activity)
                    }

                })
    }


    /**
     * Needs the host to be MainActivity, because the start and finish handlers cast to it to show
     * and hide its progress dialog. Status "1004" shows the fill-in-profile prompt, "1010" shows a
     * not-logged-in toast, and any other status opens the project list.
     */
    fun checkiSWritePersonalInfo() {
        val params = RequestParams()

        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        params.put("id", NXSharedPreferencesUntilTools.getUid())
        AsynHttpTools.httpPostMethodByParams(
                "https://api.service.example/jwlcWeb/userproject/queryprojectnum",
                params,
                object : TextHttpResponseHandler() {
                    override fun onFinish() {
                        super.onFinish()
                        (activity as MainActivity).dissProgressDialog()


                    }

                    override fun onStart() {
                        super.onStart()
                        (activity as MainActivity).showProgressDialog()
                    }

                    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {

                        NXLog.info(responseString)

                        val jb = JSONObject(responseString)
                        val status = jb.getString("status")

                        if (status.trim() == "1004") {

                            checkPersonalInfo();
                        } else {
                            if (jb.getString("status").trim() == "1010") {
                                Toast.makeText(this@AboutMeFragment.activity, "用户未登录", Toast.LENGTH_SHORT).show()
                            } else {
                                startActivity(Intent(context!!, MeProjectListActivity::class.java))
                            }
                        }
                    }

                    override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {

                        HttpStatus.errorHttp(activity)
                    }

                })
    }

    private fun getItemFriendsText(): SpannableStringBuilder {
        val span = SpannableStringBuilder(getString(R.string.Recommended_friends))
        span.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.text_hint)), 5, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val s = resources.getDimensionPixelSize(R.dimen.base13sp)
        span.setSpan(AbsoluteSizeSpan(s), 5, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * Handlers guarded by isLogin() act only when it returns true; the about, real-name icon,
     * contact and recommend rows act without that check.
     */
    override fun initListener() {

        personalPage.setOnClickListener {
            isLogin()
        }

        wodeqingchuang.setOnClickListener {
            if (isLogin()) {
                startActivity(Intent(activity, MeLightCoundActivity::class.java))
            }
        }
        huiyuan.setOnClickListener {
            if (isLogin()) {
                startActivity(Intent(activity, MembershipCardActivity::class.java))

            }
        }

        aboout.setOnClickListener {
            startActivity(Intent(activity, AboutAppActivity::class.java))

        }
        ivRealName.setOnClickListener {
            startActivity(Intent(activity, NXGuideFour::class.java))

        }
        settings.setOnClickListener {
            if (isLogin()) {
                startActivityForResult(Intent(activity, SettingsActivity::class.java), settingCode)

            }
        }
        renzhengbtn.setOnClickListener {
            if (isLogin()) {
                startActivity(Intent(activity, RealNameAuthenticationActivity::class.java))
            }
        }

        melianchuang.setOnClickListener {
            if (isLogin()) {
                startActivity(Intent(activity, MyCoCreationCircleActivity::class.java))
            }
        }

        tvNick.setOnClickListener {
            isLogin()
        }

        // The dialog's confirm button hands the number to CommonUtil.diallPhone after dismissing;
        // cancel only dismisses.
        contack_customer.setOnClickListener {
            val number = "400 000 0000"
            val dialog = AlertDialog.Builder(activity!!)
            dialog.setMessage("客服电话：$number")
            dialog.setTitle("联系客服")
            dialog.setNegativeButton("取消", { di, i -> di.dismiss() })
            dialog.setPositiveButton("拨打", { di, i ->
                di.dismiss()
                CommonUtil.diallPhone(activity!!, "4000000000")
            })
            dialog.create().show()
        }

        feedback.setOnClickListener {
            if (isLogin()) {
                startActivity(Intent(activity, FeedbackActivity::class.java))
            }
        }

        RecommendedFriends.setOnClickListener {
            startActivity(Intent(context!!, InvitingFriendsActivity::class.java));
        }

        // The photo-choice popup, anchored to meRoot, opens only when
        // PermissionUtil.checkPermission(activity, 14) returns false.
        ivPortrait.setOnClickListener {
            if (isLogin()) {

                if (!PermissionUtil.checkPermission(activity!!, 14)) {
                    presenter.choicePhoto.showPopup(meRoot)
                }
            }
        }
        nickBtn.setOnClickListener {
            if (isLogin()) {
                presenter.updateNickShow()
            }
        }


    }

    /**
     * Request code that links startActivityForResult in initListener to the branch in
     * onActivityResult.
     */
    companion object {
        var settingCode = 178
    }

    /**
     * Compares status to "1001" exactly, without trimming. On a match it shows the message and
     * re-queries the profile so the header reflects the unbinding; any other status only shows the
     * message.
     */
    fun unBindWeiXin() {
        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.getUid());
        params.put("token", NXSharedPreferencesUntilTools.getUserToken());
        AsynHttpTools.httpPostMethodByParams("https://api.service.example/jwlcWeb/jwlc/untiedWeChat", params,
                object : TextHttpResponseHandler() {
                    override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {

                    }

                    override fun onFinish() {
                        super.onFinish()
                    }

                    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                        val json = JSONObject(responseString)
                        if (json.getString("status") == "1001") {

                            ToastUtil.showToast(activity, json.getString("message"))
                            queryUserInfo()
                        } else {
                            ToastUtil.showToast(activity, json.getString("message"))
                        }

                        NXLog.info("解除绑定result" + responseString)

                    }
                }
        )
    }

    /**
     * The presenter sees every result first, so photo-picking results reach it. A settings result
     * with RESULT_OK must carry data, which is dereferenced. Its "type" extra picks the branch:
     * "name" sets the nickname, "exit" runs exitUser and "header" reloads the portrait; any other
     * value is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
        if (settingCode == requestCode && resultCode == Activity.RESULT_OK) {
            when (data!!.getStringExtra("type")) {
                "name" -> {
                    tvNick.text = data.getStringExtra("name")
                }
                "exit" -> exitUser()

                "header" -> {
                    // The sex of the stored user info picks the icon and placeholder, 0 giving the
                    // male pair, as in queryUserInfo; this requires user info to have been stored
                    // by an earlier successful query.
                    if (NXSharedPreferencesUntilTools.getUserInfo()!!.sex == 0) {
                        ivSex.setImageResource(R.mipmap.man_sex)
                        Glide.with(context!!).asBitmap().load(data.getStringExtra("head"))
                                .apply(RequestOptions().placeholder(R.mipmap.icon_head_default).error(R.mipmap.icon_head_default))
                                .into(ivPortrait)

                    } else {
                        ivSex.setImageResource(R.mipmap.women_sex)
                        Glide.with(context!!).asBitmap().load(data.getStringExtra("head"))
                                .apply(RequestOptions().placeholder(R.mipmap.nx_head_default_wumen).error(R.mipmap.nx_head_default_wumen))
                                .into(ivPortrait)
                    }
                }

            }
        }

    }

    /**
     * The dialog is created before the buttons are wired so both handlers can dismiss that
     * instance; confirm also opens NXPerfectingPersonalActivity.
     */
    fun checkPersonalInfo() {
        val build = AlertDialog.Builder(activity!!, R.style.custom_dialog2);
        val inflate = LayoutInflater.from(activity).inflate(R.layout.nx_report_check, null);
        (inflate.findViewById(R.id.title) as TextView).setText("您还没有填写个人资料\n无法发布项目哦");
        inflate.findViewById<Button>(R.id.sure_btn).setText("去完善个人资料");
        inflate.findViewById<Button>(R.id.cancel_btn).setText("取消");
        build.setView(inflate);
        val show = build.create();
        inflate.findViewById<Button>(R.id.cancel_btn).setOnClickListener {
            show.dismiss();
        }
        inflate.findViewById<Button>(R.id.sure_btn).setOnClickListener {
            show.dismiss();
            startActivity(Intent(activity, NXPerfectingPersonalActivity::class.java))
        }
        show.show();
    }

    /**
     * Presenter callback after a portrait upload; it shows the local file as a circle without
     * waiting for a profile re-query.
     */
    override fun updateHeaderSuccess(file: File) {
        GlideUtils.displayCircleImage(ivPortrait, file)
    }

    override fun updateNickSuccess(input: CharSequence) {
        tvNick.text = input
    }

    /**
     * Fills the portrait and nickname from stored user info; when none is stored, the header is
     * left unchanged.
     */
    override fun queryUserInfoSuccess() {
        val userInfo = NXSharedPreferencesUntilTools.getUserInfo()
        if (userInfo != null) {
            GlideUtils.displayCircleImage(ivPortrait, userInfo.headPortrait)
            tvNick.text = userInfo.userNickname
        }
    }

}
