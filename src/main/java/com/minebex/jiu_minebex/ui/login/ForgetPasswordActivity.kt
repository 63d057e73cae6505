/*
 * Drives a password-reset screen where the user enters a phone number, asks the presenter for a
 * verification code, types the code and a new password twice, then submits everything in one POST.
 * Text watchers on the phone and code fields keep the get-code and next buttons enabled only once
 * the phone has more than ten characters, and for next, a code is present. getCodeSuccess starts a
 * countdown held in disposable, which onDestroy disposes. A reply with status "1001" posts a
 * ForgetPwdEvent, opens MainActivity and closes this screen.
 */
package com.minebex.jiu_minebex.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.event.ForgetPwdEvent
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.ui.login.presenter.ForgetPasswordPresenter
import com.minebex.jiu_minebex.ui.login.view.ForgetPasswordView
import com.minebex.jiu_minebex.ui.main.MainActivity
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_forget_password.*

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ForgetPasswordActivity : BaseActivity<ForgetPasswordPresenter>(),ForgetPasswordView{
    /**
     * Layout resource handed back through getContentView.
     */
    private val contentView = R.layout.activity_forget_password

    override fun getContentView(): Int {
        return contentView
    }
    /**
     * Countdown subscription from getCodeSuccess, kept so a newer countdown or onDestroy can stop
     * the running one.
     */
    private var disposable:Disposable? = null
    /**
     * The phone field starts empty, so isCodeClick is false and the get-code button begins
     * disabled.
     */
    override fun initCreate(savedInstanceState: Bundle?) {
        initTitle("")
        // statusBarColor is only available from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            window.statusBarColor = ContextCompat.getColor(getContext(), R.color.white)
        }
        headRoot?.setBackgroundResource(R.color.white)
        headBtnLeft?.setImageResource(R.mipmap.arrow_left)
        tvGetCode.isClickable = isCodeClick()
        tvGetCode.isEnabled = isCodeClick()
    }
    override fun initListener() {
        headBtnLeft?.setOnClickListener { finish() }
        iv_goback.setOnClickListener { finish() }
        etPhone.addTextChangedListener(object:TextWatcher{
            // Recomputed after every edit: typing the eleventh character enables get-code, and
            // deleting back to ten disables it again.
            override fun afterTextChanged(s: Editable?) {
                (getContext() as FragmentActivity).tvGetCode.isClickable = isCodeClick()
                (getContext() as FragmentActivity).tvGetCode.isEnabled = isCodeClick()
                checkBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        etCode.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // The code field only affects the next button; get-code depends on the phone
                // alone.
                checkBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Checks run in order and stop at the first failure with a toast, so one tap shows at most
        // one message.
        tvNext.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (etPhone.text.toString().length==0){
                    Toast.makeText(this@ForgetPasswordActivity,"手机号不能为空",Toast.LENGTH_LONG).show()
                    return
                }
                if (!CommonUtil.isMobileNO(etPhone.text.toString())){
                    Toast.makeText(this@ForgetPasswordActivity,"非法手机号",Toast.LENGTH_LONG).show()
                    return
                }
                if (etCode.text.toString().length==0){
                    Toast.makeText(this@ForgetPasswordActivity,"验证码不能为空",Toast.LENGTH_LONG).show()
                    return
                }
                if (et_pwd_two.text.toString().length ==0){
                    Toast.makeText(this@ForgetPasswordActivity,"新密码不能为空",Toast.LENGTH_LONG).show()
                    return
                }
                if (et_pwd.text.toString().length ==0){
                    Toast.makeText(this@ForgetPasswordActivity,"新密码不能为空",Toast.LENGTH_LONG).show()
                    return
                }
                // Both entries must match before the length rule is applied; 8 to 10 characters
                // pass, so 7 or 11 are rejected.
                if (et_pwd_two.text.toString() != et_pwd.text.toString()){
                    Toast.makeText(this@ForgetPasswordActivity,"两次新密码不一致",Toast.LENGTH_LONG).show()
                    return
                }
                if (et_pwd.text.toString().length<8 || et_pwd.text.toString().length>10){
                    Toast.makeText(getActivity(),"密码为8-10英文、数字！",Toast.LENGTH_LONG).show()
                    return
                }
                // Shown while the request runs and closed in onFinish.
                val progressDialog = progressDialog(this@ForgetPasswordActivity)
                val params =  RequestParams()
                params.put("phone",etPhone.text.toString())
                params.put("VCode",etCode.text.toString())
                // The repeated-entry field is sent, which equals et_pwd after the match check
                // above.
                params.put("resetpassword",et_pwd_two.text.toString())
                AsynHttpTools.httpPostMethodByParams("https://api.service.example/appWeb/app/resetPwd",params,object :TextHttpResponseHandler(){
                    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                        NXLog.info("修改密码："+responseString)
                        val jsonObject = JSONObject(responseString)
                        // Only status "1001" counts as success; any other value shows the server's
                        // message field as a short toast.
                        if (jsonObject.getString("status")=="1001") {
                            EventBus.getDefault().post(ForgetPwdEvent())
                            startActivity(Intent(this@ForgetPasswordActivity,MainActivity::class.java))
                            finish()
                        }else{
                            Toast.makeText(getActivity(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                        HttpStatus.errorHttp(getActivity())
                    }

                    // onFinish follows both onSuccess and onFailure, so the dialog closes on
                    // either path; the is-check narrows the type returned by progressDialog before
                    // isShowing and dismiss.
                    override fun onFinish() {
                        super.onFinish()
                        if (progressDialog is AlertDialog){
                            if (progressDialog.isShowing){
                                progressDialog.dismiss()
                            }
                        }
                    }

                })
            }

        })

        // The phone text is passed as it stands; the button is only tappable once isCodeClick has
        // enabled it.
        tvGetCode.setOnClickListener { presenter.getAuthCode(etPhone.text.toString(),"5") }
        //重复输入密码是否显示
        var ispwdShowTwo = false
        et_pwd_iv_remark_two.setOnClickListener {
            if (ispwdShowTwo) {
                ispwdShowTwo = false
                et_pwd_iv_remark_two.setImageResource(R.mipmap.icon_close_eye)
                // Back to masked text; setSelection keeps the cursor at the end after the input
                // type changes.
                et_pwd_two.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                et_pwd_two.setSelection(et_pwd_two.text.length)

            } else {
                ispwdShowTwo = true
                et_pwd_iv_remark_two.setImageResource(R.mipmap.icon_show_eye)
                et_pwd_two.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                et_pwd_two.setSelection(et_pwd_two.text.length)
            }
        }
        //密码是否显示
        var ispwdShow = false
        et_pwd_iv_remark.setOnClickListener {
            if (ispwdShow) {
                ispwdShow = false
                et_pwd_iv_remark.setImageResource(R.mipmap.icon_close_eye)
                et_pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                et_pwd.setSelection(et_pwd.text.length)
            } else {
                ispwdShow = true
                et_pwd_iv_remark.setImageResource(R.mipmap.icon_show_eye)
                et_pwd.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                et_pwd.setSelection(et_pwd.text.length)
            }
        }

    }

    override fun createPresenter(): ForgetPasswordPresenter {
        return ForgetPasswordPresenter(this)
    }

    /**
     * Locks the button and the phone field while the countdown runs; any earlier countdown is
     * disposed first so two timers never write the label.
     */
    override fun getCodeSuccess() {
        tvGetCode.isEnabled = false
        tvGetCode.isClickable = false
        etPhone.isFocusable = false
        disposable?.dispose()
        // intervalRange(1, 59, 1, 1) emits 1 to 59, one per second after a one-second delay, so
        // the label shows 59s down to 2s; on tick 59 the 1s text is at once replaced by the
        // get-code string.
        disposable = Observable.intervalRange(1, 59, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    (getContext() as FragmentActivity).tvGetCode.text = presenter.getSecond((60-it).toString()+"s")
                    // isFocusableInTouchMode is restored too, because setting isFocusable to false
                    // also clears it.
                    if (it == 59L) {
                        (getContext() as FragmentActivity).tvGetCode.isEnabled = true
                        (getContext() as FragmentActivity).tvGetCode.isClickable = true
                        (getContext() as FragmentActivity).etPhone.isFocusable = true
                        (getContext() as FragmentActivity).etPhone.isFocusableInTouchMode = true
                        (getContext() as FragmentActivity).tvGetCode.text = getString(R.string.get_code)
                    }
                })
    }

    /**
     * Returns this activity, used for toasts and for HttpStatus.errorHttp.
     */
    override fun getActivity(): Activity {
      return  this
    }

    override fun onDestroy() {
        // Stops the countdown so its callback no longer touches this screen's views once it is
        // destroyed.
        disposable?.dispose()
        super.onDestroy()
    }
    /**
     * True only when the phone text is longer than ten characters: 11 digits gives true, 10 gives
     * false, and empty text fails the same test.
     */
    private fun isCodeClick():Boolean{
        if (!TextUtils.isEmpty(etPhone.text.toString())&&etPhone.text.toString().length>10){
            return true
        }
        return false
    }
    /**
     * Next needs the same phone length rule plus a non-empty code; the password fields are left to
     * the checks run on tap.
     */
    private fun checkBtn(){
                tvNext.isEnabled = !TextUtils.isEmpty(etPhone.text.toString()) &&
                        etPhone.text.toString().length>10 && !TextUtils.isEmpty(etCode.text.toString())
    }
}
