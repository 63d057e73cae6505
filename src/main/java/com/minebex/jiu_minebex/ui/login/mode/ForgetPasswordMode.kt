/*
 * Model for the forgot-password screen, built on BaseModel with a ForgetPasswordPresenter that may
 * be null.
 */
package com.minebex.jiu_minebex.ui.login.mode

import com.minebex.jiu_minebex.base.BaseModel
import com.minebex.jiu_minebex.ui.login.presenter.ForgetPasswordPresenter

import java.util.HashMap

class ForgetPasswordMode(private val presenter: ForgetPasswordPresenter?): BaseModel(presenter) {
    fun getAuthCode(map: HashMap<String, String>){
    }
}
