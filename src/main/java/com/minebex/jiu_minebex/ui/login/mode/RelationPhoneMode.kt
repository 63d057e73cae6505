/*
 * Network model for linking a phone number to a third-party account and then logging in. Each
 * request goes through BaseModel's setRetrofit and newObserver, and its response arrives in a
 * Subscribe callback. Because the presenter is nullable and called with ?., results are dropped
 * when it is null. getAuthCode requests a verification code. bandRegister binds the account and,
 * on status "1001", chains into wxLogin with the same map. wxLogin saves the session to shared
 * preferences and notifies the presenter.
 */
package com.minebex.jiu_minebex.ui.login.mode

import android.text.TextUtils

import com.google.gson.Gson
import com.hyphenate.easeui.utils.ToastUtil
import com.cyrerio.library.network.Subscribe
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.base.BaseModel
import com.minebex.jiu_minebex.bean.BaseBean
import com.minebex.jiu_minebex.bean.LoginBean
import com.minebex.jiu_minebex.network.NetWorkUtils
import com.minebex.jiu_minebex.ui.login.presenter.RelationPhonePresenter
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import io.reactivex.Observable

import java.util.HashMap

import org.json.JSONObject

class RelationPhoneMode(private val presenter: RelationPhonePresenter?): BaseModel(presenter) {
    fun getAuthCode(map: HashMap<String, Any>){
        setRetrofit(retrofit.getAuthCode(map)).subscribe(newObserver(object : Subscribe() {
            override fun onReceive(data: String, gson: Gson) {
                val baseBean = gson.fromJson(data, BaseBean::class.java)
                // The response's dates field is converted to a string and passed to the presenter.
                presenter?.getAuthCodeSuccess(baseBean.dates.toString())
            }
        }))
    }
    fun bandRegister(map: HashMap<String, Any>, threadId: String){
        val observable: Observable<String> = retrofit.bandRegister(map)
        NXLog.info(map.toString())
        setRetrofit(observable).subscribe(newObserver(object : Subscribe() {
            override fun onReceive(data: String, gson: Gson) {
                NXLog.info(data)
                val jsonObject = JSONObject(data)
                // Any status other than "1001" shows the server's message and ends the flow, so
                // wxLogin is never called.
                if (jsonObject.getString("status") !="1001"){
                    ToastUtil.showToast(App.getInstance(),jsonObject.getString("message"))
                    return
                }
                ToastUtil.showToast(App.getInstance(),"关联成功，正在登录")
                // The third-party id is stored in the shared NetWorkUtils.baseMap. Then the very
                // map sent for binding is reused as the login request.
                NetWorkUtils.baseMap["thirdId"] = threadId
                wxLogin(map)
            }
        }))
    }
    fun wxLogin(map: HashMap<String, Any>){
        setRetrofit(retrofit.loginByWX(map)).subscribe(newObserver(object : Subscribe() {
            override fun onReceive(data: String?, gson: Gson) {
                NXLog.info("微信登录成功回调")
                var jsonObject = JSONObject(data)
                // On "1001" the token, phone, uid, role type, chat password and nickname are
                // persisted. The chat-user flag is set to true before the presenter is told the
                // login succeeded.
                if (jsonObject.getString("status") == "1001"){
                    val mLoginBean = gson.fromJson(data, LoginBean::class.java)
                    NXSharedPreferencesUntilTools.userToken = mLoginBean.dates.userToken
                    NXSharedPreferencesUntilTools.userPhone = mLoginBean.dates.userName
                    NXSharedPreferencesUntilTools.setUid(mLoginBean.dates.id)
                    NXSharedPreferencesUntilTools.setRoleType(mLoginBean.dates.roleType.toString())
                    NXSharedPreferencesUntilTools.setisEaseUser(true)
                    NXSharedPreferencesUntilTools.setEasemobPassword(mLoginBean.dates.easemobPassword)
                    NXSharedPreferencesUntilTools.setNickName(mLoginBean.dates.userNickname)
                    presenter?.loginSuccess()
                }else{
                    ToastUtil.showToast(App.getInstance(),jsonObject.getString("message"))
                }
            }

            override fun fail(data: String?, gson: Gson) {
                // A null or empty failure body is ignored without any message. Otherwise the body
                // is parsed as BaseBean and its message is shown.
                if (!TextUtils.isEmpty(data)){
                    var baseBean = gson.fromJson(data,BaseBean::class.java)
                    ToastUtil.showToast(App.getInstance(),baseBean.message)
                }
            }
        }))
    }
}
