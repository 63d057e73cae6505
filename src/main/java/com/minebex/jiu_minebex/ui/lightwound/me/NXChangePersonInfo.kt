/*
 * Lets the signed-in user view and edit a profile: nickname, one category label, sex, school,
 * major and a short profile text. onCreate builds the form, fills the label grid from label JSON
 * cached in NXSharedPreferencesUntilTools, registers listeners and then calls queryUserInfo. That
 * request fills the form, caches parts of the result and only then wires the submit button to
 * submit with the loaded record id. The fields categoryID, sex and universityCode are shared
 * state: listeners, the school picker result and the loaded profile write them, and submit reads
 * them into the request. A successful submit posts NXRefreshUserInfo on EventBus and closes the
 * screen.
 */
package com.minebex.jiu_minebex.ui.lightwound.me

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXClassLabel
import com.minebex.jiu_minebex.bean.UserInfoBean
import com.minebex.jiu_minebex.event.NXRefreshUserInfo
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXLabelCheckAdpater
import com.minebex.jiu_minebex.ui.lightwound.NXChooseSchoollActivity
import com.minebex.jiu_minebex.ui.lightwound.SendCommunityNeedsActivity
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class NXChangePersonInfo : NXBaseActivity() {

    /**
     * Created in onCreate before queryUserInfo starts, so the non-null assertions in the click and
     * load handlers rely on that order.
     */
    var adapter: NXLabelCheckAdpater? = null
    /**
     * 0 stands for the man button and 1 for the women button, as the sex group listener sets them.
     */
    var sex = 1
    /**
     * School code from the picker result or the loaded profile; submit refuses to send while it is
     * blank after trimming.
     */
    var universityCode = ""
    /**
     * Id of the selected label as a string, set by a grid tap or by matching the loaded profile's
     * userTags; submit requires it to be non-blank.
     */
    var categoryID = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changepersoninfo)
        (findViewById(R.id.goback) as ImageButton).setOnClickListener {
            finish()
        }
        (findViewById(R.id.status_height) as View).layoutParams.height = statusBarHeight
        (findViewById(R.id.recy_label) as RecyclerView).layoutManager = GridLayoutManager(this, 3)
        adapter = NXLabelCheckAdpater()
        (findViewById(R.id.recy_label) as RecyclerView).adapter = adapter
        // Labels come from JSON cached in shared preferences, not from a request; queryUserInfo
        // parses the same cache again, so its indices line up with this list.
        val label = GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.getClassLabel(), NXClassLabel::class.java)
        adapter!!.append(label.dates.business_ategory_label)
        adapter!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXClassLabel.DatesBean.BusinessAtegoryLabelBean>{
            override fun onItemClick(t: NXClassLabel.DatesBean.BusinessAtegoryLabelBean?, postion: Int) {
               // Example: tapping the third item passes position 2, marks it selected in the
               // adapter and stores that item's id, such as 7, as "7".
               adapter!!.setSeleted(postion)
                categoryID = t!!.id.toString()
            }

            override fun onLogongItemClick(t: NXClassLabel.DatesBean.BusinessAtegoryLabelBean?, postion: Int) {

            }

        })
        (findViewById(R.id.sex_group) as RadioGroup).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                // Keeps sex in step with the radio group; the programmatic check in queryUserInfo
                // also fires this listener.
                R.id.man-> { sex = 0}
                R.id.women-> { sex = 1 }
            }
        }

        (findViewById(R.id.name) as EditText).addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The counter shows the current length against 10, so 7 characters reads "7/10".
                // Only a length of exactly 10 switches to the first colour, and any other length
                // uses the second. The watcher only reports the count and does not cut the input
                // itself.
                if (s!!.length==10){
                    (findViewById(R.id.name_length) as TextView).setTextColor(Color.parseColor("#FFFF2846"))
                }else{
                    (findViewById(R.id.name_length) as TextView).setTextColor(Color.parseColor("#FFCCCCCC"))
                }
                (findViewById(R.id.name_length) as TextView).text = "${s.length}/10"
            }

        })

        (findViewById(R.id.magro) as EditText).addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Same counter logic for the major field, also measured against 10.
                if (s!!.length==10){
                    (findViewById(R.id.magro_length) as TextView).setTextColor(Color.parseColor("#FFFF2846"))
                }else{
                    (findViewById(R.id.magro_length) as TextView).setTextColor(Color.parseColor("#FFCCCCCC"))
                }
                (findViewById(R.id.magro_length) as TextView).text = "${s.length}/10"
            }

        })

        (findViewById(R.id.universityCode_label_all) as LinearLayout).setOnClickListener {
            // The picker's answer comes back through onActivityResult under the request code
            // SCHOOLCODE.
            startActivityForResult(Intent(this@NXChangePersonInfo, NXChooseSchoollActivity::class.java), SendCommunityNeedsActivity.SCHOOLCODE)
        }

        (findViewById(R.id.person_msg) as EditText).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The profile text counter works the same way as the two fields above, with a
                // limit of 300.
                if (s!!.length==300){
                    (findViewById(R.id.person_msg_length) as TextView).setTextColor(Color.parseColor("#FFFF2846"))
                }else{
                    (findViewById(R.id.person_msg_length) as TextView).setTextColor(Color.parseColor("#FFCCCCCC"))
                }
                (findViewById(R.id.person_msg_length) as TextView).text = "${s.length}/300字"
            }
        })
        // Runs last, so the label adapter and listeners exist before the loaded profile selects a
        // label and fills the fields.
        queryUserInfo()
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed pick under SCHOOLCODE is handled; cancelling leaves universityCode and
        // the shown name unchanged. Any error marker left by submit is cleared first.
        if (requestCode == SendCommunityNeedsActivity.SCHOOLCODE && resultCode == Activity.RESULT_OK) {
            (findViewById(R.id.choose_school) as TextView).error = null
            // The picker must return a non-null "schollID" extra, or this assertion throws.
            universityCode = data!!.getStringExtra("schollID")!!
            (findViewById(R.id.choose_school) as TextView).text = data.getStringExtra("schollName")
        }
    }

    /**
     * Checks run in a fixed order: label, nickname, school, major, profile. The first failure
     * shows a toast, sets an error on the matching view except for the label check, and returns
     * before any request. Values are trimmed only for the check, and the untrimmed text is sent.
     */
    fun submit(id:String) {
        if (categoryID.trim().length == 0) {
            ToastUtil.showToast(this, "请选择标签类型")
            return
        }
        if ((findViewById(R.id.name) as EditText).text.trim().length == 0) {
            (findViewById(R.id.name) as EditText).error = "用户昵称不能为空"
            ToastUtil.showToast(this, "用户昵称不能为空")
            return
        }
        if (universityCode.trim().length == 0) {
            (findViewById(R.id.choose_school) as TextView).error = "请选择学校"
            ToastUtil.showToast(this, "请选择学校")
            return
        }
        if ((findViewById(R.id.magro) as EditText).text.trim().length == 0) {
            (findViewById(R.id.magro) as EditText).error = "请填写专业"
            ToastUtil.showToast(this, "请填写专业")
            return
        }
        if ((findViewById(R.id.person_msg) as EditText).text.trim().length == 0) {
            ToastUtil.showToast(this, "请填写个人简介")
            (findViewById(R.id.person_msg) as EditText).error = "请填写个人简介"
            return
        }
        // The dialog opened here is closed in onFinish, which runs after both success and failure.
        showProgressDialog()
        val httpback = object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info("学生信息" + responseString)
                val json = JSONObject(responseString)
                // Status 1001 takes the success path: other screens are told to refresh through
                // the event, and this one closes. The toast uses the application instance, so it
                // does not depend on this activity, which finishes right after.
                if (json.getString("status") == "1001") {
                    EventBus.getDefault().post(NXRefreshUserInfo(""))
                    ToastUtil.showToast(App.getInstance(),"提交资料成功")
                    finish()
                } else {
                    // For status 1014 the server message is also attached to the nickname field,
                    // and the keyboard is opened on it. Every other status only shows the message
                    // as a toast.
                    if (json.getString("status") == "1014") {
                        CommonUtil.showSoftInputFromWindow(this@NXChangePersonInfo, findViewById(R.id.name) as EditText)
                        (findViewById(R.id.name) as EditText).error = json.getString("message")
                    }
                    ToastUtil.showToast(this@NXChangePersonInfo, json.getString("message"))
                }
            }

            override fun onFinish() {
                super.onFinish()
                dissProgressDialog()
            }

            // Request failures go to HttpStatus.errorHttp, and the dialog still closes through
            // onFinish.
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@NXChangePersonInfo)
            }

        }
        val params = RequestParams()
        // id is the record id from the loaded profile, and a blank id is left out of the request.
        if (id.trim().length>0) {
            params.put("id", id)
        }
        // Credentials from shared preferences go with every request, followed by the form values,
        // with sex sent as 0 or 1.
        params.put("uid", NXSharedPreferencesUntilTools.getUid())
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        params.put("userNickname", (findViewById(R.id.name) as EditText).text.toString())
        params.put("userTags", categoryID)
        params.put("sex", sex)
        params.put("majorStudied", (findViewById(R.id.magro) as EditText).text.toString())
        params.put("personalProfile", (findViewById(R.id.person_msg) as EditText).text.toString())
        params.put("universityCode", universityCode)
        // An existing record id means update, otherwise a new record is added
        val URL:String
        if (id.trim().length>0) {
            URL = "https://api.campus.example/jwlcWeb/university/updUniversityInfo"
        }else{
            URL = "https://api.campus.example/jwlcWeb/university/addUniversityInfo"
        }
        AsynHttpTools.httpPostMethodByParams(URL, params, httpback)
    }

    /**
     * Loads the profile, fills the form and arms the submit button, behind a progress dialog that
     * onFinish closes.
     */
    private fun queryUserInfo(){
        showProgressDialog()
        val httpBack = object : TextHttpResponseHandler(){

            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                val json = JSONObject(responseString)
                // Unlike in submit, the status is trimmed before it is compared with 1001.
                if (json.getString("status").trim() == "1001") {


                    val userinfobean = GsonUtil.jsonToBean(responseString, UserInfoBean::class.java)
                    val userBean = userinfobean.dates.info

                    // The loaded user, avatar URL and nickname are written to shared preferences
                    // before the form is filled.
                    NXSharedPreferencesUntilTools.setUserInfo(userBean)
                    NXSharedPreferencesUntilTools.setHeaderUrl(userBean.headPortrait)
                    NXSharedPreferencesUntilTools.setNickName(userBean.userNickname)
                    (findViewById(R.id.name) as EditText).setText(userBean.userNickname)
                    var label = GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.getClassLabel(), NXClassLabel::class.java)
                    val list_label = label.dates.business_ategory_label
                    // Compares the stored userTags with each label id as text. For example,
                    // userTags "5" and a label with id 5 at index 3 select position 3 and set
                    // categoryID to "5". If nothing matches, categoryID stays blank and submit
                    // asks for a label.
                    for ((i,child) in list_label.withIndex()){
                       if (child.id.toString() == userBean.userTags){
                            adapter!!.setSeleted(i)
                            categoryID = userBean.userTags
                        }
                    }
                    (findViewById(R.id.name) as EditText).setText(userBean.userNickname)
                    // A sex of 0 checks the man button, and any other value checks the women
                    // button, while the line below copies the raw value into sex.
                    if (userBean.sex == 0) {
                        (findViewById(R.id.sex_group) as RadioGroup).check(R.id.man)
                    } else {
                        (findViewById(R.id.sex_group) as RadioGroup).check(R.id.women)
                    }

                   sex = userBean.sex

                    (findViewById(R.id.choose_school) as TextView).text = userBean.universityName
                    universityCode = userBean.universityCode
                    (findViewById(R.id.magro) as EditText).setText(userBean.majorStudied)
                    (findViewById(R.id.person_msg) as EditText).setText(userBean.personalProfile)
                    (findViewById(R.id.subimit) as Button).setOnClickListener {
                        // The loaded record id goes to submit, which uses its blankness to choose
                        // between update and add. The button gets its click listener only here, so
                        // it does nothing in this class until a load succeeds.
                        submit(userBean.id)
                    }

                } else {

                    // A non-1001 status leaves the form unfilled and shows the server message.
                    Toast.makeText(this@NXChangePersonInfo, json.getString("message") + "", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onStart() {
                super.onStart()

            }
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@NXChangePersonInfo)
            }

            override fun onFinish() {
                super.onFinish()
                dissProgressDialog()
            }

        }
        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.getUid())
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        // The endpoint depends on the stored role type: 2000 and 2001 each map to their own query
        // URL, and any other value gives an empty string.
        val url = when(NXSharedPreferencesUntilTools.getRoleType()){
            "2000" -> {
               "https://api.campus.example/jwlcWeb/university/queryUniversityMyInfo"
            }
            "2001" -> {
               "https://api.campus.example/jwlcWeb/queryUserRiInfo"
            }
            else -> {
                ""
            }
        }
        AsynHttpTools.httpPostMethodByParams(url, params, httpBack)
    }
}
