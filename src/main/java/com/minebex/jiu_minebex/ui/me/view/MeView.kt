/*
 * View contract whose callbacks report user info, header-file and nickname updates, toggle a
 * progress dialog and launch activities for results.
 */
package com.minebex.jiu_minebex.ui.me.view

import android.content.Intent

import com.cyrerio.library.base.BaseView

import java.io.File

interface MeView : BaseView {
    fun startActivityForResult(intent: Intent, requestCode: Int)
    fun queryUserInfoSuccess()
    fun updateHeaderSuccess(file: File)
    fun progressDialogs()
    fun updateNickSuccess(input: CharSequence)
    fun dissProgressDialog()
}
