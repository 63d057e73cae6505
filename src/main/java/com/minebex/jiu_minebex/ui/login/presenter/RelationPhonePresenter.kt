/*
 * Handles the screen that links a third-party account to a phone number: it requests an SMS code,
 * submits the binding and finishes sign-in afterwards. getAuthCode and bandRegister check the
 * input, build a request map from NetWorkUtils.getBaseMap and hand it to the mode, which does the
 * network work. The mode reports back through getAuthCodeSuccess and loginSuccess. loginSuccess
 * logs into the chat service and moves the user to the main screen.
 */
package com.minebex.jiu_minebex.ui.login.presenter

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.utils.ToastUtil
import com.cyrerio.library.AppManager
import com.cyrerio.library.uitils.RegularUtil
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.base.MPresenter
import com.minebex.jiu_minebex.event.NXRefreshUserInfo
import com.minebex.jiu_minebex.network.NetWorkUtils
import com.minebex.jiu_minebex.ui.login.mode.RelationPhoneMode
import com.minebex.jiu_minebex.ui.login.view.RelationPhoneView
import com.minebex.jiu_minebex.ui.main.MainActivity
import com.minebex.jiu_minebex.ui.msg.HMSPushHelper
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.XGBindTools

import org.greenrobot.eventbus.EventBus

class RelationPhonePresenter : MPresenter<RelationPhoneMode> {
    private val view: RelationPhoneView
    /**
     * Holds codes reported by getAuthCodeSuccess, created on first use; because it is a set, a
     * repeated code is kept once.
     */
    private val codeList: HashSet<String> by lazy {
        HashSet<String>()
    }

    constructor(view: RelationPhoneView) : super(view) {
        this.view = view
    }

    override fun createModel(): RelationPhoneMode {
        return RelationPhoneMode(this)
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
        val params = NetWorkUtils.getBaseMap()
        // isEmpty also covers null, so the !! cannot throw once both checks have passed.
        params["mobile"] = phone!!
        params["shortMessageType"] = shortMessageType

        mode.getAuthCode(params)
    }

    fun bandRegister(phone: String?, code: String?, threadId: String, thirdType: String, thirdNickname: String, ev_invitaion: String) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(context, context?.getString(R.string.input_phone))
            return
        }
        if (!RegularUtil.isPhone(phone)) {
            ToastUtil.showToast(context, "请输入正确的手机号")
            return
        }
        //邀请码不为空的时候长度必须6位
        if (ev_invitaion.length == 0 || ev_invitaion.length == 6) {

        } else {
            ToastUtil.showToast(context, "邀请码6位")
            return
        }
        val params = NetWorkUtils.getBaseMap()
        params["userName"] = phone!!
        params["thirdId"] = threadId
        params["thirdType"] = thirdType
        // code is not checked above, so a null code throws NullPointerException here.
        params["VCode"] = code!!
        params["thirdNickname"] = thirdNickname
        params["invitationCode"] = ev_invitaion
        // threadId is passed to the mode separately as well as inside params under "thirdId".
        mode.bandRegister(params, threadId)
    }

    fun getAuthCodeSuccess(code: String) {
        codeList.add(code)
        view.getCodeSuccess()
    }


    fun getSecond(second: String): SpannableStringBuilder {
        val spannable = SpannableStringBuilder("已发送 ")
        spannable.append(second)
        val color = ContextCompat.getColor(view.context!!, R.color.login_btn_normal)
        spannable.setSpan(ForegroundColorSpan(color), 3, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }


    fun loginSuccess() {
        val curContext = App.getInstance()
        XGBindTools.bindXG(curContext)
        // Logs in with the uid and chat password stored in shared preferences. The callback is not
        // awaited, so the screen change below runs whether or not chat login succeeds.
        EMClient.getInstance().login(NXSharedPreferencesUntilTools.getUid(), NXSharedPreferencesUntilTools.getsetEasemobPassword(), object : EMCallBack {
            override fun onSuccess() {
                NXLog.info("登录环信成功！")
                // The cast needs the view to be an Activity or null; any other view type throws
                // ClassCastException.
                HMSPushHelper.getInstance().getHMSToken(view as Activity?)
                EMClient.getInstance().groupManager().loadAllGroups()
                EMClient.getInstance().chatManager().loadAllConversations()
                NXSharedPreferencesUntilTools.setisEaseUser(true)
            }

            override fun onError(i: Int, s: String) {
                NXLog.info("登录聊天服务器失败！$i;$s")
            }

            override fun onProgress(i: Int, s: String) {}
        })
        // If MainActivity is open, it is told to refresh user info over EventBus and is passed to
        // finishAllActivity. Otherwise every activity is finished and a new MainActivity is
        // started from the application context.
        val activity = AppManager.getActivity<MainActivity>(MainActivity::class.java)
        if (activity != null) {
            ToastUtil.showToast(curContext, "登录成功！现在去开启您的【珊瑚兼职】时代！")
            EventBus.getDefault().post(NXRefreshUserInfo("登录成功"))
            AppManager.finishAllActivity(activity)
        } else {
            AppManager.finishAllActivity()
            val intent = Intent(curContext, MainActivity::class.java)
            curContext.startActivity(intent)
        }
    }
}
