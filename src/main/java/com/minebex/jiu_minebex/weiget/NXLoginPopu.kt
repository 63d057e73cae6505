/*
 * Runs a phone login and registration flow on top of an Activity, acting as the view that a
 * MainPresenter reports back to. showLoginPop builds a LoginPop whose handlers pass phone,
 * password and code input to the presenter. Its position listener either opens a RegisterPop or
 * asks UMShareAPI for WeChat user info. Presenter results come back through the MainView
 * overrides, which send auth-code successes to the pop that asked and close the UI on login. The
 * presenter is created in init, so it exists before any pop can call it.
 */
package com.minebex.jiu_minebex.weiget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.cyrerio.library.widget.Views
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.ui.main.presenter.MainPresenter
import com.minebex.jiu_minebex.ui.main.view.MainView
import com.minebex.jiu_minebex.ui.msg.HMSPushHelper
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.weiget.popup.LoginPop
import com.minebex.jiu_minebex.weiget.popup.RegisterPop

class NXLoginPopu(context: Activity, private val success: () -> Unit) : MainView {
    var presenter: MainPresenter? = null
    private var contexts: Activity = context
    private var loginPop: LoginPop? = null
    var registerPop: RegisterPop? = null

    /**
     * Each showLoading call creates a new dialog here; loginSuccess and loadingDismiss close it
     * only if it is still showing.
     */
    private var progressDialog: AlertDialog? = null


    init {
        presenter = MainPresenter(this)
    }

    override fun registerSuccess() {
        registerPop!!.dismiss()
    }

    override fun getRegisterAuthCodeSuccess() {
        registerPop!!.getAuthCodeSuccess()
    }

    override fun getLoginAuthCodeSuccess() {
        loginPop!!.getAuthCodeSuccess()

    }


    /**
     * The progress dialog and both pops are closed and success is invoked before the blank check,
     * so the caller is told of success even when msg is blank; for example "  " returns right
     * after success, with no chat login and no toast.
     */
    override fun loginSuccess(msg: String) {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }

        if (registerPop != null) {
            if (registerPop!!.isShowing) {
                registerPop!!.dismiss()
            }
        }
        if (loginPop != null) {
            if (loginPop!!.isShowing) {
                loginPop!!.dismiss()
            }

        }

        success.invoke()
        if (msg.trim().isEmpty()) return

        // log in to the chat server with the stored account
        EMClient.getInstance().login(NXSharedPreferencesUntilTools.uid, NXSharedPreferencesUntilTools.getsetEasemobPassword(), object : EMCallBack {
            // After the chat login succeeds, this requests the HMS push token, loads groups and
            // conversations into the chat client, and sets the setisEaseUser flag.
            override fun onSuccess() {

                HMSPushHelper.getInstance().getHMSToken(contexts)
                NXLog.info("登录环信成功！")
                EMClient.getInstance().groupManager().loadAllGroups()
                EMClient.getInstance().chatManager().loadAllConversations()
                NXSharedPreferencesUntilTools.setisEaseUser(true)
            }

            override fun onProgress(progress: Int, status: String) {
            }

            // A chat-server failure is only logged; the app login has already been reported
            // through success.
            override fun onError(code: Int, message: String) {
                NXLog.info("登录聊天服务器失败！" + code + ";" + message)
            }
        })


        // The toast does not depend on the chat login result; it appears whether onSuccess or
        // onError runs.
        Toast.makeText(contexts, msg, Toast.LENGTH_SHORT).show()


    }

    /**
     * The pops stay open so the user can retry, and only the progress dialog is hidden.
     */
    override fun loginFail(msg: String) {

        loadingDismiss()
    }

    override fun showLoading() {
        progressDialog = NXDialogUtil.progressDialog(contexts)
    }

    override fun loadingDismiss() {

        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
    }

    override fun getContext(): Context? {
        return contexts
    }


    override fun startActivity(intent: Intent) {
        contexts.startActivity(intent)

    }

    /**
     * Returns early while either pop is showing, so repeated taps don't stack pops; otherwise a
     * new LoginPop replaces the old reference.
     */
    fun showLoginPop(context: Activity, root: View) {
        if (registerPop != null) {
            if (registerPop!!.isShowing) {
                return
            }
        }

        if (loginPop != null) {
            if (loginPop!!.isShowing) {
                return
            }
        }


        loginPop = object : LoginPop(context) {
            override fun loginByPasswordClick(phone: String?, password: String?) {
                presenter!!.loginByPasswordClick(phone, password)
            }

            override fun loginClick(phone: String?, code: String?) {
                presenter!!.loginClick(phone, code)
            }

            override fun getAuthCode(phone: String?) {
                // Code requests from the login pop pass "2" to the presenter, while the register
                // pop passes "1".
                presenter!!.getAuthCode(phone, "2")
            }
        }
        loginPop!!.toLister = (object : Views.onItemClickPosListener {
            override fun onItemClickPos(int: Int) {

                when (int) {

                    // Position 1 builds a new RegisterPop each time; its own position 1 calls
                    // showLoginPop again, which builds a login pop only if neither pop is showing
                    // at that moment.
                    1 -> {
                        registerPop = object : RegisterPop(context) {

                            override fun getAuthCode(phone: String?) {
                                presenter!!.getAuthCode(phone, "1")
                            }

                            override fun registerClick(phone: String?, code: String?, passWord: String?, invitaionCode: String) {
                                presenter!!.registerClick(phone, code, passWord, invitaionCode)
                            }
                        }
                        registerPop!!.toLister = (object : Views.onItemClickPosListener {
                            override fun onItemClickPos(int: Int) {
                                when (int) {
                                    1 -> {
                                        showLoginPop(context, root)

                                    }


                                }
                            }
                        })
                        registerPop!!.showPopup(root)
                    }

                    // Position 2 requires authorization when fetching WeChat user info; the result
                    // goes to the presenter's authListener, not to this class.
                    2 -> {
                        var config = UMShareConfig()
                        config.isNeedAuthOnGetUserInfo = true
                        var umShareAPI: UMShareAPI = UMShareAPI.get(context)
                        umShareAPI.setShareConfig(config)
                        umShareAPI.getPlatformInfo(context, SHARE_MEDIA.WEIXIN, presenter!!.authListener)


                    }

                }
            }
        })
        loginPop!!.showPopup(root)
    }

    //取消登录框
    fun dissLoginPopo() {
        // Hides the login pop only if it is currently showing.
        if (loginPop!!.isShowing) {
            loginPop!!.dismiss()
        }
    }

    //取消注册框
    fun dissResigterPopo() {

        // Hides the register pop only if it is currently showing.
        if (registerPop!!.isShowing) {
            registerPop!!.dismiss()
        }
    }
}
