/*
 * A bottom-anchored login popup that switches between SMS-code login and password login, drives a
 * 59-second resend countdown, and hands the actual requests to subclasses through abstract
 * callbacks. The current mode is not kept in a field: it is read back from the label on tvGetCode,
 * which equals the Forget_password string only in password mode. The text watchers, the login
 * button, the get-code button and showAtLocation all branch on that comparison. initView must run
 * first, because every other method looks up views through contentView, which it assigns.
 */
package com.minebex.jiu_minebex.weiget.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import com.cyrerio.library.uitils.SystemUtil
import com.cyrerio.library.widget.Views
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.ui.login.ForgetPasswordActivity
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.weiget.dialog.ForgetPasswordDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Abstract PopupWindow: subclasses supply getAuthCode, loginClick and loginByPasswordClick, and
 * are expected to call getAuthCodeSuccess once a code has been sent.
 */
@SuppressLint("ResourceType")
abstract class LoginPop(private val mContext: Activity) : PopupWindow() {

    /**
     * Countdown subscription. While it is live and not disposed, the phone watcher stops toggling
     * the get-code button, so typing cannot re-enable it mid-countdown.
     */
    private var disposable: Disposable? = null

    /**
     * Receives position 1 from tvToLogin and position 2 from wx_group, each after the popup is
     * dismissed.
     */
    var toLister: Views.onItemClickPosListener? = null

    /**
     * Built only on first access. Its phone-login action returns the form to code mode, and its
     * retrieve-password action closes this popup and opens ForgetPasswordActivity.
     */
    private val passDialog by lazy {
        ForgetPasswordDialog(mContext).apply {
            phoneLogin = (View.OnClickListener {
                resetView()
            })
            retrievePassword = (View.OnClickListener {
                this@LoginPop.dismiss()
                context.startActivity(
                    Intent(
                        context,
                        ForgetPasswordActivity::class.java
                    )
                )
            })
        }
    }

    /**
     * Runs in the constructor, so contentView is set before any public method can be called.
     */
    init {
        initView()
    }

    /**
     * Inflates the layout, wires every listener, then installs the layout as contentView and sets
     * the window options.
     */
    private fun initView() {

        val mRoot = LayoutInflater.from(mContext).inflate(R.layout.login_pop, null)

        mRoot.findViewById<AppCompatImageView>(R.id.ivExit).setOnClickListener {
            dismiss()
        }


        // Toggles the mode. Any running countdown is disposed first so it cannot overwrite
        // tvGetCode's label after the switch.
        mRoot.findViewById<AppCompatTextView>(R.id.tvAccount).setOnClickListener {
            disposable?.dispose()

            if (it is AppCompatTextView) {
                val text = it.text.toString()

                // The label still reading "账号密码登录" means the popup is in code mode, so this branch
                // switches to password mode and relabels tvAccount to offer the way back.
                if (text == "账号密码登录") {
                    it.text = "免密快捷登录"

                    mRoot.findViewById<AppCompatEditText>(R.id.etCode).setText(null)

                    mRoot.findViewById<AppCompatImageView>(R.id.ivAccount)
                        .setImageResource(R.mipmap.phone_login)

                    mRoot.findViewById<AppCompatTextView>(R.id.tvGetCode)
                        .setBackgroundResource(R.color.white)

                    // Setting this label is what marks password mode for every other check in the
                    // class.
                    mRoot.findViewById<AppCompatTextView>(R.id.tvGetCode)
                        .setText(mContext.getString(R.string.Forget_password))

                    mRoot.findViewById<AppCompatEditText>(R.id.etCode)
                        .setHint(mContext.getString(R.string.input_password))

                    mRoot.findViewById<AppCompatTextView>(R.id.tvGetCode).isEnabled = true
                    mRoot.findViewById<AppCompatTextView>(R.id.tvGetCode).isClickable = true
                    // Password mode allows up to 10 masked text characters. resetView restores a
                    // numeric field with a limit of 6.
                    mRoot.findViewById<AppCompatEditText>(R.id.etCode)
                        .filters = arrayOf(InputFilter.LengthFilter(10))

                    mRoot.findViewById<AppCompatTextView>(R.id.tvGetCode)
                        .setTextColor(ContextCompat.getColor(mContext, R.color.text_hint))

                    mRoot.findViewById<AppCompatEditText>(R.id.etCode)
                        .inputType = InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_PASSWORD

                    mRoot.findViewById<LinearLayoutCompat>(R.id.bottomRoot).visibility =
                        View.VISIBLE

                } else {
                    // Any other label means password mode, so the click falls back to code mode.
                    resetView()
                }
            }
        }

        // Moves the cursor to the end of the phone number and opens the keyboard on it. The !!
        // throws if the field's text is null.
        mRoot.findViewById<AppCompatTextView>(R.id.genggaishouji).setOnClickListener {
            mRoot.findViewById<AppCompatEditText>(R.id.etPhone)
                .setSelection(mRoot.findViewById<AppCompatEditText>(R.id.etPhone).text!!.length)
            CommonUtil.showSoftInputFromWindow(
                mContext,
                mRoot.findViewById<AppCompatEditText>(R.id.etPhone)
            )
        }


        // Asks for confirmation before dialing. Cancelling just closes the dialog.
        mRoot.findViewById<AppCompatTextView>(R.id.lianxikefu).setOnClickListener {

            val serviceTel = "400 000 0000"

            AlertDialog.Builder(mContext).apply {
                setMessage("客服电话：$serviceTel")
                setTitle("联系客服")
                setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                setPositiveButton("拨打") { dialog, _ ->
                    dialog.dismiss()
                    CommonUtil.diallPhone(mContext, "4000000000")
                }
            }.create().show()
        }

        mRoot.findViewById<AppCompatTextView>(R.id.tvGetCode).setOnClickListener {
            if (it is AppCompatTextView) {
                // In password mode this button offers password recovery; in code mode it requests
                // an SMS code for the typed phone number.
                if (it.text.toString() == mContext.getString(R.string.Forget_password)) {

                    AlertDialog.Builder(mContext, R.style.custom_dialog).apply {
                        val inflate = LayoutInflater.from(mContext)
                            .inflate(R.layout.forget_password_dialog, null)
                        setView(inflate)
                        // The dialog is created before the listeners are attached so that each
                        // listener can dismiss it.
                        val create = create()
                        inflate.findViewById<AppCompatTextView>(R.id.tvRetrievePassword)
                            .setOnClickListener {
                                create.dismiss()
                                // Paired with the popIn call in showAtLocation, because this popup
                                // is dismissed right after.
                                SystemUtil.popOut(mContext)
                                this@LoginPop.dismiss()
                                mContext.startActivity(
                                    Intent(
                                        mContext,
                                        ForgetPasswordActivity::class.java
                                    )
                                )
                            }
                        inflate.findViewById<AppCompatTextView>(R.id.tvForgetPassword)
                            .setOnClickListener {
                                create.dismiss()
                                resetView()
                            }

                        create.show()
                    }

                } else {
                    // The phone text is passed unvalidated. The button is only enabled when
                    // isCodeClick holds, i.e. at least 11 characters.
                    getAuthCode(mRoot.findViewById<AppCompatEditText>(R.id.etPhone).text.toString())
                }
            }
        }


        mRoot.findViewById<AppCompatTextView>(R.id.tvToLogin).setOnClickListener {
            dismiss()
            toLister?.onItemClickPos(1)
        }


        mRoot.findViewById<AppCompatEditText>(R.id.etPhone).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // The get-code button follows the phone length only in code mode and when no
                // countdown is running. A null disposable counts as not running.
                if (mRoot.findViewById<AppCompatTextView>(R.id.tvGetCode).text.toString() != mContext.getString(
                        R.string.Forget_password
                    ) && disposable?.isDisposed != false
                ) {
                    mRoot.findViewById<AppCompatTextView>(R.id.tvGetCode).isEnabled = isCodeClick()
                    mRoot.findViewById<AppCompatTextView>(R.id.tvGetCode).isClickable =
                        isCodeClick()
                }
                checkLoginBtn()
            }

        })
        mRoot.findViewById<AppCompatEditText>(R.id.etCode).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                checkLoginBtn()
            }

        })

        // The mode label decides which abstract login is called, with the same two fields in both
        // cases.
        mRoot.findViewById<AppCompatTextView>(R.id.tvLogin).setOnClickListener {
            if (mRoot.findViewById<AppCompatTextView>(R.id.tvGetCode).text.toString() == mContext.getString(
                    R.string.Forget_password
                )
            ) {
                loginByPasswordClick(
                    mRoot.findViewById<AppCompatEditText>(R.id.etPhone).text.toString(),
                    mRoot.findViewById<AppCompatEditText>(R.id.etCode).text.toString()
                )
            } else {
                loginClick(
                    mRoot.findViewById<AppCompatEditText>(R.id.etPhone).text.toString(),
                    mRoot.findViewById<AppCompatEditText>(R.id.etCode).text.toString()
                )
            }
        }

        mRoot.findViewById<AppCompatImageView>(R.id.wx_group).setOnClickListener {
            dismiss();
            toLister?.onItemClickPos(2)
        }


        // Full width and wrap height, with a transparent background. Focusable and
        // outside-touchable together let the keyboard work and let a tap outside dismiss the
        // popup.
        contentView = mRoot
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)))
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = R.style.pop_anim_style


        // Stops a running countdown and leaves "再次发送" on the button. showAtLocation re-evaluates
        // whether it is enabled on the next show.
        setOnDismissListener {
            if (disposable?.isDisposed == false) {
                disposable?.dispose()
                mRoot.findViewById<AppCompatTextView>(R.id.tvGetCode).text = "再次发送"
            }
            SystemUtil.popOut(mContext)
        }
    }

    /**
     * 获取验证码成功后的调用，加载读秒
     */
    fun getAuthCodeSuccess() {

        // Disabled before the timer starts, so the button cannot be pressed again during the first
        // second before the first tick.
        contentView.findViewById<AppCompatTextView>(R.id.tvGetCode).isEnabled = false
        contentView.findViewById<AppCompatTextView>(R.id.tvGetCode).isClickable = false

        // Disposing any previous timer keeps two countdowns from writing to the same label.
        disposable?.dispose()

        // Emits 1 through 59, starting one second after subscribing and then once a second. Ticks
        // are delivered on the main thread because they touch views. The label therefore shows 59s
        // down to 1s.
        disposable = Observable.intervalRange(1, 59, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                contentView.findViewById<AppCompatTextView>(R.id.tvGetCode).text =
                    getSecond("${60 - it}s")

                // The last tick (it = 59) re-enables the button and replaces "1s" with "再次发送".
                if (it == 59L) {
                    contentView.findViewById<AppCompatTextView>(R.id.tvGetCode).isEnabled = true
                    contentView.findViewById<AppCompatTextView>(R.id.tvGetCode).isClickable = true
                    contentView.findViewById<AppCompatTextView>(R.id.tvGetCode).text = "再次发送"
                }
            }
    }

    /**
     * Builds the countdown label, e.g. "已发送 " + "42s".
     */
    private fun getSecond(second: String): SpannableStringBuilder {
        val sb = StringBuilder("已发送 ").append(second)
        val builder = SpannableStringBuilder(sb.toString())
        val foregroundColorSpan =
            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.login_btn_normal))
        // Colours from index 3 to the end, which covers the space after the three-character prefix
        // and the seconds. For "已发送 42s" (length 7) that is range 3–7.
        builder.setSpan(foregroundColorSpan, 3, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }


    /**
     * Called from tvGetCode in code mode with the raw phone text.
     */
    abstract fun getAuthCode(phone: String?)

    /**
     * 验证码登录
     */
    abstract fun loginClick(phone: String?, code: String?)

    /**
     * 密码登录
     */
    abstract fun loginByPasswordClick(phone: String?, password: String?)


    /**
     * Goes through the overridden showAtLocation, so the get-code state and popIn run on every
     * show.
     */
    fun showPopup(mRoot: View) {
        showAtLocation(mRoot, Gravity.BOTTOM, 0, 0)
    }


    /**
     * 重置
     */
    fun resetView() {
        // Restores code mode: the label, icon, hint, colours, the numeric 6-character code field
        // and the cleared code text.
        contentView.findViewById<AppCompatTextView>(R.id.tvAccount).text = "账号密码登录"
        contentView.findViewById<AppCompatEditText>(R.id.etCode).setText(null)

        contentView.findViewById<AppCompatImageView>(R.id.ivAccount)
            .setImageResource(R.mipmap.passwrod)

        contentView.findViewById<AppCompatTextView>(R.id.tvGetCode)
            .text = mContext.getString(R.string.get_code)

        contentView.findViewById<AppCompatTextView>(R.id.tvGetCode)
            .setBackgroundResource(R.drawable.selector_login_code)
        contentView.findViewById<AppCompatEditText>(R.id.etCode)
            .hint = mContext.getString(R.string.input_code)

        contentView.findViewById<LinearLayoutCompat>(R.id.bottomRoot).visibility =
            View.VISIBLE
        contentView.findViewById<AppCompatTextView>(R.id.tvGetCode).setTextColor(
            ContextCompat.getColorStateList(
                mContext,
                R.drawable.selector_login_code_text_color
            )
        )

        // Re-derived from the current phone length rather than left enabled, so a short number
        // keeps the button off.
        contentView?.findViewById<AppCompatTextView>(R.id.tvGetCode)?.isEnabled = isCodeClick()
        contentView?.findViewById<AppCompatTextView>(R.id.tvGetCode)?.isClickable = isCodeClick()
        contentView.findViewById<AppCompatEditText>(R.id.etCode).inputType =
            InputType.TYPE_CLASS_NUMBER

        contentView.findViewById<AppCompatEditText>(R.id.etCode)
            .filters = arrayOf(InputFilter.LengthFilter(6))

    }


    fun clear() {

    }


    /**
     * After showing, refreshes the get-code button in code mode, since the phone text may have
     * changed while the popup was hidden.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)

        if (contentView.findViewById<AppCompatTextView>(R.id.tvGetCode).text.toString() != mContext.getString(
                R.string.Forget_password
            )
        ) {
            contentView?.findViewById<AppCompatTextView>(R.id.tvGetCode)?.isEnabled = isCodeClick()
            contentView?.findViewById<AppCompatTextView>(R.id.tvGetCode)?.isClickable =
                isCodeClick()

        }


        // Paired with the popOut calls in the dismiss listener and the recovery path.
        SystemUtil.popIn()
    }

    /**
     * Login is enabled only when the phone has more than 10 characters and the code or password is
     * non-empty. For example, an 11-digit number with an empty code leaves it disabled.
     */
    private fun checkLoginBtn() {
        contentView.findViewById<AppCompatTextView>(R.id.tvLogin).isEnabled =
            TextUtils.isEmpty(contentView.findViewById<AppCompatEditText>(R.id.etPhone).text.toString())
                .not() && contentView.findViewById<AppCompatEditText>(R.id.etPhone).text.toString().length > 10 &&
                    TextUtils.isEmpty(contentView.findViewById<AppCompatEditText>(R.id.etCode).text.toString()).not()
    }

    /**
     * True once the phone field holds at least 11 characters. An empty field fails both tests.
     */
    private fun isCodeClick(): Boolean {
        return TextUtils.isEmpty(contentView.findViewById<AppCompatEditText>(R.id.etPhone).text.toString())
            .not() && contentView.findViewById<AppCompatEditText>(R.id.etPhone).text.toString().length > 10
    }
}
