/*
 * Runs a screen where the user enters a new phone number and an SMS code, then submits them to
 * change the account's phone. Typing in the phone field enables the get-code button only while
 * CommonUtil.isMobileNO accepts the text. Tapping that button posts a send-message request, and a
 * "1001" status starts a 60-second countdown that keeps the button disabled and shows the seconds
 * left. Both fields re-run checkBtn to enable tvNext, whose click posts the user id, token, phone
 * and code, and closes the screen on "1001". The lazily created timer is the only shared state,
 * and onDestroy cancels it.
 */
package com.minebex.jiu_minebex.ui.login

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.base.PresenterBase
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXStatusBar

import kotlinx.android.synthetic.main.activity_replace_phone_new.*

import org.apache.http.Header
import org.json.JSONException
import org.json.JSONObject

class ReplacePhoneNewActivity :BaseActivity<PresenterBase>(){


    override fun getContentView(): Int {
        return R.layout.activity_replace_phone_new
    }

    /**
     * Lays the content out behind a transparent status bar on API 21 and above, gives the title
     * bar a white background and a back arrow, then sets the get-code button from the phone
     * field's current text, which is normally empty at this point, so the button starts disabled.
     */
    override fun initCreate(savedInstanceState: Bundle?) {
        initTitle("")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        }
        NXStatusBar.setStatusBarLightMode(this) // 设置状态栏字体深色
        headRoot?.setBackgroundResource(R.color.white) //背景颜色
        headBtnLeft?.setImageResource(R.mipmap.arrow_left) //返回icon
        // This first state uses the length rule in isCodeClick, while later edits use
        // CommonUtil.isMobileNO in the phone watcher.
        tvGetCode.isClickable = isCodeClick()
        tvGetCode.isEnabled = isCodeClick()
    }

    override fun createPresenter(): PresenterBase? {
        return null
    }

    override fun onDestroy() {
        // Stops pending ticks so they do not touch views after destruction; because timer is lazy,
        // this line creates it if it was never started.
        timer.cancel()
        super.onDestroy()
    }

    /**
     * 60 000 ms in total with a tick every 1000 ms; lazy, so one instance is reused for every
     * countdown.
     */
    val timer: CountDownTimer by lazy {
        //下面这个是倒计时的方法。接收倒计时的时间和倒计时刷新的时间。然后n秒一次回调。
        object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvGetCode.isClickable = false
                tvGetCode.isEnabled = false
                //将毫秒变成秒
                var second = (millisUntilFinished / 1000).toString()

                tvGetCode.text = getSecond(second)
            }

            /**
             * When the countdown ends, the button is enabled again and gets back its original
             * label.
             */
            override fun onFinish() {
                tvGetCode.isClickable = true
                tvGetCode.isEnabled = true
                tvGetCode.text = "获取验证码"
            }

        }
    }
    /**
     * 获取验证码
     */
    fun getCode(){
        // Sends the phone text untrimmed with message type 6. Every parsed reply's message is
        // toasted, and only status "1001" starts the countdown.
        val params = RequestParams()
        params.put("mobile", etPhone.text.toString())
        params.put("shortMessageType", 6)
        AsynHttpTools.httpPostMethodByParams("https://api.host.example/appWeb/send/short/message", params, object : TextHttpResponseHandler() {

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info(responseString)
                try {
                    // A null body becomes an empty string, which JSONObject rejects with a
                    // JSONException and sends to errorHttp, as does a reply that lacks "message"
                    // or "status".
                    val jsonObject = JSONObject(responseString ?: "")
                    Toast.makeText(this@ReplacePhoneNewActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                    if (jsonObject.getString("status") == "1001") {
                        timer.start()
                    }
                } catch (e: JSONException) {
                    HttpStatus.errorHttp(this@ReplacePhoneNewActivity)
                }
            }

            override fun onFailure(arg0: Int, arg1: Array<Header>?, arg2: String?, arg3: Throwable?) {
                HttpStatus.errorHttp(this@ReplacePhoneNewActivity)
            }

        })

    }

    /**
     * 判断button
     */
    fun checkBtn(){
        var boolean:Boolean
        // Enabled only when the phone text has at least 11 characters and the code is non-empty; a
        // 10-character phone keeps tvNext disabled.
        if (TextUtils.isEmpty(etPhone.text.toString()) || etPhone.text.toString().length<=10 || TextUtils.isEmpty(etCode.text.toString())){
            boolean=false
        }else{
            boolean=true
        }
        tvNext.isEnabled=boolean
    }

    override fun initListener() {
        tvNext.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The trimmed values are used only for these emptiness checks; the request below
                // sends the untrimmed field text.
                val newPhone = etPhone.text.toString().trim()
                if (newPhone.length <= 0) {
                    Toast.makeText(this@ReplacePhoneNewActivity, "无效手机号", Toast.LENGTH_SHORT).show()
                    return
                }
                val code = etCode.text.toString().trim()
                if (code.length <= 0) {
                    Toast.makeText(this@ReplacePhoneNewActivity, "无效验证码", Toast.LENGTH_SHORT).show()
                    return
                }
                    val params = RequestParams()
                    // The user id and token come from shared preferences and identify the
                    // signed-in account to the update endpoint.
                    params.put("id", NXSharedPreferencesUntilTools.getUid())
                    params.put("token", NXSharedPreferencesUntilTools.getUserToken())
                    params.put("phone", etPhone.text.toString())
                    params.put("code", etCode.text.toString())
                    AsynHttpTools.httpPostMethodByParams("https://api.host.example/appWeb/app/updatephone", params, object : TextHttpResponseHandler() {
                        override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                            NXLog.info(responseString)
                            try {
                                val jsonObject = JSONObject(responseString ?: "")
                                // "1001" shows the message and closes the screen; "1007" shows the
                                // message but keeps the screen open; any other status gives no
                                // feedback.
                                if (jsonObject.getString("status") == "1001") {
                                    Toast.makeText(this@ReplacePhoneNewActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                                    finish()
                                }
                                if (jsonObject.getString("status") == "1007") {
                                    Toast.makeText(this@ReplacePhoneNewActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                                }
                            } catch (e: JSONException) {
                                HttpStatus.errorHttp(this@ReplacePhoneNewActivity)
                            }
                        }

                        override fun onFailure(i: Int, arg1: Array<Header>?, arg2: String?, arg3: Throwable?) {
                            HttpStatus.errorHttp(this@ReplacePhoneNewActivity)
                        }

                    })
            }

        })
        tvGetCode.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                getCode()
            }

        })
        // Each edit to the code field re-checks whether tvNext can be enabled.
        etCode.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                checkBtn()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The !! throws if the editable is null.
                var mobile: String = s!!.toString()
                // The get-code button follows the phone validator on every edit, then checkBtn
                // updates tvNext.
                if (CommonUtil.isMobileNO(mobile)) {
                    tvGetCode.isClickable = true
                    tvGetCode.isEnabled = true
                } else {
                    tvGetCode.isClickable = false
                    tvGetCode.isEnabled = false
                }
                checkBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

    }

    /**
     * Builds "已发送 " followed by the seconds and colors the text from index 3 to the end. Index 3
     * is the space after the three-character prefix, so for "59" the total length is 6 and the
     * span covers 3..6, the space and both digits.
     */
    fun getSecond(second:String):SpannableStringBuilder{
        val stringBuilder = SpannableStringBuilder("已发送 ")
        stringBuilder.append(second);


        val textColor =
                ContextCompat.getColor(this, R.color.login_btn_normal)
        stringBuilder.setSpan(ForegroundColorSpan(textColor), 3, stringBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return stringBuilder
    }

    private fun isCodeClick(): Boolean {
        // True only when the phone text has more than 10 characters; whitespace counts toward the
        // length.
        return (!TextUtils.isEmpty(etPhone.text.toString()) &&etPhone.text.toString().length>10)
    }
}
