/*
 * Checks the new password pair, then sends it through the mode together with the code and phone
 * carried in the launching intent; resetPasswordSuccess passes the result to the view.
 */
package com.minebex.jiu_minebex.ui.login.presenter

import android.content.Intent
import android.text.TextUtils

import com.hyphenate.easeui.utils.ToastUtil
import com.cyrerio.library.uitils.RegularUtil
import com.minebex.jiu_minebex.base.MPresenter
import com.minebex.jiu_minebex.network.NetWorkUtils
import com.minebex.jiu_minebex.ui.login.mode.ResetPasswordMode
import com.minebex.jiu_minebex.ui.login.view.ResetPasswordView

class ResetPasswordPresenter : MPresenter<ResetPasswordMode> {

    private val view: ResetPasswordView

    constructor(view: ResetPasswordView) : super(view) {
        this.view = view
    }

    /**
     * 重写此方法，创建Model
     * @return model
     */
    override fun createModel(): ResetPasswordMode {
        return ResetPasswordMode(this)
    }


    fun resetPassword(intent: Intent,password:String?,againPassword:String?) {
        // Checks run in order and only the first failure shows a toast; the request goes out only
        // when all of them pass.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(context, "请输入密码")
        }
        else if (!RegularUtil.isNumberOrLetter(password!!)) {
            ToastUtil.showToast(context, "请输入8-10位英文或数字组成的密码")
        }
        else if (TextUtils.isEmpty(againPassword)) {
            ToastUtil.showToast(context, "请输入确认密码")
        }
        else if (!TextUtils.equals(password, againPassword)) {
            ToastUtil.showToast(context, "两次输入密码不一致")
        }
        else {
            val params = NetWorkUtils.getBaseMap()
            params["userPassword"] = password
            // These extras are set by ForgetPasswordPresenter.nextActivity; if either is absent,
            // !! throws.
            params["VCode"] = (intent.getStringExtra("code")!!)
            params["userName"] = (intent.getStringExtra("userName")!!)
            NetWorkUtils.hashMapToJson(params)
            showLoading()
            mode.resetPassword(params)
        }
    }

    fun resetPasswordSuccess() {
        view.resetSuccess()
    }


}
