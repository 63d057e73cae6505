/*
 * Shows a full-screen registration popup over an Activity: the layout is built and wired in the
 * constructor, and subclasses supply what happens on "get code" and "register". Text watchers on
 * the phone, code and password fields recompute whether the code and register buttons are enabled.
 * After a code request succeeds, the caller is expected to invoke getAuthCodeSuccess, which runs a
 * 59-second countdown held in disposable. While that countdown is live, isCodeClick keeps the code
 * button off. Showing and dismissing call SystemUtil.popIn and popOut, and dismissal cancels any
 * running countdown.
 */
package com.minebex.jiu_minebex.weiget.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.hyphenate.easeui.utils.ToastUtil
import com.cyrerio.library.uitils.SystemUtil
import com.cyrerio.library.widget.Views
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.ui.base.NXUserAgreementActivity
import com.minebex.jiu_minebex.utils.CommonUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

abstract class RegisterPop(val mContext: Activity) : PopupWindow() {
    /**
     * Countdown subscription: null means no code was ever requested, and disposed means the
     * countdown finished or was cancelled. isCodeClick treats both cases as "may request again".
     */
    private var disposable: Disposable? = null
    /**
     * Notified with position 1 when the user switches to the login screen.
     */
    var toLister: Views.onItemClickPosListener? = null

    /**
     * Runs during construction, so contentView is set and every listener is attached before
     * showPopup or any other member can touch the views.
     */
    init {
        initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.register_pop, null)
        // The exit icon and the viewSeat area both just close the popup.
        inflate.findViewById<AppCompatImageView>(R.id.ivExit).setOnClickListener { dismiss() }
        inflate.findViewById<View>(R.id.viewSeat).setOnClickListener { dismiss() }
        inflate.findViewById<AppCompatTextView>(R.id.tvAgreement).setOnClickListener {
            mContext.startActivity(Intent(mContext, NXUserAgreementActivity::class.java))
        }
        // Moves the cursor to the end of the phone field and raises the soft keyboard so the
        // number can be edited.
        inflate.findViewById<AppCompatTextView>(R.id.change_ephone).setOnClickListener {
            inflate.findViewById<AppCompatEditText>(R.id.etPhone)
                .setSelection(inflate.findViewById<AppCompatEditText>(R.id.etPhone).text!!.length)
            CommonUtil.showSoftInputFromWindow(mContext, inflate.findViewById(R.id.etPhone))
        }
        // Shows a confirm dialog with the service number: "取消" only closes it, and "拨打" closes it
        // and then dials through CommonUtil.
        inflate.findViewById<AppCompatTextView>(R.id.atv_contact_customer_service).setOnClickListener {
            val serviceTel = "400 000 0000"
            val builder = AlertDialog.Builder(mContext)
            builder.setMessage("客服电话：$serviceTel")
            builder.setTitle("联系客服")

            builder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()      //取消就是关闭dialog
                }
            })

            builder.setPositiveButton("拨打", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                    CommonUtil.diallPhone(mContext, "4000000000")//拨打电话
                }
            })
            builder.create().show()
        }
        // Closes this popup first, then tells the listener to switch to login.
        inflate.findViewById<AppCompatTextView>(R.id.tvToLogin).setOnClickListener {
            dismiss()
            toLister?.onItemClickPos(1)
        }
        // Checks run in order and stop at the first failure. The invitation code is optional, but
        // if it is non-blank after trimming it must be exactly 6 characters, so "abc12" shows a
        // toast and "" passes.
        inflate.findViewById<AppCompatTextView>(R.id.tvRegister).setOnClickListener {
            if (inflate.findViewById<AppCompatEditText>(R.id.et_invetions).text.toString().trim().isNotEmpty()) {
                if (inflate.findViewById<AppCompatEditText>(R.id.et_invetions).text.toString().trim().length != 6) {
                    ToastUtil.showToast(mContext, "邀请长度为6")
                    return@setOnClickListener
                }
            }
            // The two passwords are compared after trimming, so "ab " and "ab" count as equal.
            if (inflate.findViewById<AppCompatEditText>(R.id.etPassWord).text!!.toString().trim() !=
                inflate.findViewById<AppCompatEditText>(R.id.etPassWord_two).text!!.toString()
                    .trim()
            ) {
                Toast.makeText(mContext, "两次密码不一致！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Passes the untrimmed field text, so surrounding spaces reach the subclass, and the
            // invitation code may be an empty string.
            registerClick(
                inflate.findViewById<AppCompatEditText>(R.id.etPhone).text.toString(),
                inflate.findViewById<AppCompatEditText>(R.id.etCode).text.toString(),
                inflate.findViewById<AppCompatEditText>(R.id.etPassWord).text.toString(),
                inflate.findViewById<AppCompatEditText>(R.id.et_invetions).text.toString()
            )
        }
        // Only forwards the phone text and leaves the button unchanged; the countdown starts only
        // when getAuthCodeSuccess is called.
        inflate.findViewById<AppCompatTextView>(R.id.tvGetCode).setOnClickListener {
            getAuthCode(inflate.findViewById<AppCompatEditText>(R.id.etPhone).text.toString())
        }
        inflate.findViewById<AppCompatEditText>(R.id.etPhone)
            .addTextChangedListener(object : TextWatcher {
                @SuppressLint("ClickableViewAccessibility")
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Phone edits gate both buttons: the code button follows isCodeClick and the
                // register button follows isBtnClick.
                override fun afterTextChanged(s: Editable?) {
                    inflate.findViewById<AppCompatTextView>(R.id.tvGetCode).isEnabled =
                        isCodeClick()
                    inflate.findViewById<AppCompatTextView>(R.id.tvGetCode).isClickable =
                        isCodeClick()
                    isBtnClick()
                }
            })
        inflate.findViewById<AppCompatEditText>(R.id.etCode)
            .addTextChangedListener(object : TextWatcher {
                @SuppressLint("ClickableViewAccessibility")
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // The code field affects only the register button.
                override fun afterTextChanged(s: Editable?) {
                    isBtnClick()
                }
            })
        // The visibility flag is captured by the click lambda and lives as long as the popup. The
        // checked state is set by hand because a RadioButton click only ever checks it and never
        // unchecks it.
        var twoPwdshow = false
        inflate.findViewById<RadioButton>(R.id.rb_show_pwd2).setOnClickListener {
            if (twoPwdshow) {
                inflate.findViewById<RadioButton>(R.id.rb_show_pwd2).isChecked = false
                twoPwdshow = false
                inflate.findViewById<AppCompatEditText>(R.id.etPassWord_two)
                    .transformationMethod = PasswordTransformationMethod.getInstance()
                //光标移动到最后
                inflate.findViewById<AppCompatEditText>(R.id.etPassWord_two)
                    .setSelection(inflate.findViewById<AppCompatEditText>(R.id.etPassWord_two).text!!.length)
            } else {
                inflate.findViewById<RadioButton>(R.id.rb_show_pwd2).isChecked = true
                twoPwdshow = true
                inflate.findViewById<AppCompatEditText>(R.id.etPassWord_two)
                    .transformationMethod = HideReturnsTransformationMethod.getInstance()
                //光标移动到最后
                inflate.findViewById<AppCompatEditText>(R.id.etPassWord_two)
                    .setSelection(inflate.findViewById<AppCompatEditText>(R.id.etPassWord_two).text!!.length)
            }
        }

        // Same toggle as above, for the first password field with its own flag.
        var onePwdShow = false
        inflate.findViewById<RadioButton>(R.id.rb_show_pwd).setOnClickListener {
            if (onePwdShow) {
                inflate.findViewById<RadioButton>(R.id.rb_show_pwd).isChecked = false
                onePwdShow = false
                inflate.findViewById<AppCompatEditText>(R.id.etPassWord).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                //光标移动到最后
                inflate.findViewById<AppCompatEditText>(R.id.etPassWord)
                    .setSelection(inflate.findViewById<AppCompatEditText>(R.id.etPassWord).text!!.length)
            } else {
                inflate.findViewById<RadioButton>(R.id.rb_show_pwd).isChecked = true
                onePwdShow = true
                inflate.findViewById<AppCompatEditText>(R.id.etPassWord).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                //光标移动到最后
                inflate.findViewById<AppCompatEditText>(R.id.etPassWord)
                    .setSelection(inflate.findViewById<AppCompatEditText>(R.id.etPassWord).text!!.length)
            }
        }

        inflate.findViewById<AppCompatEditText>(R.id.etPassWord)
            .addTextChangedListener(object : TextWatcher {
                @SuppressLint("ClickableViewAccessibility")
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


                }

                // Only the first password counts toward enabling register; the confirmation field
                // has no watcher and is checked only when register is tapped.
                override fun afterTextChanged(s: Editable?) {
                    isBtnClick()
                }
            })
        // Fills the whole window with a transparent background. Focusable lets the edit fields
        // take keyboard input.
        contentView = inflate
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    mContext,
                    R.color.transparent
                )
            )
        )
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = R.style.pop_anim_style
        // If a countdown is still running it is cancelled, and the label is reset to "再次发送". The
        // button's enabled state is not restored here; showAtLocation recomputes it on the next
        // show.
        setOnDismissListener {
            if (disposable?.isDisposed == false) {
                disposable?.dispose()
                inflate.findViewById<AppCompatTextView>(R.id.tvGetCode).text = "再次发送"
            }
            SystemUtil.popOut(mContext)
        }
    }

    /**
     * Disables the code button, cancels any earlier countdown and starts a new one.
     * intervalRange(1, 59, 1, 1, SECONDS) emits 1..59, one per second after a one-second delay,
     * and observeOn moves the view updates to the main thread.
     */
    fun getAuthCodeSuccess() {
        // 验证码已发送，开始倒计时
        contentView.findViewById<AppCompatTextView>(R.id.tvGetCode).isEnabled = false
        contentView.findViewById<AppCompatTextView>(R.id.tvGetCode).isClickable = false
        disposable?.dispose()
        disposable = Observable.intervalRange(1, 59, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Remaining seconds are 60 minus the tick: tick 1 shows "已发送 59s" and tick 59
                // shows "1s".
                val time = getSecond("${60 - it}" + "s")
                contentView.findViewById<AppCompatTextView>(R.id.tvGetCode).text = time
                // On the last tick the button is re-enabled and relabelled. The range then
                // completes, and the finished subscription reports itself disposed, which is what
                // lets isCodeClick allow a new request.
                if (it == 59L) {
                    contentView.findViewById<AppCompatTextView>(R.id.tvGetCode).isEnabled = true
                    contentView.findViewById<AppCompatTextView>(R.id.tvGetCode).isClickable = true
                    contentView.findViewById<AppCompatTextView>(R.id.tvGetCode).text = "再次发送"
                }
            }
    }

    /**
     * Builds the countdown label by prefixing "已发送 " and coloring from index 3 to the end. For
     * "已发送 59s" (length 7), the span covers " 59s", the space plus the seconds.
     */
    private fun getSecond(second: String): SpannableStringBuilder {
        val text = SpannableStringBuilder("已发送 ")
        text.append(second)
        val forColor = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.login_btn_normal))
        text.setSpan(
            forColor,
            3,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return text
    }

    /**
     * Anchors the popup to the bottom of the given root with no offset.
     */
    fun showPopup(mRoot: View) {
        showAtLocation(mRoot, Gravity.BOTTOM, 0, 0)
    }

    /**
     * After showing, recomputes the code button, since a dismissal during a countdown may have
     * left it disabled, then notifies SystemUtil.popIn.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        contentView?.findViewById<AppCompatTextView>(R.id.tvGetCode)?.isEnabled = isCodeClick()
        contentView?.findViewById<AppCompatTextView>(R.id.tvGetCode)?.isClickable = isCodeClick()
        SystemUtil.popIn()
    }


    /**
     * The code button is allowed when the phone text has more than 10 characters and no countdown
     * is running. An 11-character number with disposable null gives true; the same number
     * mid-countdown gives false.
     */
    private fun isCodeClick(): Boolean {
        var isEnabled = false
        if (!TextUtils.isEmpty(
                contentView.findViewById<AppCompatEditText>(R.id.etPhone).text.toString()
            )
        ) {
            if (contentView.findViewById<AppCompatEditText>(R.id.etPhone).text
                    .toString().length > 10
            ) {
                isEnabled = true
            }
        }
        // The null-safe comparison is true when disposable is null or already disposed.
        return isEnabled && disposable?.isDisposed != false
    }

    /**
     * Register is enabled only when the phone has more than 10 characters and both the code and
     * first password are non-empty. The invitation code and confirmation password play no part
     * here.
     */
    private fun isBtnClick() {
        contentView.findViewById<AppCompatTextView>(R.id.tvRegister).isEnabled =
            if (!TextUtils.isEmpty(
                    contentView.findViewById<AppCompatEditText>(R.id.etPhone).text.toString()
                )
            ) {
                if (contentView.findViewById<AppCompatEditText>(R.id.etPhone).text
                        .toString().length > 10
                ) {
                    if (!TextUtils.isEmpty(
                            contentView.findViewById<AppCompatEditText>(R.id.etCode).text.toString()
                        )
                    ) {
                        !TextUtils.isEmpty(
                            contentView.findViewById<AppCompatEditText>(R.id.etPassWord).text.toString()
                        )
                    } else {
                        false
                    }
                } else {
                    false
                }
            } else {
                false
            }
    }

    /**
     * Called with the raw phone text when the code button is tapped.
     */
    abstract fun getAuthCode(phone: String?)

    /**
     * Called only after the invitation length check and the password match pass, with the
     * untrimmed phone, code, first password and invitation text.
     */
    abstract fun registerClick(
        phone: String?,
        code: String?,
        passWord: String?,
        invetsioncode: String
    )
}
