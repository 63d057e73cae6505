/*
 * Switches the signed-in user's role with two chained POST requests. Tapping the button shows a
 * progress dialog and sends uid and token to the role-switch endpoint. On status "1001" the stored
 * roleType becomes "2001" and queryUserInfo runs; on any other status the dialog is closed and the
 * server message is shown. queryUserInfo chooses its endpoint from the stored roleType, so it has
 * to run after that write. On success it caches the raw body and the parsed info in shared
 * preferences, posts NXRefreshUserInfo on EventBus, and then either finishes or asks the user to
 * fill in profile details.
 */
package com.minebex.jiu_minebex.ui.me.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.bean.UserInfoBean
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.event.NXRefreshUserInfo
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.ui.guide.NXRoleGuideOne
import com.minebex.jiu_minebex.ui.guide.NXRoleGuideTwo
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.simple.nx.lib.tools.SharedPreferencesUtils

class SwitchMerchantActivity : NXBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.switch_merchant)
        // The progress dialog opened here stays up through both requests: it is closed either by
        // this handler's own failure paths or by queryUserInfo's onFinish.
        findViewById<Button>(R.id.businesss).setOnClickListener { v -> // 用户角色切换
            showProgressDialog()
            val params = RequestParams()
            params.put("uid", NXSharedPreferencesUntilTools.uid)
            params.put("token", NXSharedPreferencesUntilTools.userToken)
            AsynHttpTools.httpPostMethodByParams("https://api.merchant-app.example/appWeb/app/switchRole", params, object : TextHttpResponseHandler() {
                override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                    NXLog.info(responseString)
                    // The body has to be a JSON object holding "status", and "message" on the
                    // non-success path; the JSONObject constructor and getString throw otherwise.
                    val json = JSONObject(responseString)
                    if (json.getString("status") == "1001") { // 商家跳转
                        // Written before queryUserInfo is called, because that method reads
                        // roleType to pick its endpoint; "2001" selects the second of its two
                        // requests.
                        NXSharedPreferencesUntilTools.roleType = "2001"
                        queryUserInfo()
                    } else {
                        dissProgressDialog()
                        ToastUtil.showToast(this@SwitchMerchantActivity,
                            json.getString("message"))
                    }
                }

                // Transport or HTTP errors close the dialog here, because queryUserInfo and its
                // onFinish never run on this path.
                override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                    dissProgressDialog()
                    HttpStatus.errorHttp(this@SwitchMerchantActivity)
                }
            })
        }

        findViewById<Button>(R.id.goback).setOnClickListener { finish() }
    }

    /**
     *
     * 查询用户的基本信息
     */
    internal fun queryUserInfo() {
        // Sends the same uid and token pair as the switch request, both read from
        // NXSharedPreferencesUntilTools.
        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        var contentString = ""//请求的地址
        val roleType = NXSharedPreferencesUntilTools.roleType
        // The endpoint depends on the stored roleType: "2000" and "2001" each map to their own
        // user-info request.
        when (roleType) {
            "2000" -> contentString = "https://api.merchant-app.example/appWeb/university/queryUniversityMyInfo"

            "2001" -> contentString = "https://api.merchant-app.example/appWeb/queryUserRiInfo"

        }
        AsynHttpTools.httpPostMethodByParams(contentString, params, object : TextHttpResponseHandler() {
            override fun onStart() {
                super.onStart()
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, body: String?) {
                val json = JSONObject(body)
                if (json.getString("status") == "1001") {
                    // The unparsed body is stored under PersonalHomeActivity.USERINFO, so readers
                    // of that key get the raw JSON rather than the bean.
                    SharedPreferencesUtils.init(this@SwitchMerchantActivity).put(PersonalHomeActivity.USERINFO, body)
                    val info = GsonUtil.jsonToBean(body, UserInfoBean::class.java)

                    // The cast expects jsonToBean to return a UserInfoBean; only dates.info is
                    // kept, and headerUrl and nickName are then copied from that stored info.
                    NXSharedPreferencesUntilTools.userInfo = (info as UserInfoBean).dates.info
                    NXSharedPreferencesUntilTools.headerUrl = NXSharedPreferencesUntilTools.userInfo!!.headPortrait
                    NXSharedPreferencesUntilTools.nickName = NXSharedPreferencesUntilTools.userInfo!!.userNickname
                    NXLog.info(NXSharedPreferencesUntilTools.userInfo.toString())
                    ToastUtil.showToast(App.getInstance(), "您已成功切换商家！")
                    // Posted before the tag check, so subscribers refresh user data whether or not
                    // the profile prompt follows.
                    EventBus.getDefault().post(NXRefreshUserInfo(""))
                    // 未填写标签时提示去完善商家资料
                    if (NXSharedPreferencesUntilTools.userInfo!!.userTags.trim().isEmpty()) {
                        // A userTags value that is empty after trimming, such as "   ", brings up
                        // this prompt. Confirming opens NXRoleGuideTwo with isswitch set to true
                        // and the business type, and either button finishes this screen. When tags
                        // are present, the screen finishes at once.
                        NXDialogUtil.warnningNoUserDialog(this@SwitchMerchantActivity,
                            "您已成功切换为“商家”角色 为了更好地获得资源推荐，请填写 相关资料。",
                            object : NXDialogUtil.NXDialogEventClick {
                                override fun sureOnClick(v: View?) {
                                    startActivity(Intent(this@SwitchMerchantActivity, NXRoleGuideTwo::class.java)
                                        .putExtra("isswitch", true).putExtra("type", NXRoleGuideOne.BUSI_TYPE))
                                    finish()
                                }

                                override fun canclOnClick(v: View?) {
                                    finish()
                                }
                            })
                    } else {
                        finish()
                    }
                } else {
                    NXDialogUtil.warnningNoUserDialog(this@SwitchMerchantActivity,
                        "您已成功切换为“商家”角色 为了更好地获得资源推荐，请填写 相关资料。",
                        object : NXDialogUtil.NXDialogEventClick {
                            override fun sureOnClick(v: View?) {
                                startActivity(Intent(this@SwitchMerchantActivity, NXRoleGuideTwo::class.java)
                                    .putExtra("isswitch", true).putExtra("type", NXRoleGuideOne.BUSI_TYPE))
                            }

                            override fun canclOnClick(v: View?) {
                                finish()
                            }
                        })
                }
            }

            // This handler only reports the error; the progress dialog is still closed in
            // onFinish, which the handler runs after success or failure.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@SwitchMerchantActivity)
            }

            override fun onFinish() {
                super.onFinish()
                NXLog.info("执行完成")
                dissProgressDialog()
            }
        })
    }

}
