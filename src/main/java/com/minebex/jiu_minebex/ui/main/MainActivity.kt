package com.minebex.jiu_minebex.ui.main

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hyphenate.EMCallBack
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMError
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.utils.ToastUtil
import com.hyphenate.util.NetUtils
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.cyrerio.library.AppManager
import com.cyrerio.library.widget.Views
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.handler.UMWXHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.base.NXZBaseActivity
import com.minebex.jiu_minebex.bean.NXArraveNoticeEvent
import com.minebex.jiu_minebex.bean.NXFirstOpenBean
import com.minebex.jiu_minebex.bean.NXMeLocation
import com.minebex.jiu_minebex.bean.NXMsgALLNumBean
import com.minebex.jiu_minebex.bean.NXMsgBean
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.event.ForgetPwdEvent
import com.minebex.jiu_minebex.event.NXLogotEvent
import com.minebex.jiu_minebex.event.NXLoolProjectEvent
import com.minebex.jiu_minebex.event.NXRefreshConversionMsg
import com.minebex.jiu_minebex.event.NXRefreshUserInfo
import com.minebex.jiu_minebex.event.NXSeeMoreParnter
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_map.NXMapLocation
import com.minebex.jiu_minebex.nx_view.NoScrollViewPager
import com.minebex.jiu_minebex.ui.guide.NXRoleGuideOne
import com.minebex.jiu_minebex.ui.main.presenter.MainPresenter
import com.minebex.jiu_minebex.ui.main.view.MainView
import com.minebex.jiu_minebex.ui.msg.HMSPushHelper
import com.minebex.jiu_minebex.ui.msg.HxEaseuiHelper
import com.minebex.jiu_minebex.ui.nxbase.SplashActivity
import com.minebex.jiu_minebex.ui.update.NXUpdateAppDialog
import com.minebex.jiu_minebex.utils.AppUtil
import com.minebex.jiu_minebex.utils.BottomNavigationViewHelper
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXStatusBar
import com.minebex.jiu_minebex.utils.ScreenUtil
import com.minebex.jiu_minebex.utils.XGBindTools
import com.minebex.jiu_minebex.weiget.CourseNotification
import com.minebex.jiu_minebex.weiget.popup.LoginPop
import com.minebex.jiu_minebex.weiget.popup.RegisterPop
import kotlinx.android.synthetic.main.activity_main.*
import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.simple.nx.lib.tools.SharedPreferencesUtils
import java.io.File

class MainActivity : NXZBaseActivity<MainPresenter>(), MainView {
    private var loginPop: LoginPop? = null
    var registerPop: RegisterPop? = null
    var progressDialog: AlertDialog? = null

    override fun loginFail(msg: String) {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("WrongConstant")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshProjectList(msg: NXSeeMoreParnter) {
        NXStatusBar.setStatusBarDarkMode(this)
        if (msg.type == 100) {
            viewpager.setCurrentItem(0, false)
        } else {
            viewpager.setCurrentItem(1, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        EventBus.getDefault().register(this)

        //实例化
        NXMapLocation(this) {
            if (it == null) return@NXMapLocation // a failed fix gives null
            NXLog.info("城市名称${it!!.city}:${it.cityCode}地区${it.district}${it.adCode}")
            SharedPreferencesUtils.init(this).put(SplashActivity.LOCATIONCITY, it.city)
            NXSharedPreferencesUntilTools.location =
                GsonUtil.objToJson(NXMeLocation(it.latitude, it.longitude, it.city))
        }.startLocation()
        badgeTextView = BottomNavigationViewHelper.setBottomNavigationView(
            navigation, 3, context
        )
        badgeTextView!!.visibility = View.GONE


        viewpager.setScroll(false)
        presenter.initFragmentAdapter(this, viewpager, navigation)
        initListener()
        EMClient.getInstance().addConnectionListener(MyConnectionListener())
        checkVersion()
        //首页
        viewpager.setCurrentItem(0)


        //通知栏跳转功能
        XGBindTools.JumpActivity(intent, this)


        if (!CourseNotification.isNotificationEnable(this)) {
            NXDialogUtil.WariningNotice(this, View.OnClickListener {
                CourseNotification.goToSet(this)
            })
        }
        if (NXSharedPreferencesUntilTools.isLogin && !NXSharedPreferencesUntilTools.getXGToken().trim().isEmpty()
        ) {
            XGBindTools.bindXG(this)
        }

        if (NXSharedPreferencesUntilTools.isLogin) {
            getData()
            checkUserInfo()


        }
        //第一次打开引导
        if (!NXSharedPreferencesUntilTools.useFirst) {
            one()

        }


    }

    var messageListener = object : EMMessageListener {
        override fun onMessageReceived(messages: MutableList<EMMessage>?) {
            for (message in messages!!) {
                HxEaseuiHelper.getInstance().notifier.vibrateAndPlayTone(message)

            }
            refreshUIWithMessage()
        }

        override fun onCmdMessageReceived(messages: MutableList<EMMessage>?) {
            refreshUIWithMessage()
        }

        override fun onMessageRead(messages: MutableList<EMMessage>?) {
        }

        override fun onMessageDelivered(messages: MutableList<EMMessage>?) {
        }

        override fun onMessageChanged(message: EMMessage?, change: Any?) {

        }

        override fun onMessageRecalled(messages: MutableList<EMMessage>?) {
            refreshUIWithMessage()
        }

    }

    /**
     * get unread message count
     */
    fun getUnreadMsgCountTotal(): Int {
        return EMClient.getInstance().chatManager().unreadMessageCount
    }

    @SuppressLint("WrongConstant")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onfreshMsg(bean: NXMsgALLNumBean) {
        NXLog.info("收到消息数字更新")
        val msg = getUnreadMsgCountTotal() + bean.totalMsg
        if (msg > 0) {
            badgeTextView!!.text = msg.toString()
            badgeTextView!!.visibility = View.VISIBLE
        } else {
            badgeTextView!!.visibility = View.GONE
        }
        HMBage.setHMBage(this, msg)
    }


    fun getData() {
        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        AsynHttpTools.httpPostMethodByParams(
            "https://api.app.example/jwlcWeb/userPush/queryUserMessage",
            params,
            object : TextHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>?,
                    responseString: String?
                ) {
                    NXLog.info("离线消息mainactivity" + responseString)
                    val status = JSONObject(responseString).getString("status")
                    if (status == "1011") {
                        return
                    }
                    val baseData =
                        GsonUtil.jsonToBean(
                            responseString,
                            NXMsgBean::class.java
                        ) as NXMsgBean
                    if (baseData.status == "1001") {
                        EventBus.getDefault().post(baseData)
                        val msg = getUnreadMsgCountTotal() + baseData.dates.totalNum
                        if (msg > 0) {
                            badgeTextView!!.text = msg.toString()
                            badgeTextView!!.visibility = View.VISIBLE
                        } else {
                            badgeTextView!!.visibility = View.GONE
                        }
                        HMBage.setHMBage(this@MainActivity, msg)
                    }

                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>?,
                    responseString: String?,
                    throwable: Throwable?
                ) {
                    throwable!!.printStackTrace()

                }

                override fun onFinish() {
                    super.onFinish()

                }
            })
    }

    override fun onResume() {
        super.onResume()
        updateUnreadLabel()
        EMClient.getInstance().chatManager().addMessageListener(messageListener)
    }

    override fun onPause() {
        super.onPause()
        EMClient.getInstance().chatManager().removeMessageListener(messageListener)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        XGBindTools.JumpActivity(intent!!, this)
    }


    /**
     * refresh UI on the UI thread
     */
    private fun refreshUIWithMessage() {
        runOnUiThread {
            // refresh unread count
            EventBus.getDefault().post(
                NXRefreshConversionMsg()
            )
            updateUnreadLabel()
        }
    }


    //收到通知后刷新未读数
    @SuppressLint("WrongConstant")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoticeArriveRefresh(event: NXArraveNoticeEvent) {
        updateUnreadLabel()
    }

    fun updateUnreadLabel() {

        val unreadMsgCountTotal = getUnreadMsgCountTotal()
        if (NXSharedPreferencesUntilTools.isLogin) {
            getData()
        }
        if (unreadMsgCountTotal > 0) {
            badgeTextView!!.text = unreadMsgCountTotal.toString()
            badgeTextView!!.visibility = View.VISIBLE
        } else {
            badgeTextView!!.visibility = View.GONE
        }
        HMBage.setHMBage(this@MainActivity, unreadMsgCountTotal)


    }

    var appUrl = ""
    @SuppressLint("WrongConstant")
    fun checkVersion(isShow: Boolean = false) {
        val params = RequestParams()
        params.put("type", 0)
        params.put("versionNumber", ScreenUtil.packageCode(this))
        AsynHttpTools.httpPostMethodByParams(
            "https://api.app.example/jwlcWeb/jwlc/checkVersion",
            params,
            object : TextHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>?,
                    responseString: String?
                ) {
                    NXLog.info(responseString)
                    if (isShow) {
                        dissProgressDialog()
                    }
                    try {
                        val obj = JSONObject(responseString)
                        val status = obj.getString("status")
                        if (status == "2000" || status == "2002" || status == "1012") {
                            val sdRoot = Environment.getExternalStorageDirectory()
                            val dirStr = sdRoot.absolutePath + "/jwlc/download"
                            val file = File(
                                dirStr,
                                System.currentTimeMillis().toString() + ".apk"
                            )
                            appUrl = file.absolutePath
                            NXUpdateAppDialog.showAppUpdateDialog(
                                this@MainActivity,

                                obj.getJSONObject("dates").getString("apkurl"),
                                obj.getJSONObject("dates").getString("updatedescription"),
                                appUrl
                            )
                        } else {
                            if (isShow) {
                                ToastUtil.showToast(this@MainActivity, "已经是最新版")
                            }

                        }
                    } catch (e: Exception) {
                        if (isShow) HttpStatus.errorHttp(this@MainActivity)
                    }
                }

                override fun onStart() {
                    super.onStart()
                    if (isShow) {
                        showProgressDialog()
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>?,
                    responseString: String?,
                    throwable: Throwable?
                ) {
                    if (isShow) {
                        dissProgressDialog()
                    }
                    if (isShow) {
                        HttpStatus.errorHttp(this@MainActivity)
                        NXLog.info("版本错误")
                    }

                }
            })
    }

    var badgeTextView: AppCompatTextView? = null


    @SuppressLint("WrongConstant")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun forgetPwd(event: ForgetPwdEvent) {

        Toast.makeText(App.getInstance(), "重置密码成功", Toast.LENGTH_SHORT).show()
        // 适配android M，沉浸式,去白字
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        NXStatusBar.setStatusBarLightMode(this)
        viewpager.setCurrentItem(3, false)
        android.os.Handler().postDelayed({
            nxShowLoginPop()
        }, 500)
    }

    //逛一逛
    @SuppressLint("WrongConstant")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun lookProject(nxLoolProjectEvent: NXLoolProjectEvent) {
        NXStatusBar.setStatusBarDarkMode(this)
        viewpager.setCurrentItem(0, false)
    }

    override fun registerSuccess() {
        registerPop!!.dismiss()
    }

    fun nxShowLoginPop() {
        showLoginPop()
    }

    fun showLoginPop() {
        if (registerPop != null && registerPop!!.isShowing) {
            return
        }
        if (loginPop != null && loginPop!!.isShowing) {
            return
        }
        loginPop = object : LoginPop(this@MainActivity) {
            override fun loginByPasswordClick(phonel: String?, password: String?) {
                presenter.loginByPasswordClick(phonel, password)
            }

            override fun loginClick(phonel: String?, code: String?) {
                presenter.loginClick(phonel, code)
            }

            override fun getAuthCode(phonel: String?) {
                presenter.getAuthCode(phonel, "2")
            }


        }
        loginPop!!.toLister = (object : Views.onItemClickPosListener {
            override fun onItemClickPos(position: Int) {
                if (position == 1) {
                    // 切换到注册弹窗
                    val activity = AppManager.currentActivity()
                    if (activity != null && activity is MainActivity) {
                        val pop = object : RegisterPop(this@MainActivity) {
                            override fun getAuthCode(phone: String?) {
                                presenter.getAuthCode(phone, "1")
                            }

                            override fun registerClick(
                                phone: String?,
                                code: String?,
                                passWord: String?,
                                invitaionCode: String
                            ) {
                                presenter.registerClick(phone, code, passWord, invitaionCode)
                            }
                        }
                        pop.toLister = (object : Views.onItemClickPosListener {
                            override fun onItemClickPos(pos: Int) {
                                if (pos == 1) {
                                    showLoginPop()
                                }
                            }
                        })
                        registerPop = pop
                        registerPop!!.showPopup(root)
                    }
                } else if (position == 2) {
                    // 微信登录：先清除授权，再获取用户信息
                    UMWXHandler().deleteAuth(object : UMAuthListener {
                        override fun onComplete(media: SHARE_MEDIA?, i: Int, map: MutableMap<String, String>?) {
                            val config = UMShareConfig()
                            config.isNeedAuthOnGetUserInfo = true
                            val api = UMShareAPI.get(this@MainActivity)
                            api.setShareConfig(config)
                            api.getPlatformInfo(this@MainActivity, SHARE_MEDIA.WEIXIN, presenter.authListener)
                        }

                        override fun onCancel(media: SHARE_MEDIA?, i: Int) {
                        }

                        override fun onError(media: SHARE_MEDIA?, i: Int, e: Throwable?) {
                        }

                        override fun onStart(media: SHARE_MEDIA?) {
                        }
                    })
                }
            }
        })
        loginPop!!.showPopup(root)
    }

    fun dissLoginPopo() {
        if (loginPop!!.isShowing) {
            loginPop!!.dismiss()
        }
    }

    fun initListener() {
        navigation.setOnNavigationItemSelectedListener(object :
            BottomNavigationView.OnNavigationItemSelectedListener {
            @SuppressLint("WrongConstant")
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.getItemId()) {
                    R.id.jingxuan -> {
                        NXStatusBar.setStatusBarDarkMode(this@MainActivity)
                        viewpager.setCurrentItem(2, false)
                        return true
                    }

                    R.id.LIAN_circle -> {
                        NXStatusBar.setStatusBarDarkMode(this@MainActivity)
                        viewpager.setCurrentItem(1, false)
                        return true
                    }

                    R.id.nx_home -> {
                        NXStatusBar.setStatusBarDarkMode(this@MainActivity)
                        viewpager.setCurrentItem(0, false)
                        return true
                    }

                    R.id.nx_msg -> {
                        NXStatusBar.setStatusBarDarkMode(this@MainActivity)
                        viewpager.setCurrentItem(3, false)
                        return true
                    }

                    R.id.me -> {
                        // 适配android M，沉浸式,去白字
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            window.decorView.systemUiVisibility =
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        }
                        NXStatusBar.setStatusBarLightMode(this@MainActivity)
                        viewpager.setCurrentItem(4, false)
                        return true
                    }

                }
                return false
            }
        })
    }

    override fun createPresenter(): MainPresenter {

        return MainPresenter(this)
    }

    override fun getRegisterAuthCodeSuccess() {
        registerPop!!.getAuthCodeSuccess()
    }

    override fun getLoginAuthCodeSuccess() {
        loginPop!!.getAuthCodeSuccess()
    }

    //登陆刷新
    @SuppressLint("WrongConstant")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLoginMsg(info: NXRefreshUserInfo) {


        if (NXSharedPreferencesUntilTools.isLogin) {
            getData()
            if (info.msg == "登录成功") {
                if (NXSharedPreferencesUntilTools.roleType == "0" ||
                    NXSharedPreferencesUntilTools.roleType.trim().isEmpty()
                ) {
                    startActivity(
                        Intent(
                            this,
                            NXRoleGuideOne::class.java
                        )
                    )
                }
            }

        } else {
            HMBage.setHMBage(this, 0)
            badgeTextView?.text = "0"
            badgeTextView?.visibility = View.GONE
            refreshUIWithMessage()
        }
    }

    fun resetMsg() {
    }

    override fun loginSuccess(msg: String) {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
        if (registerPop != null) {
            if (registerPop!!.isShowing) {
                registerPop!!.dismiss()
            }
        }
        if (loginPop != null) {
            if (loginPop!!.isShowing) {
                loginPop!!.dismiss()
            }
        }
        if (msg.trim().isEmpty()) {
            return
        }
        //登录信鸽
        XGBindTools.bindXG(this)
        getData()
        //登录环信
        EMClient.getInstance().login(
            NXSharedPreferencesUntilTools.uid,
            NXSharedPreferencesUntilTools.getsetEasemobPassword(),
            object : EMCallBack {
                override fun onSuccess() {
                    HMSPushHelper.getInstance().getHMSToken(this@MainActivity)
                    NXLog.info("登录环信成功！")
                    EMClient.getInstance().groupManager().loadAllGroups()
                    EMClient.getInstance().chatManager().loadAllConversations()

                    NXSharedPreferencesUntilTools.setisEaseUser(true)
                    refreshUIWithMessage()
                }

                override fun onError(i: Int, s: String) {
                    NXLog.info("登录聊天服务器失败！" + "$i;$s")
                }

                override fun onProgress(i: Int, s: String) {
                }
            })
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show()
    }


    inner class MyConnectionListener : EMConnectionListener {
        override fun onConnected() {


        }

        override fun onDisconnected(error: Int) {
            runOnUiThread(Runnable {
                if (error == EMError.USER_REMOVED) {
                    Toast.makeText(App.getInstance(), "显示帐号已经被移除", Toast.LENGTH_SHORT).show()
                } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    // 账号在其他设备上登录
                    NXSharedPreferencesUntilTools.exitLogin()
                    XGBindTools.unBindXG(this@MainActivity)
                    EventBus.getDefault().post(NXLogotEvent())
                    HMBage.setHMBage(this@MainActivity, 0)
                    EMClient.getInstance().logout(false, object : EMCallBack {
                        override fun onSuccess() {

                        }

                        override fun onError(p0: Int, p1: String?) {
                            Toast.makeText(App.getInstance(), "退出失败，稍后重试。", Toast.LENGTH_SHORT).show()
                        }

                        override fun onProgress(p0: Int, p1: String?) {
                        }
                    })

                    AppManager.currentActivity()?.let {
                        val builder = AlertDialog.Builder(
                            it, R.style.custom_dialog
                        )
                        val inflater = LayoutInflater.from(this@MainActivity)
                        val view = inflater.inflate(R.layout.nx_other_login, null)
                        builder.setCancelable(false)
                        builder.setView(view)
                        val create = builder.create()
                        create.setCanceledOnTouchOutside(false)
                        view.findViewById<TextView>(R.id.sure).setOnClickListener {
                            create.dismiss()

                        }
                        if (it.isFinishing || it.isDestroyed) {
                        } else {
                            ToastUtil.showToast(App.getInstance(), "该账号在其他设备上登录,请重新登录！")
                            create.show()
                        }


                    }
                } else {
                    if (!NetUtils.hasNetwork(this@MainActivity)) {
                        ToastUtil.showToast(this@MainActivity, "网络不可用")
                    }
                }
            })
        }

    }

    fun checkUserInfo() {
        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        AsynHttpTools.httpPostMethodByParams(
            "https://api.app.example/jwlcWeb/checkMyInfo",
            params,
            object : TextHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>?,
                    responseString: String?
                ) {
                    val jsonObject = JSONObject(responseString)
                    if (jsonObject.getString("status") == "1001") {
                        if (jsonObject.getInt("dates") == 0) {
                            startActivity(
                                Intent(
                                    this@MainActivity,
                                    NXRoleGuideOne::class.java
                                )
                            )
                        }
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>?,
                    responseString: String?,
                    throwable: Throwable?
                ) {

                }
            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AppUtil.onRequestPermissionsResult(appUrl, this, requestCode, permissions, grantResults)
        when (requestCode) {
            21 -> {
                var isstoragePermissionsSuccess = false
                //有任一权限未授予时为true
                for (result in grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isstoragePermissionsSuccess = true
                    }
                }
                if (isstoragePermissionsSuccess) {
                    //权限未授予，提示开启
                    ToastUtil.showToast(this, "上传照片需要开启权限")


                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppUtil.onActivityResult(this, appUrl, requestCode, resultCode, data)
    }

    @SuppressLint("CheckResult")
    fun one() {
        gudie.visibility = View.VISIBLE
        one.visibility = View.VISIBLE
        YoYo.with(Techniques.Pulse)
            .duration(2000)
            .repeat(2)
            .playOn(one)
        two.visibility = View.VISIBLE
        YoYo.with(Techniques.Landing)
            .duration(1000)
            .repeat(2)
            .playOn(two)
        shoushi.visibility = View.VISIBLE
        YoYo.with(Techniques.Flash)
            .duration(3000)
            .repeat(3)
            .playOn(shoushi)
        tiaoz.visibility = View.VISIBLE
        next.visibility = View.VISIBLE
        top.visibility = View.VISIBLE

        faxian.visibility = View.INVISIBLE
        zhiku.visibility = View.INVISIBLE
        jiangxuan.visibility = View.INVISIBLE
        xiaoxi.visibility = View.INVISIBLE
        wd.visibility = View.INVISIBLE
        next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                one.visibility = View.GONE
                two.visibility = View.GONE
                shoushi.visibility = View.GONE
                tiaoz.visibility = View.GONE
                top.visibility = View.GONE
                tiaotop.visibility = View.VISIBLE
                hudong2.visibility = View.VISIBLE
                send.visibility = View.VISIBLE
                YoYo.with(Techniques.BounceInDown)
                    .duration(1800)
                    .repeat(-1)
                    .interpolate(AccelerateDecelerateInterpolator())
                    .playOn(send)
                wenzi.visibility = View.VISIBLE
                next.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val menuItem = navigation.menu.getItem(0)
                        viewpager.tag = menuItem
                        menuItem.isChecked = false
                        hudong2.visibility = View.GONE
                        send.visibility = View.GONE
                        wenzi.visibility = View.GONE
                        tiaoz.visibility = View.VISIBLE
                        tiaoz.text = "在这里，发现你的机会"
                        YoYo.with(Techniques.BounceInDown)
                            .duration(1200)
                            .repeat(1)
                            .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                            .interpolate(AccelerateDecelerateInterpolator())
                            .playOn(tiaoz)
                        faxian.visibility = View.VISIBLE
                        YoYo.with(Techniques.FadeInDown)
                            .duration(1200)
                            .repeat(1)
                            .interpolate(AccelerateDecelerateInterpolator())
                            .playOn(faxian)
                        next.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                YoYo.with(Techniques.SlideOutRight)
                                    .duration(1000)
                                    .repeat(0)
                                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                                    .interpolate(AccelerateDecelerateInterpolator())
                                    .playOn(faxian)
                                tiaoz.text = "精选好课，为你赋能"
                                zhiku.visibility = View.VISIBLE
                                YoYo.with(Techniques.FadeInDown)
                                    .duration(1200)
                                    .repeat(1)
                                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                                    .interpolate(AccelerateDecelerateInterpolator())
                                    .playOn(zhiku)

                                next.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        YoYo.with(Techniques.SlideOutRight)
                                            .duration(1000)
                                            .repeat(0)
                                            .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                                            .interpolate(AccelerateDecelerateInterpolator())
                                            .playOn(zhiku)
                                        tiaoz.text = "会员专属频道，定制资源推荐"
                                        jiangxuan.visibility = View.VISIBLE
                                        YoYo.with(Techniques.FadeInDown)
                                            .duration(1200)
                                            .repeat(1)
                                            .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                                            .interpolate(AccelerateDecelerateInterpolator())
                                            .playOn(jiangxuan)
                                        next.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                YoYo.with(Techniques.SlideOutRight)
                                                    .duration(1000)
                                                    .repeat(0)
                                                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                                                    .interpolate(AccelerateDecelerateInterpolator())
                                                    .playOn(jiangxuan)
                                                tiaoz.text = "点这里，查看最新消息"
                                                xiaoxi.visibility = View.VISIBLE
                                                YoYo.with(Techniques.FadeInDown)
                                                    .duration(1200)
                                                    .repeat(1)
                                                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                                                    .interpolate(AccelerateDecelerateInterpolator())
                                                    .playOn(xiaoxi)
                                                next.setOnClickListener(object : View.OnClickListener {
                                                    override fun onClick(v: View?) {
                                                        YoYo.with(Techniques.SlideOutRight)
                                                            .duration(1000)
                                                            .repeat(0)
                                                            .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                                                            .interpolate(AccelerateDecelerateInterpolator())
                                                            .playOn(xiaoxi)
                                                        wd.visibility = View.VISIBLE
                                                        YoYo.with(Techniques.FadeInDown)
                                                            .duration(1200)
                                                            .repeat(2)
                                                            .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                                                            .interpolate(AccelerateDecelerateInterpolator())
                                                            .playOn(wd)
                                                        tiaoz.text = "你的秘密花园~"
                                                        next_label.text = "我知道啦"
                                                        YoYo.with(Techniques.Tada)
                                                            .duration(1200)
                                                            .repeat(-1)
                                                            .interpolate(AccelerateDecelerateInterpolator())
                                                            .playOn(next_label)
                                                        tiaotop.visibility = View.GONE
                                                        next.setOnClickListener(object : View.OnClickListener {
                                                            override fun onClick(v: View?) {
                                                                gudie.visibility = View.GONE
                                                                NXSharedPreferencesUntilTools.useFirst =
                                                                    true
                                                                val selectedItem =
                                                                    navigation.menu.getItem(0)
                                                                viewpager.tag = selectedItem
                                                                selectedItem.isChecked = true
                                                                EventBus.getDefault()
                                                                    .post(NXFirstOpenBean())
                                                                return
                                                            }
                                                        })
                                                        return
                                                    }
                                                })
                                                return
                                            }
                                        })
                                        return
                                    }
                                })
                                return
                            }
                        })
                        return
                    }
                })
                return
            }
        })


    }
}
