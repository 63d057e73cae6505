/*
 * Sends the reset request built from the given map. Any response reaching onReceive calls
 * resetPasswordSuccess on the presenter, without inspecting the body.
 */
package com.minebex.jiu_minebex.ui.login.mode

import com.google.gson.Gson
import com.cyrerio.library.network.Subscribe
import com.minebex.jiu_minebex.base.BaseModel
import com.minebex.jiu_minebex.ui.login.presenter.ResetPasswordPresenter

import java.util.HashMap

class ResetPasswordMode(private val presenter: ResetPasswordPresenter) :BaseModel(presenter) {
    fun resetPassword(map: HashMap<String, Any>){
        setRetrofit(retrofit.resetPassword(map)).subscribe(newObserver(object : Subscribe() {
            override fun onReceive(data: String?, gson: Gson?) {
                presenter.resetPasswordSuccess()
            }
        }))
    }
}
