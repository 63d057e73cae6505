/*
 * Handles profile requests for the current user: WeChat binding, avatar upload, nickname change
 * and user info lookup. Each method builds a call from the inherited `retrofit` service, wraps a
 * `Subscribe` in `newObserver` and reads the JSON reply, treating status "1001" as success. On
 * success it updates the locally stored profile values through `NXSharedPreferencesUntilTools` and
 * notifies the presenter. For WeChat it instead posts an `NXRefreshUserInfo` event. Otherwise it
 * shows the server's `message`.
 */
package com.minebex.jiu_minebex.ui.me.mode

import com.google.gson.Gson
import com.hyphenate.easeui.utils.ToastUtil
import com.cyrerio.library.network.Subscribe
import com.cyrerio.library.uitils.LogUtils
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.base.BaseModel
import com.minebex.jiu_minebex.bean.UserInfoBean
import com.minebex.jiu_minebex.event.NXRefreshUserInfo
import com.minebex.jiu_minebex.ui.me.presenter.MePresenter
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import java.io.File

class MeMode(private val presenter: MePresenter?) : BaseModel(presenter) {

    fun bindWeChat(map: HashMap<String, Any>) {
        setRetrofit(retrofit.bindWeChat(map))
            .subscribe(
            newObserver(object :
            Subscribe() {
                override fun onReceive(data: String, gson: Gson) {
                    LogUtils.e(data)
                    val jsonObject = JSONObject(data)
                    if (jsonObject.getString("status") == "1001") {
                        ToastUtil.showToast(
                            App.getInstance(),
                            "您已成功绑定微信"
                        )
                        // The refresh is broadcast on the default `EventBus` rather than sent to
                        // the presenter, so any registered subscriber can reload the user info.
                        EventBus.getDefault().post(
                            NXRefreshUserInfo(
                                "您已成功绑定微信"
                            )
                        )
                    } else
                        ToastUtil.showToast(
                            App.getInstance(),
                            jsonObject.getString("message")
                        )
                }
            })
        )
    }

    /**
     * `path` is not uploaded. Only its absolute path is handed to the presenter after success, so
     * the caller sees the local file it chose.
     */
    fun updUserHeadPortrait(body: RequestBody,path: File) {
        setRetrofit(retrofit.updUserHeadPortrait(body))
            .subscribe(newObserver(object :
                Subscribe() {
                override fun onReceive(data: String, gson: Gson) {
                    NXLog.info(data)
                    val jsonObject = JSONObject(data)
                    if (jsonObject.getString("status") == "1001") {
                        // The stored header URL comes from `dates.headPortrait` in the reply and
                        // is saved before the presenter is notified.
                        val dates = jsonObject.getJSONObject("dates")
                        NXSharedPreferencesUntilTools.setHeaderUrl(
                            dates.getString("headPortrait")
                        )
                        presenter?.updateHeaderSuccess(path.absolutePath)
                        ToastUtil.showToast(
                            App.getInstance(),
                            "头像更新成功"
                        )
                    } else
                        ToastUtil.showToast(
                            App.getInstance(),
                            jsonObject.getString("message")
                        )
                }
            }))
    }

    /**
     * `input` is the nickname the caller typed. It reaches the presenter and local storage only
     * after the server answers "1001", so a rejected change leaves the stored nickname as it was.
     */
    fun updateNick(map: HashMap<String, Any>, input: CharSequence) {
        setRetrofit(retrofit.updateNick(map))
            .subscribe(newObserver(object :
                Subscribe() {
                override fun onReceive(data: String, gson: Gson) {
                    NXLog.info(data)
                    val jsonObject = JSONObject(data)
                    if (jsonObject.getString("status") == "1001") {
                        presenter?.updateNickSuccess(input)
                        NXSharedPreferencesUntilTools.setNickName(
                            input.toString()
                        )
                        LogUtils.e(data)
                        ToastUtil.showToast(
                            App.getInstance(),
                            "昵称更新成功"
                        )
                    } else
                        ToastUtil.showToast(
                            App.getInstance(),
                            jsonObject.getString("message")
                        )
                }
            }))
    }

    fun queryUserInfo(map: HashMap<String, Any>) {
        setRetrofit(retrofit.queryUserInfo(map))
            .subscribe(
            newObserver(object :
                Subscribe() {
                override fun onReceive(data: String, gson: Gson) {
                    // As in the other calls, "status" is checked before parsing.
                    val jsonObject = JSONObject(data)
                    // `optString` returns an empty string for a missing key instead of throwing. A
                    // reply without "status" therefore takes this branch, shows the message
                    // (possibly empty) and never reaches Gson.
                    if (jsonObject.optString("status") != "1001") {
                        ToastUtil.showToast(
                            App.getInstance(),
                            jsonObject.optString("message")
                        )
                        return
                    }
                    val userInfoBean = gson.fromJson(data, UserInfoBean::class.java)
                    // Only `dates.info` of the parsed bean is stored, and this happens before
                    // `queryUserInfoSuccess` is called.
                    NXSharedPreferencesUntilTools.setUserInfo(userInfoBean.dates.info)
                    presenter?.queryUserInfoSuccess()
                    LogUtils.e(data)
                }
            })
        )
    }
}
