/*
 * Contract for the main screen's view, told the outcome of login, registration and auth-code
 * requests.
 */
package com.minebex.jiu_minebex.ui.main.view

import com.cyrerio.library.base.BaseView

interface MainView : BaseView {
    fun loginSuccess(msg: String)
    fun loginFail(msg: String)
    fun registerSuccess()
    fun getLoginAuthCodeSuccess()
    fun getRegisterAuthCodeSuccess()
}
