/*
 * Callback contract for a forgot-password screen: code-sent notice and its hosting Activity.
 */
package com.minebex.jiu_minebex.ui.login.view

import android.app.Activity

import com.cyrerio.library.base.BaseView

interface ForgetPasswordView:BaseView {
    fun getCodeSuccess()
    fun getActivity():Activity
}
