/*
 * Drives the forgot-password screen: it checks a phone number, asks the server to text a
 * verification code, and turns the reply into toasts or a callback on the view. getAuthCode is the
 * entry point. Its response handler closes the progress dialog it opened and, on a success status,
 * calls getAuthCodeSuccess, which tells the view. nextActivity then passes the typed code and the
 * phone to the next screen as "code" and "userName" extras, the same keys ResetPasswordPresenter
 * reads.
 */
package com.minebex.jiu_minebex.ui.login.presenter

import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.cyrerio.library.uitils.RegularUtil
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.base.MPresenter
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.ui.login.mode.ForgetPasswordMode
import com.minebex.jiu_minebex.ui.login.view.ForgetPasswordView
import com.minebex.jiu_minebex.utils.NXLog

import org.apache.http.Header
import org.json.JSONException
import org.json.JSONObject

class ForgetPasswordPresenter : MPresenter<ForgetPasswordMode> {
    /**
     * Set only after a number passes both checks, so a rejected number leaves the earlier value in
     * place.
     */
    private var phone: String? = null
    private val view: ForgetPasswordView

    constructor(view: ForgetPasswordView) : super(view) {
        this.view = view
    }

    /**
     * 重写此方法，创建Model
     *
     * @return model
     */
    override fun createModel(): ForgetPasswordMode {
        return ForgetPasswordMode(this)
    }

    fun getAuthCode(phone: String?, shortMessageType: String) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(context, context?.getString(R.string.input_phone))
            return
        }
        if (!RegularUtil.isPhone(phone)) {
            ToastUtil.showToast(context, "请输入正确的手机号")
            return
        }
        val params = HashMap<String, String>()
        // TextUtils.isEmpty is true for null, so phone is non-null here and the !! cannot throw.
        params["mobile"] = phone!!
        this.phone = phone
        params["shortMessageType"] = shortMessageType

        // Held in a local so that the handler's onFinish closes this exact dialog.
        val dialog: AlertDialog? = progressDialog(this.view.getActivity())


        AsynHttpTools.httpPostMethodByParams("https://api.sample-service.example/jwlcWeb/send/short/message", RequestParams(params), object : TextHttpResponseHandler() {

            // onFinish follows both onSuccess and onFailure, so the dialog closes either way; the
            // checks cover a dialog that was never created or is already dismissed.
            override fun onFinish() {
                super.onFinish()
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: String?) {
                NXLog.info("发送验证码" + response)

                try {
                    // A null body becomes "", which JSONObject rejects with JSONException. It then
                    // takes the same error path as malformed JSON, as does a missing "status",
                    // "message" or "dates" key.
                    val obj = JSONObject(response ?: "")
                    // Only status "1001" counts as sent; any other status just shows the server's
                    // message.
                    if (obj.getString("status").equals("1001")) {
                        var one: Toast = Toast.makeText(App.getInstance(), obj.getString("message"), Toast.LENGTH_LONG)
                        one.show()
                        getAuthCodeSuccess(obj.getString("dates"))
                    } else {
                        showMessage(obj.getString("message"))
                    }
                } catch (e: JSONException) {
                    NXLog.info("错误")
                    HttpStatus.errorHttp(view.getActivity())
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                NXLog.info("错误")
                HttpStatus.errorHttp(view.getActivity())
            }

        })

        NXLog.info("开始ed")
    }


    fun getAuthCodeSuccess(code: String) {
        view.getCodeSuccess()
    }

    fun showMessage(msg: String) {
        ToastUtil.showToast(context, msg)
    }

    fun nextActivity(inputCode: String?, phone: String?, cls: Class<*>) {
        if (context != null) {
            // With a null context nothing happens and the user sees no message.
            context!!.startActivity(Intent(context, cls)
                    .putExtra("code", inputCode)
                    .putExtra("userName", phone))
        }
    }

    fun getSecond(second: String): SpannableStringBuilder {
        val spannable = SpannableStringBuilder("已发送 ")
        spannable.append(second)
        val color = ContextCompat.getColor(view.context!!, R.color.login_btn_normal)
        // The prefix "已发送 " has four characters, so index 3 is its trailing space. For second "60"
        // the text is "已发送 60" with length 6, and indexes 3 to 5 (" 60") take the button colour.
        spannable.setSpan(ForegroundColorSpan(color), 3, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }


}
