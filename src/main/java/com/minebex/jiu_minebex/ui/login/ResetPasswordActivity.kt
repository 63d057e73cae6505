/*
 * Password-reset screen with two password fields and a complete button, backed by a
 * ResetPasswordPresenter that createPresenter builds with this activity as its view. Editing
 * either field re-runs checkBtn, so the button is enabled only while both fields hold text.
 * Tapping the button hands the launching intent and both raw field strings to the presenter. When
 * the reset finishes, the presenter calls resetSuccess, which shows a success toast.
 */
package com.minebex.jiu_minebex.ui.login

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import com.hyphenate.easeui.utils.ToastUtil
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.ui.login.presenter.ResetPasswordPresenter
import com.minebex.jiu_minebex.ui.login.view.ResetPasswordView

import kotlinx.android.synthetic.main.activity_reset_password.*

class ResetPasswordActivity : BaseActivity<ResetPasswordPresenter>(), ResetPasswordView {
    override fun getContentView(): Int {
        return R.layout.activity_reset_password
    }

    // Applies a white status bar and a white header with a gray back icon. The API 21 check exists
    // because Window.statusBarColor is only available from Lollipop onward.
    override fun initCreate(savedInstanceState: Bundle?) {
        initTitle("")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(context, R.color.white)
        }
        headRoot?.setBackgroundResource(R.color.white)
        headBtnLeft?.setImageResource(R.drawable.gray_back)
    }

    override fun initListener() {
        tvComplete.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The two strings are not compared or checked here. The presenter receives them
                // unchanged, together with the intent that started this screen.
                presenter.resetPassword(intent,etPassWord.text.toString(),etPassWordAgain.text.toString())
            }

        })
        // Both fields get the same watcher, so a change in either one re-evaluates the button
        // against the current text of both.
        etPassWordAgain.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                checkBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        etPassWord.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                checkBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun resetSuccess() {
        ToastUtil.showToast(this@ResetPasswordActivity, "重置密码成功")
    }

    override fun createPresenter(): ResetPasswordPresenter {
        return ResetPasswordPresenter(this@ResetPasswordActivity)
    }

    // The complete button is enabled only when both password fields are filled in
    private fun checkBtn(){
        // TextUtils.isEmpty only tests for length zero, so a field holding a single space counts
        // as filled and enables the button.
        tvComplete.isEnabled = !TextUtils.isEmpty(etPassWordAgain.text.toString())&&!TextUtils.isEmpty(etPassWord.text.toString())
    }
}
