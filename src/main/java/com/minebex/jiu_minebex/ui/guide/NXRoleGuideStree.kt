/*
 * Collects a profile during a guided sign-up step (nickname, sex, school, major and a short bio)
 * and posts it to the server. onCreate reads the category ID and switch flag from the launching
 * intent. It then wires the length counters, the sex radio group and the school picker. When the
 * flag is set, it prefills nickname and sex through queryUserInfo. The sex and universityCode
 * fields are written by the radio group, the school picker result and the prefill, and submit
 * reads them. Leaving the nickname field triggers a server-side name check. A successful submit
 * stores the role type, posts refresh and close events on EventBus, opens NXGuideFour and
 * finishes.
 */
package com.minebex.jiu_minebex.ui.guide

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.bean.UserInfoBean
import com.minebex.jiu_minebex.event.CloseResigterEvent
import com.minebex.jiu_minebex.event.NXRefreshUserInfo
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.support.NXAlphaScrollView
import com.minebex.jiu_minebex.ui.lightwound.NXChooseSchoollActivity
import com.minebex.jiu_minebex.ui.lightwound.SendCommunityNeedsActivity
import com.minebex.jiu_minebex.ui.me.mine.PersonalHomeActivity
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import kotlinx.android.synthetic.main.nx_role_guide_stree.*

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.simple.nx.lib.tools.SharedPreferencesUtils

class NXRoleGuideStree : NXBaseActivity() {

    /**
     * Tag value taken from the launching intent; submit sends it unchanged as userTags.
     */
    var categoryID = ""
    /**
     * 0 for the man button and 1 for the women button; it starts at 0, so an untouched radio group
     * submits 0.
     */
    var sex = 0
    /**
     * True when the screen is launched with isswitch set; onCreate then loads the existing profile
     * to prefill the form.
     */
    var isswitch = false
    /**
     * School ID returned by NXChooseSchoollActivity; submit refuses to send while it is blank.
     */
    var universityCode = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nx_role_guide_stree)
        categoryID = intent.getStringExtra("categoryID")
        // isswitch falls back to false when the extra is absent, so no prefill request is made.
        isswitch = intent.getBooleanExtra("isswitch", false)
        number.typeface = Typeface.createFromAsset(assets, "fonts/impact.ttf")// 设置字体
        // Both spacer views take the status bar height so the content starts below the system bar.
        status_height.layoutParams.height = getStatusBarHeight()
        status_height2.layoutParams.height = getStatusBarHeight()
        titles.text = Html.fromHtml("详细的个人资料，会让更多人了解您，快完善您的" +
                "<b><tt>" + "个人资料" + "</tt></b>" + "吧~")
        // Only the two known button IDs change sex; any other checked ID leaves the previous
        // value.
        sex_group.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.man -> {
                    sex = 0
                }
                R.id.women -> {
                    sex = 1
                }
            }
        }

        //ScrollView滑动到顶部时的回调
        scrollview.NXSetOnScrollChangeListener(object : NXAlphaScrollView.NXOnScrollChangeListener {
            override fun onScrollToStart() {
                //滑动到顶部时隐藏布局
                top.visibility = View.GONE
            }

            override fun onScrollToEnd() {
                top.visibility = View.VISIBLE
            }

            override fun onScrolling() {
                top.visibility = View.VISIBLE
            }

        })
        wancheng.setOnClickListener {
            startActivity(Intent(this@NXRoleGuideStree, NXGuideFour::class.java))
        }
        // Nickname counter shows n/10 and turns red only at exactly 10 characters: 10 characters
        // give a red 10/10, while 9 give a grey 9/10.
        name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.length == 10) {
                    name_length.setTextColor(Color.parseColor("#FFFF2846"))
                } else {
                    name_length.setTextColor(Color.parseColor("#FFCCCCCC"))
                }
                name_length.text = "" + s!!.length + "/10"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Every loss of focus sends the current text to checkNickName, including an empty or
        // unchanged name.
        name.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                checkNickName(name.text.toString())
            }
        }

        // Major counter, same rule as the nickname: red only at exactly 10 characters.
        magro.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.length == 10) {
                    magro_length.setTextColor(Color.parseColor("#FFFF2846"))
                } else {
                    magro_length.setTextColor(Color.parseColor("#FFCCCCCC"))
                }
                magro_length.text = "" + s!!.length + "/10"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // The request code SCHOOLCODE is matched in onActivityResult to accept the picked school.
        universityCode_label_all.setOnClickListener {
            startActivityForResult(Intent(this, NXChooseSchoollActivity::class.java), SendCommunityNeedsActivity.SCHOOLCODE)
        }
        // Bio counter: red only at exactly 300 characters, otherwise grey, for example 120/300字.
        person_msg.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.length == 300) {
                    person_msg_length.setTextColor(Color.parseColor("#FFFF2846"))
                } else {
                    person_msg_length.setTextColor(Color.parseColor("#FFCCCCCC"))
                }
                person_msg_length.text = "" + s!!.length + "/300字"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        wancheng.setOnClickListener {
            submit()
        }

        // The prefill request runs only after all listeners are set, so its setText updates the
        // nickname counter as well.
        if (isswitch) {
            queryUserInfo()
        }
    }


    /**
     * Closes this screen without submitting anything.
     */
    fun nxGoback(v: View) {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with another request code, or a cancelled pick, leave the school untouched.
        if (requestCode == SendCommunityNeedsActivity.SCHOOLCODE && resultCode == Activity.RESULT_OK) {
            // Clears the "请选择学校" error that submit may have set on the school label.
            choose_school.setError(null)
            universityCode = data!!.getStringExtra("schollID")
            choose_school.text = data!!.getStringExtra("schollName")
        }
    }


    /**
     * Consumes every back key event, both down and up, so the hardware back key never closes this
     * screen.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Checks the fields in order (nickname, school, major, bio) and stops at the first blank one
     * with a field error and a toast. Text is trimmed first, so a field holding only spaces counts
     * as blank.
     */
    fun submit() {
        // validate
        val userNickname = name.text
        if (userNickname.trim().length == 0) {
            name.setError("用户昵称不能为空")
            ToastUtil.showToast(this@NXRoleGuideStree, "用户昵称不能为空")
            return
        }
        val universityCode_label = universityCode
        if (universityCode_label.trim().length == 0) {
            choose_school.setError("请选择学校")
            ToastUtil.showToast(this@NXRoleGuideStree, "请选择学校")
            return
        }
        val majorStudied = magro.text
        if (majorStudied.trim().length == 0) {
            magro.setError("请填写专业")
            ToastUtil.showToast(this@NXRoleGuideStree, "请填写专业")
            return
        }
        val personalProfile = person_msg.text
        if (personalProfile.trim().length == 0) {
            ToastUtil.showToast(this@NXRoleGuideStree, "请填写个人简介")
            person_msg.setError("请填写个人简介")
            return
        }

        // The dialog is dismissed in onFinish, which the handler runs after both success and
        // failure.
        showProgressDialog()
        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        params.put("userNickname", name.text.toString())
        params.put("userTags", categoryID)
        params.put("sex", sex)//性别
        params.put("majorStudied", magro.text.toString())
        params.put("personalProfile", person_msg.text.toString())
        params.put("universityCode", universityCode)

        AsynHttpTools.httpPostMethodByParams("https://api.sample-host.example/appWeb/university/addUniversityInfo", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: String?) {
                NXLog.info("学生信息" + response)
                val json = JSONObject(response)
                // Status 1001 sets roleType to 2000, the value queryUserInfo maps to the
                // university info endpoint. It then posts the refresh event, opens NXGuideFour,
                // posts the close event and finishes.
                if (json.getString("status") == "1001") {
                    NXSharedPreferencesUntilTools.roleType = "2000"
                    EventBus.getDefault().post(NXRefreshUserInfo(""))
                    startActivity(Intent(this@NXRoleGuideStree, NXGuideFour::class.java))
                    EventBus.getDefault().post(CloseResigterEvent())
                    finish()
                } else if (json.getString("status") == "1014") {
                    CommonUtil.showSoftInputFromWindow(this@NXRoleGuideStree, name)
                    name.setError(json.getString("message"))
                    ToastUtil.showToast(this@NXRoleGuideStree, json.getString("message"))
                } else {
                    ToastUtil.showToast(this@NXRoleGuideStree, json.getString("message"))
                }

            }

            override fun onFinish() {
                super.onFinish()
                dissProgressDialog()
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, response: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@NXRoleGuideStree)

            }
        })
    }

    /**
     * 查询用户信息
     */
    private fun queryUserInfo() {
        // Chooses the endpoint by the stored role type: 2000 and 2001 each have their own URL, and
        // any other role gets an empty URL.
        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        val url = when (NXSharedPreferencesUntilTools.roleType) {
            "2000" -> {
                "https://api.sample-host.example/appWeb/university/queryUniversityMyInfo"
            }
            "2001" -> {
                "https://api.sample-host.example/appWeb/queryUserRiInfo"
            }
            else -> {
                ""
            }
        }
        AsynHttpTools.httpPostMethodByParams(url, params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                val jsonObject = JSONObject(responseString)
                val status = jsonObject.getString("status")
                // Both sides are trimmed, so surrounding spaces in the status still match 1001.
                if (status.trim() == ("1001").trim()) {
                    // Caches the raw response under USERINFO before parsing, then copies the head
                    // portrait and nickname from the parsed info into preferences.
                    SharedPreferencesUtils.init(this@NXRoleGuideStree)
                            .put(PersonalHomeActivity.USERINFO, responseString)
                    val jsonToBean = GsonUtil.jsonToBean(responseString, UserInfoBean::class.java)
                    NXSharedPreferencesUntilTools.userInfo = (jsonToBean as UserInfoBean).dates.info
                    NXSharedPreferencesUntilTools.headerUrl = NXSharedPreferencesUntilTools.userInfo!!.headPortrait
                    NXSharedPreferencesUntilTools.nickName = NXSharedPreferencesUntilTools.userInfo!!.userNickname
                    name.setText(NXSharedPreferencesUntilTools.userInfo!!.userNickname)
                    // Only the exact text 男 selects the man button and sex 0; any other text,
                    // including null, selects women and sex 1.
                    if ("男" == NXSharedPreferencesUntilTools.userInfo!!.sexText) {
                        sex_group.check(R.id.man)
                        sex = 0
                    } else {
                        sex_group.check(R.id.women)
                        sex = 1
                    }
                } else {
                    // On a non-1001 status the form stays empty apart from a toast with the server
                    // message.
                    Toast.makeText(this@NXRoleGuideStree, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                }


            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, response: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@NXRoleGuideStree)
            }

            override fun onStart() {
                super.onStart()

            }

            override fun onFinish() {
                super.onFinish()
                dissProgressDialog()
            }
        });
    }

    /**
     * Shows the progress dialog, then posts the nickname with uid and token; onFinish dismisses
     * the dialog in every case.
     */
    fun checkNickName(userNickname: String) {
        showProgressDialog()
        val params = RequestParams()
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("userNickname", userNickname)
        AsynHttpTools.httpPostMethodByParams("https://api.sample-host.example/appWeb/userInfo/checkNickName", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info("检查用户昵称" + responseString)
                val json = JSONObject(responseString)
                // Status 1001 only toasts the server message. Status 1000 puts the message on the
                // name field as an error and reopens the keyboard. Other statuses show nothing.
                if (json.getString("status") == "1001") {
                    ToastUtil.showToast(this@NXRoleGuideStree, json.getString("message"))
                } else if (json.getString("status") == "1000") {
                    CommonUtil.showSoftInputFromWindow(this@NXRoleGuideStree, name)
                    name.setError(json.getString("message"))
                    ToastUtil.showToast(this@NXRoleGuideStree, json.getString("message"))
                }
            }

            override fun onFinish() {
                super.onFinish()
                dissProgressDialog()
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, response: String?, throwable: Throwable?) {

            }

        })
    }

}
