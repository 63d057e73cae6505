/*
 * Second step of the phone flow. It shows the number passed in the "phone" extra, requests a
 * verification code, and submits phone, code and invitation text through RelationPhonePresenter.
 * tvGetCode calls presenter.getAuthCode, and the presenter reports back through the
 * RelationPhoneView callback getCodeSuccess. That callback locks the code button and phone field
 * while a countdown held in disposable runs. tvNext sends everything to presenter.bandRegister
 * along with the forwarded "threadId" and "thirdNickname" extras. Text watchers keep both buttons'
 * enabled state in step with the fields, and onDestroy stops any running countdown.
 */
package com.minebex.jiu_minebex.ui.login

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.cyrerio.library.uitils.GlideUtils
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.ui.login.presenter.RelationPhonePresenter
import com.minebex.jiu_minebex.ui.login.view.RelationPhoneView
import com.minebex.jiu_minebex.utils.CommonUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class RelationPhoneLoginActivity : BaseActivity<RelationPhonePresenter>(), RelationPhoneView {
    override fun createPresenter(): RelationPhonePresenter? = RelationPhonePresenter(this)
    override fun getContentView() = R.layout.activity_relation_phone_login
    /**
     * Holds the countdown subscription. It is replaced on every successful code request and
     * disposed in onDestroy, so ticks never reach a finished activity.
     */
    private var disposable: Disposable? = null
    override fun initCreate(savedInstanceState: Bundle?) {
        initTitle("")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(context, R.color.white)
        }
        headRoot?.setBackgroundResource(R.color.white)
        headBtnLeft?.setImageResource(R.mipmap.arrow_left)
        GlideUtils.displayCircleImage(findViewById<AppCompatImageView>(R.id.ivIcon), intent.getStringExtra("ivUrl"))
    }

    override fun initListener() {
        findViewById<TextView>(R.id.change_ephone).setOnClickListener {
            // Moves the cursor to the end of the number before raising the keyboard, so the user
            // can edit it straight away.
            findViewById<AppCompatEditText>(R.id.etPhone).setSelection(findViewById<AppCompatEditText>(R.id.etPhone).text!!.length)
            CommonUtil.showSoftInputFromWindow(this, findViewById<AppCompatEditText>(R.id.etPhone))
        }
        // Shows a confirmation dialog first; the number is dialled only from the positive button.
        findViewById<TextView>(R.id.cotact_customer).setOnClickListener {
            val mPhoneNumber = "400 000 0000"
            val dialog = AlertDialog.Builder(this)
            dialog.setMessage("客服电话：$mPhoneNumber")
            dialog.setTitle("联系客服")
            dialog.setNegativeButton("取消") { dialog, which ->
                dialog.dismiss()
            }
            dialog.setPositiveButton("拨打") { dialog, which ->
                dialog.dismiss()
                // The dialled string is the displayed number without its spaces.
                CommonUtil.diallPhone(this, "4000000000")
            }
            dialog.create().show()
        }
        findViewById<AppCompatEditText>(R.id.etCode).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Phone edits affect both buttons; code edits only affect Next, so the code watcher calls
        // checkBtn alone.
        findViewById<AppCompatEditText>(R.id.etPhone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkBtn()
                checkCodeBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // This runs after the watchers are attached, so afterTextChanged fires for the prefilled
        // number and both buttons start in the right state. Moving it above them would leave the
        // buttons at their layout defaults.
        findViewById<AppCompatEditText>(R.id.etPhone).setText(intent.getStringExtra("phone"))
        findViewById<AppCompatTextView>(R.id.tvNext).setOnClickListener {
            presenter.bandRegister(findViewById<AppCompatEditText>(R.id.etPhone).text.toString(), findViewById<AppCompatEditText>(R.id.etCode).text.toString(),
                    intent.getStringExtra("threadId"), "1", intent.getStringExtra("thirdNickname"), findViewById<AppCompatEditText>(R.id.ev_invitaion).text.toString())
        }
        findViewById<AppCompatTextView>(R.id.tvGetCode).setOnClickListener {
            presenter.getAuthCode(findViewById<AppCompatEditText>(R.id.etPhone).text.toString(), "1")
        }
    }

    /**
     * Locks the code button and the phone field, so the number cannot change while a code is
     * pending, then starts the countdown.
     */
    override fun getCodeSuccess() {
        findViewById<AppCompatTextView>(R.id.tvGetCode).isEnabled = false
        findViewById<AppCompatTextView>(R.id.tvGetCode).isClickable = false
        findViewById<AppCompatEditText>(R.id.etPhone).isFocusable = false
        // Cancels any earlier countdown so two timers never write the same label.
        disposable?.dispose()
        // intervalRange(1, 59, 1, 1, SECONDS) emits 1 through 59, the first after one second and
        // then one per second. It ticks off the main thread by default, hence observeOn before
        // touching views. The label reads 60 - it: "59s" at it = 1, down to "2s" at it = 58.
        disposable = Observable.intervalRange(1, 59, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    (context as FragmentActivity).findViewById<AppCompatTextView>(R.id.tvGetCode).text = presenter.getSecond((60L - it).toString() + "s")
                    // At the last value, 59, the "1s" label is immediately replaced by the
                    // get-code text and the controls are restored. isFocusableInTouchMode is reset
                    // too, because View.setFocusable(false) also clears touch-mode focusability.
                    if (it == 59L) {
                        (context as FragmentActivity).findViewById<AppCompatTextView>(R.id.tvGetCode).isEnabled = true
                        (context as FragmentActivity).findViewById<AppCompatTextView>(R.id.tvGetCode).isClickable = true
                        (context as FragmentActivity).findViewById<AppCompatEditText>(R.id.etPhone).isFocusable = true
                        (context as FragmentActivity).findViewById<AppCompatEditText>(R.id.etPhone).isFocusableInTouchMode = true
                        (context as FragmentActivity).findViewById<AppCompatTextView>(R.id.tvGetCode).text = getString(R.string.get_code)
                    }
                })
    }

    /**
     * Disposing before super stops further ticks from calling findViewById on a destroyed
     * activity.
     */
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * 判断确定按钮是否可以点击
     */
    private fun checkBtn() {
        val tvNext = findViewById<AppCompatTextView>(R.id.tvNext)
        // Example: an 11-digit phone with code "1234" enables Next, while the same phone with an
        // empty code keeps it disabled. The code's length is not checked.
        tvNext.isEnabled = !TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.etPhone).text.toString())
                && findViewById<AppCompatEditText>(R.id.etPhone).text.toString().length > 10
                && !TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.etCode).text.toString())
    }

    /**
     * 判断获取验证码按钮如何点击
     */
    private fun checkCodeBtn() {
        val tvNext = findViewById<AppCompatTextView>(R.id.tvGetCode)
        // Uses the same 11-character minimum as checkBtn. Because this watcher runs on every phone
        // change, it can re-enable the button whenever the text changes, even mid-countdown.
        tvNext.isEnabled = !TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.etPhone).text.toString())
                && findViewById<AppCompatEditText>(R.id.etPhone).text.toString().length > 10
    }
}
