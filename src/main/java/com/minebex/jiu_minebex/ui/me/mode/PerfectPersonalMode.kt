/*
 * Sends the user's profile to the server as either a new record or an update. Both methods wrap a
 * Retrofit call from the base model and subscribe with a Subscribe callback. On a received
 * response, each callback logs the raw data, broadcasts the "updateUserInfo" string on the default
 * EventBus, shows a success toast, and hands control back to the presenter to leave the screen.
 */
package com.minebex.jiu_minebex.ui.me.mode

import com.google.gson.Gson
import com.cyrerio.library.network.Subscribe
import com.cyrerio.library.uitils.LogUtils
import com.cyrerio.library.uitils.ToastUtils
import com.minebex.jiu_minebex.base.BaseModel
import com.minebex.jiu_minebex.ui.me.presenter.PerfectPersonalPresenter
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

class PerfectPersonalMode(private val presenter: PerfectPersonalPresenter) : BaseModel(presenter) {
    fun addUserInfo(body: RequestBody) {
        setRetrofit(getRetrofit().addUserInfo(body)).subscribe(newObserver(object : Subscribe() {
            override fun onReceive(data: String, gson: Gson) {
                LogUtils.e(data)
                // The event is a plain String, so any subscriber for String on the default bus
                // hears it. It is posted before the presenter closes the screen.
                EventBus.getDefault().post("updateUserInfo")
                ToastUtils.showMessageCenter("提交成功")
                presenter.getSubmitSuccess()
            }
        }))
    }

    /**
     * Its success path matches addUserInfo step for step, so changes to one callback usually
     * belong in both.
     */
    fun updateUserInfo(body: RequestBody) {
        setRetrofit(getRetrofit().updateUserInfo(body)).subscribe(newObserver(object : Subscribe() {
            override fun onReceive(data: String, gson: Gson) {
                LogUtils.e(data)
                EventBus.getDefault().post("updateUserInfo")
                ToastUtils.showMessageCenter("提交成功")
                presenter.getSubmitSuccess()
            }
        }))
    }
}
