/*
 * Screen that checks the user's current phone number with an SMS code before they can go on to set
 * a new one. Typing in the phone and code fields drives the enabled state of the get-code and next
 * buttons through isCodeClick and checkBtn. The get-code button asks the presenter for a code.
 * getCodeSuccess then locks that button under a countdown of about one minute, held in disposable.
 * The next button checks the inputs locally and posts phone, code, uid and token to the server. On
 * a success status it hands the code and phone to the presenter to open ReplacePhoneNewActivity,
 * then closes this screen.
 */
package com.minebex.jiu_minebex.ui.login

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.ui.login.presenter.ForgetPasswordPresenter
import com.minebex.jiu_minebex.ui.login.view.ForgetPasswordView
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXStatusBar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_replace_phone_auth.*
import org.apache.http.Header
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * 更换手机号验证旧手机号
 */
class ReplacePhoneAuthActivity : BaseActivity<ForgetPasswordPresenter>(), ForgetPasswordView {
    override fun getActivity(): Activity = this
    override fun getContentView() = R.layout.activity_replace_phone_auth

    override fun initCreate(savedInstanceState: Bundle?) {
        NXStatusBar.setStatusBarFull(getActivity())
        NXStatusBar.setStatusBarLightMode(getActivity())
        initTitleBgWhithWhite("")
        headRoot?.setBackgroundResource(R.color.white)
        headBtnLeft?.setImageResource(R.mipmap.arrow_left)

        // Sets the button's starting state from whatever the phone field already holds, because
        // the text watcher only fires on later edits.
        tvGetCode.isClickable = isCodeClick()

        //设置按钮的可点击状态
        tvGetCode.isEnabled =isCodeClick()
    }

    override fun createPresenter(): ForgetPasswordPresenter? = ForgetPasswordPresenter(this)

    override fun initListener() {
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Each phone edit re-evaluates both the get-code button and, through checkBtn, the
                // next button, so the next button reacts to the phone as well as to the code.
                getContext().tvGetCode.isClickable =isCodeClick()

                //设置按钮的可点击状态
                getContext().tvGetCode.isEnabled =isCodeClick()
                checkBtn()
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }
        })

        //提交验证码，校验成功进入下一步
        tvNext.setOnClickListener {
            // Checks run in order and stop at the first failure: an empty phone, then a number
            // CommonUtil.isMobileNO rejects, then an empty code. The request is sent only when all
            // of them pass.
            if (etPhone.text.toString().trim().isEmpty()) {
                Toast.makeText(this@ReplacePhoneAuthActivity, "手机号不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else if (!CommonUtil.isMobileNO(etPhone.text.toString().trim())) {
                Toast.makeText(this@ReplacePhoneAuthActivity, "非法手机号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else if (etCode.text.toString().trim().isEmpty()) {
                Toast.makeText(this@ReplacePhoneAuthActivity, "验证码无效", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else {
                val params = RequestParams()
                params.put("phone", etPhone.text.toString().trim())
                params.put("code", etCode.text.toString().trim())
                // uid and token are read through NXSharedPreferencesUntilTools at click time, not
                // kept in the activity.
                params.put("uid", NXSharedPreferencesUntilTools.getUid())
                params.put("token", NXSharedPreferencesUntilTools.getUserToken())
                AsynHttpTools.httpPostMethodByParams("https://api.app-service.example/jwlcWeb/jwlc/checkOldPhone", params, object : TextHttpResponseHandler() {
                    override fun onSuccess(i: Int, headers: Array<Header>?, string: String?) {
                        NXLog.info(string)
                        try {
                            val jsonObject = JSONObject(string ?: "")
                            // Only status "1001" moves on to the next screen. "1007" and every other
                            // status just show the server's message. A body that is not JSON or lacks
                            // "status" or "message" gets the shared error handling.
                            if (jsonObject.getString("status") == "1007") {
                                Toast.makeText(this@ReplacePhoneAuthActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                            } else if (jsonObject.getString("status") == "1001") {
                                // The untrimmed field texts are passed on here, unlike the trimmed
                                // values sent in the request. finish removes this screen, so
                                // pressing back from the next step does not return here.
                                presenter.nextActivity(etCode.text.toString(), etPhone.text.toString(), ReplacePhoneNewActivity::class.java)
                                finish()
                            } else {
                                Toast.makeText(this@ReplacePhoneAuthActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: JSONException) {
                            HttpStatus.errorHttp(this@ReplacePhoneAuthActivity)
                        }
                    }

                    override fun onFailure(i: Int, headers: Array<Header>?, s: String?, throwable: Throwable?) {
                        // Transport or HTTP failures get the same shared handling as a body that
                        // cannot be parsed.
                        HttpStatus.errorHttp(this@ReplacePhoneAuthActivity)
                    }
                })
            }
        }

        //验证码获取
        tvGetCode.setOnClickListener { presenter.getAuthCode(etPhone.text.toString(), "8") }

        //客服电话
        btCustomer.setOnClickListener {
            val service = "400 000 0000"
            val builder = AlertDialog.Builder(this@ReplacePhoneAuthActivity)
            builder.setMessage("客服电话：$service")
            builder.setTitle("联系客服")
            builder.setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
            builder.setPositiveButton("拨打") { dialog, which ->
                dialog.dismiss()
                // The dialed number is the shown one with its spaces removed.
                CommonUtil.diallPhone(this@ReplacePhoneAuthActivity, "4000000000")
            }
            builder.create().show()
        }

        //输入验证码，按钮的可点击状态
        etCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Code edits only affect the next button, because the get-code button depends on
                // the phone alone.
                checkBtn()
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }
        })
    }

    /**
     * 获取验证码按钮是否可点击
     */
    private fun isCodeClick():Boolean{
        // Returns true once the phone text has at least 11 characters: 10 characters give false
        // and 11 give true. The length is measured untrimmed, so spaces count.
        return !TextUtils.isEmpty(etPhone.text.toString()) && etPhone.text.toString().length >10
    }

    override fun getCodeSuccess() {
        //获取验证码成功调用
        tvGetCode.isEnabled = false
        tvGetCode.isClickable = false
        // Disposing any running countdown first keeps two timers from updating the same button
        // when another code is requested.
        disposable?.dispose()
        // intervalRange emits 1 through 59, the first after one second and then one each second.
        // observeOn moves each tick to the main thread so views can be changed safely from accept.
        disposable = Observable.intervalRange(1L, 59L, 1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {

            override fun accept(aLong: Long) {
                // The label is 60 minus the tick, so it reads 59s after the first second and falls
                // to 1s.
                getContext().tvGetCode.text = presenter.getSecond("${60 - aLong}s")
                // The last tick, 59, restores the button and its label at once. The 1s text is
                // overwritten immediately, and the button comes back about 59 seconds after the
                // code request.
                if (aLong == 59L) {
                    getContext().tvGetCode.isEnabled = true
                    getContext().tvGetCode.isClickable = true
                    getContext().tvGetCode.text=getString(R.string.get_code)
                }
            }
        })
    }


    private var disposable: Disposable? = null

    override fun onDestroy() {
        // Stops the countdown so it no longer updates views after the activity is destroyed.
        disposable?.dispose()
        super.onDestroy()
    }

    private fun checkBtn() {
        // Next is enabled when the phone has at least 11 characters and the code is non-empty. The
        // number's format is checked only on click.
        tvNext.isEnabled = (!TextUtils.isEmpty(etPhone.text.toString())
                && etPhone.text.toString().length > 10 && !TextUtils.isEmpty(etCode.text.toString()))
    }
}
