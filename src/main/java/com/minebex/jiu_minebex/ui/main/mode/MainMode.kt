/*
 * Implements the account flows behind MainPresenter: registration, phone login, loginByWX and
 * auth-code requests. Each method passes its parameter map to a call on the inherited retrofit
 * service, wraps it with setRetrofit and newObserver, and reads the raw JSON reply in onReceive by
 * comparing its "status" string. On success the session fields from LoginBean are written to
 * NXSharedPreferencesUntilTools, then the presenter is told and an NXRefreshUserInfo event is
 * posted on the default EventBus. Registration chains a second HTTP login through AsynHttpTools,
 * and an unmatched status usually toasts the server's "message".
 */
package com.minebex.jiu_minebex.ui.main.mode

import android.content.Intent
import com.google.gson.Gson
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.cyrerio.library.network.Subscribe
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.base.BaseModel
import com.minebex.jiu_minebex.bean.LoginBean
import com.minebex.jiu_minebex.event.NXRefreshUserInfo
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.push.NXCustomNotificationUtil
import com.minebex.jiu_minebex.ui.login.RelationPhoneActivity
import com.minebex.jiu_minebex.ui.main.presenter.MainPresenter
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import java.util.HashMap
import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Holds the presenter both here and in BaseModel; most success paths use a safe call on it, so a
 * null presenter only skips those callbacks.
 */
class MainMode(private val presenter: MainPresenter?) : BaseModel(presenter) {

    /**
     * The map must carry "userName" and "userPassword", because they are reused to log in once
     * registration succeeds.
     */
    fun register(map: HashMap<String, Any>) {
        setRetrofit(retrofit.register(map))
                .subscribe(newObserver(object : Subscribe() {
                    override fun onReceive(data: String, gson: Gson) {
                        NXLog.info("注册信息$data")
                        var jo = JSONObject(data)
                        // getString throws a JSONException when "status" is absent, so the reply
                        // must always contain that key.
                        if (jo.getString("status") == "1001") {//注册成功的回调
                            // A missing key gives the text "null" here, since Kotlin's toString on
                            // a null value returns "null".
                            var userName = map.get("userName").toString()
                            var userPassword = map.get("userPassword").toString()
                            var httpParam = RequestParams()
                            httpParam.put("userName", userName)
                            httpParam.put("userPassword", userPassword)
                            // The login runs as a separate asynchronous form post, so its handler
                            // fires later, after this onReceive has returned.
                            AsynHttpTools.httpPostMethodByParams("https://api.jobs.example/jwlcWeb/jwlc/phoneLogin", httpParam, object : TextHttpResponseHandler() {
                                override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                                    var jo = JSONObject(responseString)
                                    NXLog.info("用户想你想" + responseString)
                                    if (jo.getString("status") == "1001") {
                                        //启动发送通知消息
                                        var nxCustomNotificationUtil = NXCustomNotificationUtil()
                                        // Shows the registration notification before the login
                                        // reply is parsed, so it appears even if parsing the
                                        // LoginBean below fails.
                                        nxCustomNotificationUtil.createNotification(App.getInstance(), 0, "注册成功", "【示例兼职】成就您的成就", "恭喜您成功注册【示例科技】，有更多需求可致电：400-000-0000")
                                        val loginBean = gson.fromJson(responseString, LoginBean::class.java)
                                        // Session values are stored before loginSuccess and the
                                        // event below, so any listener that reads preferences sees
                                        // the new user.
                                        NXSharedPreferencesUntilTools.setUserToken(loginBean.dates.userToken)
                                        NXSharedPreferencesUntilTools.setUserPhone(loginBean.dates.userName)
                                        NXSharedPreferencesUntilTools.setUid(loginBean.dates.getId())
                                        NXSharedPreferencesUntilTools.setisEaseUser(true)
                                        NXSharedPreferencesUntilTools.setRoleType(loginBean.dates.roleType.toString())//角色类型
                                        NXSharedPreferencesUntilTools.setNickName(loginBean.dates.userNickname)//用户的名字
                                        NXSharedPreferencesUntilTools.setHeaderUrl(loginBean.dates.headPortrait)//用户的头像
                                        NXSharedPreferencesUntilTools.setEasemobPassword(loginBean.dates.easemobPassword)//环信密码
                                        presenter?.loginSuccess("登录成功！现在去开启您的【示例兼职】时代！")
                                        // Posts on the default EventBus so that subscribers
                                        // outside this presenter can reload the user info.
                                        EventBus.getDefault().post(NXRefreshUserInfo("登录成功"))
                                    } else {
                                        ToastUtil.showToast(App.getInstance(), jo.getString("message"))
                                    }
                                }

                                override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                                }

                                override fun onFinish() {
                                    super.onFinish()
                                }

                            })

                        } else {
                            ToastUtil.showToast(App.getInstance(), jo.getString("message"))
                        }
                    }
                }))
    }

    /**
     * Phone login stores the same session fields as the registration path, but without showing a
     * notification.
     */
    fun loginPhone(map: HashMap<String, Any>) {
        setRetrofit(retrofit.loginPhone(map))
                .subscribe(newObserver(object : Subscribe() {

                    // Runs when the observer completes and sends an empty message to loginFail;
                    // presenter must not be null here, because !! throws otherwise.
                    override fun onComplete() {
                        super.onComplete()
                        presenter!!.loginFail("")
                    }

                    // Calls the base handling first, then reports the failure with an empty
                    // message and logs the raw data.
                    override fun fail(data: String?, gson: Gson?) {
                        super.fail(data, gson)
                        presenter!!.loginFail("")
                        NXLog.info("data${data}")
                    }

                    override fun onReceive(data: String, gson: Gson) {
                        NXLog.info("登录成功${data}")
                        var jo = JSONObject(data)
                        if (jo.getString("status") == "1001") {
                            // Parsing happens only after the status check, so a reply with another
                            // status never has to match LoginBean.
                            val loginBean = gson.fromJson(data, LoginBean::class.java)
                            NXSharedPreferencesUntilTools.setRoleType(loginBean.dates.roleType.toString())//角色类型
                            NXLog.info("登录类型" + loginBean.dates.roleType.toString())
                            NXSharedPreferencesUntilTools.setUserToken(loginBean.dates.userToken)
                            NXSharedPreferencesUntilTools.setUserPhone(loginBean.dates.userName)
                            NXSharedPreferencesUntilTools.setUid(loginBean.dates.getId())
                            NXSharedPreferencesUntilTools.setisEaseUser(true)
                            NXSharedPreferencesUntilTools.setNickName(loginBean.dates.userNickname)//用户的名字
                            NXLog.info("用户头像" + loginBean.dates.headPortrait)
                            NXSharedPreferencesUntilTools.setHeaderUrl(loginBean.dates.headPortrait)//用户的头像
                            NXSharedPreferencesUntilTools.setEasemobPassword(loginBean.dates.easemobPassword)//环信密码
                            presenter?.loginSuccess("登录成功！现在去开启您的【示例兼职】时代！")
                            EventBus.getDefault().post(NXRefreshUserInfo("登录成功"))
                        } else {
                            ToastUtil.showToast(App.getInstance(), jo.getString("message"))
                        }
                    }
                }))
    }

    /**
     * 微信登录返回的登录回调结果
     */
    fun loginByWX(map: HashMap<String, Any>, threeId: String, ivUrl: String) {
        NXLog.info("$map" + "微信登录参数")
        // The threeId and ivUrl arguments are not sent to the server; they are only forwarded to
        // RelationPhoneActivity if that screen is opened.
        setRetrofit(retrofit.loginByWX(map)).subscribe(newObserver(object : Subscribe() {

            override fun fail(data: String?, gson: Gson) {
                NXLog.info("错误水壶${data}")
            }

            override fun onReceive(data: String, gson: Gson) {
                NXLog.info("绑定微信回复信息：${data}")
                var jo = JSONObject(data)
                // Status "1002" opens RelationPhoneActivity instead of storing a session, and
                // status "500" only shows the message.
                if (jo.getString("status") == "1002") {
                    // Nothing is started when context is null; threeId is sent under the extra key
                    // "threadId", and a missing "thirdNickname" becomes the text "null".
                    context?.let { it.startActivity(Intent(it, RelationPhoneActivity::class.java).putExtra("threadId", threeId).putExtra("thirdNickname", map.get("thirdNickname").toString()).putExtra("ivUrl", ivUrl)) }

                } else if (jo.getString("status") == "500") {
                    ToastUtil.showToast(App.getInstance(), jo.getString("message"))
                } else {
                    // Every status other than "1002" and "500" reaches this branch. Unlike the
                    // other login paths, it does not call setHeaderUrl.
                    val loginBean = gson.fromJson(data, LoginBean::class.java)
                    NXSharedPreferencesUntilTools.setUserToken(loginBean.dates.userToken)
                    NXSharedPreferencesUntilTools.setUserPhone(loginBean.dates.userName)
                    NXSharedPreferencesUntilTools.setUid(loginBean.dates.getId())
                    NXSharedPreferencesUntilTools.setisEaseUser(true)
                    NXSharedPreferencesUntilTools.setRoleType(loginBean.dates.roleType.toString())//角色类型
                    NXSharedPreferencesUntilTools.setNickName(loginBean.dates.userNickname)//用户的名字
                    NXSharedPreferencesUntilTools.setEasemobPassword(loginBean.dates.easemobPassword)//环信密码
                    presenter?.loginSuccess("登录成功！现在去开启您的【示例兼职】时代！")
                    EventBus.getDefault().post(NXRefreshUserInfo("登录成功"))
                }
            }

        }))
    }

    /**
     * shortMessageType is not sent with the request; it is handed back to the presenter unchanged
     * when the code is sent.
     */
    fun getAuthCode(map: HashMap<String, Any>, shortMessageType:String) {
        setRetrofit(retrofit.getAuthCode(map)).subscribe(newObserver(object : Subscribe() {
            override fun onReceive(data: String?, gson: Gson?) {
                NXLog.info(data)
                var jo = JSONObject(data)
                if (jo.getString("status") == "1001") {
                    // Any other status shows the server message, and the presenter gets no
                    // callback.
                    presenter?.getAuthCodeSuccess(shortMessageType)
                } else {
                    ToastUtil.showToast(App.getInstance(),jo.getString("message"))
                }
            }

        }))
    }
}
