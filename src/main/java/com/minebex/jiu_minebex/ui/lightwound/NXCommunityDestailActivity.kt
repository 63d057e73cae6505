/*
 * Shows the detail of one item whose id arrives in the "ID" extra, with a list of recommended
 * items below it, and tapping a recommended item opens another copy of this same screen. onCreate
 * attaches the list adapter and the back button, then calls getData, which posts the id, token and
 * uid and fills every view from the reply. The reply is read twice: first as raw JSON to check
 * that its status string is "1001" (otherwise its message is toasted), then through GsonUtil into
 * CommunityDestailResult. The call, contact and message buttons get their handlers only after a
 * successful reply, and the login popup callbacks run getData again to reload the screen.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.CommunityDestailResult
import com.minebex.jiu_minebex.bean.CommunityDestailResult.DatesBean.RecommendBean
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXRecommendSchoolAdpater
import com.minebex.jiu_minebex.ui.me.mine.card.MembershipCardActivity
import com.minebex.jiu_minebex.ui.msg.HxEaseuiHelper
import com.minebex.jiu_minebex.ui.msg.NXChatActivity
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.weiget.NXLoginPopu

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_community_destail.*

import org.apache.http.Header
import org.json.JSONObject

class NXCommunityDestailActivity : NXBaseActivity() {
    /**
     * Created in onCreate before getData runs, so the non-null assertions in onSuccess rely on
     * that order.
     */
    var nxSchoolAdpater2: NXRecommendSchoolAdpater? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_destail)
        // Sizes the spacer view to the status bar height given by the base activity.
        status_height.layoutParams.height = getStatusBarHeight()
        nxSchoolAdpater2 = NXRecommendSchoolAdpater()
        nxSchoolAdpater2!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<RecommendBean> {
            override fun onItemClick(t: RecommendBean?, postion: Int) {
                // Pushes a new instance of this activity with the tapped item's id, so detail
                // screens stack as the user follows recommendations.
                startActivity(Intent(this@NXCommunityDestailActivity, NXCommunityDestailActivity::class.java).putExtra("ID", t!!.id))
            }

            // Long clicks on recommended items do nothing.
            override fun onLogongItemClick(t: RecommendBean?, postion: Int) {}
        })
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        tuijina.layoutManager = manager
        tuijina.adapter = nxSchoolAdpater2
        goback!!.setOnClickListener { finish() }
        // Runs last, after the adapter is attached, because the success callback hands the
        // recommended list straight to it.
        getData()
    }

    /**
     * 获取网络请求
     */
    fun getData() {
        // The dialog is closed in onFinish, which runs after both success and failure.
        val dialog = NXDialogUtil.progressDialog(this)
        val params = RequestParams()
        params.put("id", intent.getStringExtra("ID"))
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        params.put("uid", NXSharedPreferencesUntilTools.getUid())
        AsynHttpTools.httpPostMethodByParams("https://api.service.example/jwlcWeb/university/queryStuAssnDetail", params, object : TextHttpResponseHandler() {
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                // Transport or HTTP failures are all passed to HttpStatus.errorHttp.
                HttpStatus.errorHttp(this@NXCommunityDestailActivity)
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info(responseString)
                // The body must be a JSON object, because JSONObject's constructor throws on
                // anything else.
                val jsonObject = JSONObject(responseString)
                if (jsonObject.getString("status") == "1001") {
                    val bean = GsonUtil.jsonToBean(responseString, CommunityDestailResult::class.java)
                    // Checks the status a second time on the parsed bean, and nothing is shown if
                    // this check fails.
                    if (bean.status == "1001") {
                        nxSchoolAdpater2!!.append(bean.dates.recommend)
                        val stuAssnDetailVO = bean.dates.stuAssnDetailVO
                        // A value of 0 hides the verification badge, and any other value shows it.
                        if (stuAssnDetailVO.isAuthentication == 0) {
                            isAuthentication.visibility = View.GONE
                        } else {
                            isAuthentication.visibility = View.VISIBLE
                        }
                        phone!!.text = stuAssnDetailVO.userName
                        // With isVIP equal to 0 the button leads to the membership screen. Any
                        // other value turns it into a call button.
                        if (stuAssnDetailVO.isVIP == 0) {
                            //不是会员
                            show_waring!!.visibility = View.VISIBLE
                            phone_btn!!.text = "去开通"
                            phone_btn!!.setOnClickListener {
                                // A logged-in user goes to the membership card screen. Otherwise
                                // the login popup opens, and after login it reloads this screen
                                // with getData.
                                if (NXSharedPreferencesUntilTools.isLogin()) {
                                    startActivity(Intent(this@NXCommunityDestailActivity, MembershipCardActivity::class.java))
                                } else {
                                    val popu = NXLoginPopu(this@NXCommunityDestailActivity) { getData() }
                                    popu.showLoginPop(this@NXCommunityDestailActivity, root)
                                }
                            }
                        } else {
                            //是
                            show_waring!!.visibility = View.GONE
                            phone_btn!!.text = "呼叫TA"
                            // Dials userName, which is the same value shown in the phone field
                            // above.
                            phone_btn!!.setOnClickListener { CommonUtil.diallPhone(this@NXCommunityDestailActivity, bean.dates.stuAssnDetailVO.userName) }
                        }

                        //头像
                        val options = RequestOptions()
                        // The same student icon is used while loading and when the image fails to
                        // load.
                        options.error(R.mipmap.icon_student)
                        options.placeholder(R.mipmap.icon_student)
                        Glide.with(this@NXCommunityDestailActivity).load(stuAssnDetailVO.headPortrait).apply(options).into(student_header)
                        name!!.text = stuAssnDetailVO.titleName
                        type!!.text = stuAssnDetailVO.categoryName
                        schooname!!.text = stuAssnDetailVO.universityName
                        // The leading empty string forces string concatenation, so a scale of 30
                        // is shown as "30人".
                        guimo!!.text = "" + stuAssnDetailVO.assnScale + "人"
                        jiage!!.text = "￥" + stuAssnDetailVO.price
                        unit!!.text = "/" + stuAssnDetailVO.priceUnit
                        content!!.text = stuAssnDetailVO.advantage
                        // Formats using the device's default time zone and locale.
                        val simple = SimpleDateFormat("yyyy.MM.dd HH:mm")
                        val l = stuAssnDetailVO.auditTime
                        // The three nested checks all fall back to the same "not yet published"
                        // text: an empty string form, a value whose string form is "null" (as
                        // Kotlin prints a null), or zero.
                        val length = l.toString().length
                        if (length > 0) {
                            if (stuAssnDetailVO.auditTime.toString() != "null") {
                                if (stuAssnDetailVO.auditTime != 0L) {
                                    NXLog.info("simple.format(bean.dates.stuAssnDetailVO.auditTime" + stuAssnDetailVO.auditTime)
                                    // SimpleDateFormat.format reads the number as milliseconds
                                    // since the epoch.
                                    time!!.text = simple.format(stuAssnDetailVO.auditTime) + "发布"
                                } else {
                                    time!!.text = "该项目还未发布"
                                }
                            } else {
                                time!!.text = "该项目还未发布"
                            }
                        } else {
                            time!!.text = "该项目还未发布"
                        }
                        val headPortrait = stuAssnDetailVO.headPortrait
                        // The full-size photo viewer is wired only when there is a non-empty
                        // portrait URL, so a missing portrait leaves the image without a click
                        // action.
                        if (headPortrait != null && headPortrait.length > 0) {
                            student_header!!.setOnClickListener { v -> CommonUtil.startPhotoActivity(this@NXCommunityDestailActivity, student_header, stuAssnDetailVO.headPortrait) }
                        }

                        // The "isMe" extra defaults to false, so callers must set it explicitly to
                        // hide the message button.
                        if (intent.getBooleanExtra("isMe", false)) {
                            //是自己的就不显示
                            gotong!!.visibility = View.GONE
                        } else {
                            gotong!!.visibility = View.VISIBLE
                        }
                        //私信
                        gotong!!.setOnClickListener {
                            if (NXSharedPreferencesUntilTools.isLogin()) {
                                // Compares the stored uid and the owner's uid as trimmed strings,
                                // so " 42" and 42 count as the same user.
                                if (NXSharedPreferencesUntilTools.getUid()!!.trim() == stuAssnDetailVO.uid.toString().trim()) {//不能跟自己交谈
                                    ToastUtil.showToast(this@NXCommunityDestailActivity, "自己和自己不能聊天沟通.")
                                } else {
                                    // Registers the other user's avatar and nickname with the chat
                                    // helper before opening the chat with chatType 1.
                                    HxEaseuiHelper.initUserInfos(this@NXCommunityDestailActivity, stuAssnDetailVO.uid, stuAssnDetailVO.headPortrait, stuAssnDetailVO.userNickname)
                                    startActivity(Intent(this@NXCommunityDestailActivity, NXChatActivity::class.java)
                                            .putExtra("userId", stuAssnDetailVO.uid)
                                            .putExtra("chatType", 1)
                                            .putExtra("name", stuAssnDetailVO.userNickname))
                                }
                            } else {
                                //登录授权当前页面
                                val popu = NXLoginPopu(this@NXCommunityDestailActivity) {
                                    // Repeats the self-chat check after login, because the
                                    // logged-in uid is only known at this point.
                                    if (NXSharedPreferencesUntilTools.getUid()!!.trim() == stuAssnDetailVO.uid.toString().trim()) {//不能跟自己交谈
                                        ToastUtil.showToast(this@NXCommunityDestailActivity, "自己和自己不能聊天沟通.")
                                    } else {
                                        HxEaseuiHelper.initUserInfos(this@NXCommunityDestailActivity, stuAssnDetailVO.uid, stuAssnDetailVO.headPortrait, stuAssnDetailVO.userNickname)
                                        startActivity(Intent(this@NXCommunityDestailActivity, NXChatActivity::class.java)
                                                .putExtra("userId", stuAssnDetailVO.uid)
                                                .putExtra("chatType", 1)
                                                .putExtra("name", stuAssnDetailVO.userNickname))
                                    }
                                    // Reloads the page after the chat screen has been started, so
                                    // the details reflect the new login.
                                    getData()
                                }
                                popu.showLoginPop(this@NXCommunityDestailActivity, root)
                            }
                        }
                    }
                } else {
                    // Any status other than "1001" shows the server's message field as a toast.
                    ToastUtil.showToast(this@NXCommunityDestailActivity, jsonObject.getString("message"))
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Dismisses the progress dialog only if it is still showing.
                if (dialog != null && dialog!!.isShowing()) {
                    dialog!!.dismiss()
                }
            }
        })
    }
}
