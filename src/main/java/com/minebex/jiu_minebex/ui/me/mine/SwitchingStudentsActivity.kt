/*
 * Switches the signed-in user's role from this screen. A button click posts the stored uid and
 * token to the switch endpoint. On status "1001" it saves role type "2000" locally and calls
 * queryUserInfo. queryUserInfo picks a profile endpoint from that stored role type, caches the
 * returned profile in shared preferences and in the in-memory userInfo, and posts an
 * NXRefreshUserInfo event. The progress dialog opened on click stays up across both requests and
 * is closed on switch failure, on a non-"1001" switch status, or in the profile request's
 * onFinish.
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

class SwitchingStudentsActivity : NXBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.switching_students)
        findViewById<Button>(R.id.businesss).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                showProgressDialog()
                var params= RequestParams()
                // Both requests in this screen send the same stored uid and token pair.
                params.put("uid",NXSharedPreferencesUntilTools.getUid())
                params.put("token",NXSharedPreferencesUntilTools.getUserToken())
                AsynHttpTools.httpPostMethodByParams("https://api.service.example/jwlcWeb/jwlc/switchRole",params,object :TextHttpResponseHandler(){
                    override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                        dissProgressDialog()
                        HttpStatus.errorHttp(this@SwitchingStudentsActivity)
                    }

                    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                        NXLog.info("切换返回接口"+responseString)
                        var jsonObject=JSONObject(responseString)
                        // Only status "1001" counts as a successful switch. The role type is
                        // written before queryUserInfo runs because that method reads it to choose
                        // its URL, so with "2000" it takes the first branch.
                        if(jsonObject.getString("status")=="1001"){
                            NXSharedPreferencesUntilTools.setRoleType("2000")
                            queryUserInfo()
                        }else{
                            dissProgressDialog()
                            // Any other status shows the server's message field as a toast.
                            // getString throws if that field is absent.
                            ToastUtil.showToast(this@SwitchingStudentsActivity,jsonObject.getString("message"))
                        }
                    }
                })
            }

        })
        // The back button just closes the screen without sending any request.
        findViewById<Button>(R.id.goback).setOnClickListener {
            finish()
        }
    }

               /**
                * Fetches the current profile after a switch. It reads every input from
                * NXSharedPreferencesUntilTools, so setRoleType must have run first for the
                * intended endpoint to be chosen.
                */
               fun queryUserInfo() {
                var params=RequestParams()
                params.put("uid",NXSharedPreferencesUntilTools.getUid())
                params.put("token",NXSharedPreferencesUntilTools.getUserToken())
                var url:String = ""

                // The endpoint follows the stored role type: "2000" selects the university profile
                // query and "2001" the other one.
                when(NXSharedPreferencesUntilTools.getRoleType()){
                    "2000"->{
                        url = "https://api.service.example/jwlcWeb/university/queryUniversityMyInfo"
                    }
                    "2001" ->{
                        url = "https://api.service.example/jwlcWeb/queryUserRiInfo"
                    }
                }
                AsynHttpTools.httpPostMethodByParams(url,params,object :TextHttpResponseHandler(){
                    override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                        throwable!!.printStackTrace()
                        HttpStatus.errorHttp(this@SwitchingStudentsActivity)
                    }
                    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: String?) {
                        var jsonObject = JSONObject(response)
                        // A non-"1001" profile status still shows the role-switched prompt,
                        // offering the guide with isswitch true and the student type. Here
                        // confirming leaves this screen open, while cancelling finishes it.
                        if(jsonObject.getString("status") != "1001"){
                            NXDialogUtil.warnningNoUserDialog(this@SwitchingStudentsActivity,"您已成功切换为“学生”角色 " +
                                    "为了更好地获得资源推荐，请填写 相关资料。",object : NXDialogUtil.NXDialogEventClick{
                                override fun sureOnClick(view: View?) {
                                    startActivity(Intent(this@SwitchingStudentsActivity, NXRoleGuideTwo::class.java).putExtra("isswitch",true)
                                            .putExtra("type",NXRoleGuideOne.STU_TYPE))
                                }

                                override fun canclOnClick(view: View?) {
                                    finish()
                                }

                            })
                        }else{
                            // The raw response string is cached under
                            // PersonalHomeActivity.USERINFO before parsing, so readers of that key
                            // get the full JSON rather than the bean.
                            SharedPreferencesUtils.init(this@SwitchingStudentsActivity).put(PersonalHomeActivity.USERINFO, response)
                            // The parsed info object becomes the shared userInfo. Its head
                            // portrait and nickname are then copied into their own preference
                            // entries.
                            val userInfo = GsonUtil.jsonToBean(response,UserInfoBean::class.java).getDates().info
                            NXSharedPreferencesUntilTools.userInfo = userInfo
                            NXSharedPreferencesUntilTools.setHeaderUrl(NXSharedPreferencesUntilTools.userInfo!!.headPortrait)
                            NXSharedPreferencesUntilTools.setNickName(NXSharedPreferencesUntilTools.userInfo!!.userNickname)
                            NXLog.info(NXSharedPreferencesUntilTools.userInfo.toString())
                            ToastUtil.showToast(App.getInstance(),"您已成功切换学生！")
                            // Notifies EventBus subscribers of NXRefreshUserInfo, passing an empty
                            // string.
                            EventBus.getDefault().post(NXRefreshUserInfo(""))
                            // Blank or whitespace-only userTags trigger the prompt to fill in
                            // details, and trim makes "  " count as empty. Either dialog button
                            // finishes this screen; confirming first starts NXRoleGuideTwo.
                            if(NXSharedPreferencesUntilTools.userInfo!!.userTags.trim().isEmpty()){
                                NXDialogUtil.warnningNoUserDialog(this@SwitchingStudentsActivity,"您已成功切换为“学生”角色 为了更好地获得资源推荐，请填写 相关资料。",object : NXDialogUtil.NXDialogEventClick{
                                    override fun sureOnClick(view: View?) {
                                        startActivity(Intent(this@SwitchingStudentsActivity, NXRoleGuideTwo::class.java).putExtra("isswitch",true)
                                                .putExtra("type",NXRoleGuideOne.STU_TYPE))
                                        finish()
                                    }

                                    override fun canclOnClick(view: View?) {
                                        finish()
                                    }

                                })
                            }else {
                                finish()
                            }
                        }

                    }

                    // onFinish runs after either callback, so the progress dialog from the click
                    // is closed here for both outcomes of the profile request.
                    override fun onFinish() {
                        super.onFinish()
                        dissProgressDialog()
                    }
                })

            }
        }
