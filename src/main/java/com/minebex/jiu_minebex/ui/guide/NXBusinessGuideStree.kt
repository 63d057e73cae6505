/*
 * Collects a merchant profile during onboarding and posts it as one multipart request: nickname,
 * sex, company name, industry label, a map-picked location, an introduction and a set of
 * compressed photos. onCreate wires the listeners. Results from the map picker, image selector and
 * label picker arrive in onActivityResult and are kept in fields that getSubmit later validates
 * and sends. getMenu fetches and caches the industry menu before opening the label picker, and
 * checkNickName asks the server about the nickname whenever its field loses focus. When launched
 * with isswitch, queryUserInfo prefills the nickname and sex; a "1001" submit response sets
 * roleType to "2001", opens NXGuideFour and finishes.
 */
package com.minebex.jiu_minebex.ui.guide

import android.annotation.SuppressLint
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

import androidx.appcompat.app.AlertDialog

import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.cyrerio.library.widget.bigImage.BigImageActivity
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.bean.AddressMapBean
import com.minebex.jiu_minebex.bean.NXMenuBean
import com.minebex.jiu_minebex.bean.UserInfoBean
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.event.CloseResigterEvent
import com.minebex.jiu_minebex.event.NXRefreshUserInfo
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXChooseImagesAdapter
import com.minebex.jiu_minebex.support.NXAlphaScrollView
import com.minebex.jiu_minebex.ui.industryLabel.NXSelectionLabelActivity
import com.minebex.jiu_minebex.ui.map.SelectAddressByMapActivity
import com.minebex.jiu_minebex.ui.me.mine.PersonalHomeActivity
import com.minebex.jiu_minebex.ui.me.mine.SettingsActivity
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity
import com.minebex.jiu_minebex.ui.me.perfecting_personal.PerfectPersonalFragment
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import io.github.lijunguan.imgselector.ImageSelector

import java.io.File

import kotlinx.android.synthetic.main.guide_busness_stree.*

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnMultiCompressListener

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.simple.nx.lib.tools.SharedPreferencesUtils

class NXBusinessGuideStree : NXBaseActivity() {
    @SuppressLint("SetTextI18n", "WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guide_busness_stree)
        // The caller must pass a "categoryID" extra, or the !! throws here. The value is later
        // sent unchanged as "userTags" in getSubmit.
        categoryID = intent.getStringExtra("categoryID")!!
        // Defaults to false when the extra is absent; only a true value triggers the prefill
        // request at the end of onCreate.
        isswitch = intent.getBooleanExtra("isswitch", false)
        number.typeface = Typeface.createFromAsset(assets, "fonts/impact.ttf")
        // Both spacer views are sized to the inherited statusBarHeight by mutating their existing
        // layout params in place.
        val params = status_height.getLayoutParams();
        val statusBarHeight = statusBarHeight
        params.height = statusBarHeight
        val statusBarHeight2 = statusBarHeight
        status_height2.layoutParams.height = statusBarHeight2
        // Html.fromHtml turns the b/tt tags into styled spans, so parts of the title render in
        // bold.
        titles.text =
                Html.fromHtml("详细的商家介绍，会让更多人了解您并<b><tt>建立信任</b></tt>， 快完善您的<b><tt>商家资料</b></tt>吧~")
        // Tapping the industry row does not open the picker directly; getMenu first loads and
        // caches the label menu and opens the picker only on a "1001" status.
        hangye.setOnClickListener {
            getMenu()
        }
        // Maps the checked radio id to the sex code sent on submit: 0 for R.id.man, 1 for
        // R.id.women; other ids leave sex unchanged.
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
        // Checking the button fires the listener above, so sex is 0 before any user action,
        // matching the field's default.
        sex_group.check(R.id.man)


        // The adapter receives the same list object as data, so appending paths to data and
        // calling notifyDataSetChanged is enough to refresh the grid.
        nxChooseImagesAdapter = NXChooseImagesAdapter(data, this)
        gridView_advantage.adapter = nxChooseImagesAdapter
        nxChooseImagesAdapter.setLister(object : NXChooseImagesAdapter.DeletePics {
            // The adapter reports the current and maximum counts after a deletion; for index 2 the
            // counter reads "2/<max>张".
            override fun onresult(index: Int, max: Int) {
                tvPhotoSelect.text = "${index}/${max}张"
            }

        })

        name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The counter colour changes only when the length equals exactly 10; every other
                // length, higher or lower, gets the grey colour.
                val size = s!!.length
                if (size == 10) {
                    name_length.setTextColor(Color.parseColor("#FFFF2846"))
                } else {
                    name_length.setTextColor(Color.parseColor("#FFCCCCCC"))
                }
                name_length.text = "${size}/10"

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // On every focus loss the full current text is sent to checkNickName, including an empty
        // string, and each check shows the progress dialog.
        name.setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus == false) {
                checkNickName(name.text.toString())
            }

        })

        company_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Same counter logic as the nickname, with the highlight applied only at exactly
                // 20 characters.
                val size = s!!.length
                if (size == 20) {
                    company_length1.setTextColor(Color.parseColor("#FFFF2846"))
                } else {
                    company_length1.setTextColor(Color.parseColor("#FFCCCCCC"))
                }
                company_length1.text = "${size}/20"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        company_short.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Introduction counter: highlighted only at exactly 300 characters, otherwise
                // grey, with the text shown as "n/300字".
                val size = s!!.length
                if (size == 300) {
                    company_length.setTextColor(Color.parseColor("#FFFF2846"))
                } else {
                    company_length.setTextColor(Color.parseColor("#FFCCCCCC"))
                }
                company_length.text = "${size}/300字"

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        toufangweizhi.setOnClickListener {
            val intent = Intent(this, SelectAddressByMapActivity::class.java)
            // The request code PerfectPersonalFragment.location_map is what onActivityResult
            // matches to read the chosen address.
            startActivityForResult(intent, PerfectPersonalFragment.location_map);
        }
        gridView_advantage.setOnItemClickListener { parent, view, position, id ->
            if (position == parent.childCount - 1) {
                if (data.size == NXChooseImagesAdapter.MAX_SELECT_PIC_NUM) {
                    val photoIntent = Intent(this, BigImageActivity::class.java)
                    photoIntent.putExtra(BigImageActivity.clickPosition, position)
                    photoIntent.putExtra(BigImageActivity.imageList, data)
                    startActivity(photoIntent)
                } else {
                    //选择图片
                    ImageSelector.getInstance().setSelectModel(1)//单选还是多选
                            .setMaxCount(NXChooseImagesAdapter.MAX_SELECT_PIC_NUM - data.size)//最多几张
                            .setGridColumns(4)//横向数量
                            .setShowCamera(true)//显示拍照按钮
                            .setToolbarColor(resources.getColor(R.color.colorPrimaryDark))//顶部栏颜色
                            .startSelect(this)
                }
            } else {
                // Any other cell opens the full-screen viewer on the whole path list, starting at
                // the tapped position.
                val photoIntent = Intent(this, BigImageActivity::class.java)
                photoIntent.putExtra(BigImageActivity.clickPosition, position)
                photoIntent.putExtra(BigImageActivity.imageList, data)
                startActivity(photoIntent)
            }
        }
        wancheng.setOnClickListener {
            getSubmit()

        }

        /**
         * 滚动时切换顶部栏显示
         */
        scrollview.NXSetOnScrollChangeListener(object : NXAlphaScrollView.NXOnScrollChangeListener {
            override fun onScrollToStart() {
                // The top bar is hidden only when the scroll view reports it is at the start; both
                // scrolling and reaching the end show it.
                top.visibility = View.GONE
            }

            override fun onScrollToEnd() {
                top.visibility = View.VISIBLE
            }

            override fun onScrolling() {
                top.visibility = View.VISIBLE
            }


        })

        if (isswitch == true) {
            queryUserInfo()
        }

    }


    /**
     * Absolute paths of the compressed photos. The list is shared with the grid adapter, grows
     * only by appending, and is uploaded as files on submit.
     */
    var data: ArrayList<String> = ArrayList()
    lateinit var nxChooseImagesAdapter: NXChooseImagesAdapter
    var categoryID = ""// 用户标签ID
    private var provinceText = "" //省
    private var cityText = "" //市
    /**
     * Set from the map result but not sent; getSubmit sends the displayed location text as
     * "address" instead.
     */
    private var company_address = ""
    private var lat = ""
    private var lon = ""
    /**
     * Region code from the map result. It is sent as "area", and a blank value is what getSubmit
     * treats as "no location chosen".
     */
    private var lanuchArea = ""//公司区县
    private var AreaText = ""//公司区县
    var isswitch = false
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and SelectAddressByMapActivity.resultCode must match. A cancelled
        // pick therefore leaves all location fields unchanged.
        if (requestCode == PerfectPersonalFragment.location_map
                && SelectAddressByMapActivity.resultCode == resultCode) {
            location_company.error = null
            // The result intent must carry a "resultData" AddressMapBean, or the !! throws.
            val bean = data!!.getParcelableExtra<AddressMapBean>("resultData")!!
            provinceText = bean.province
            cityText = bean.city
            company_address = bean.address
            lat = bean.latitude
            lon = bean.longitude
            lanuchArea = bean.regionCode
            AreaText = bean.region
            // The shown text prefers a non-blank floorName. For example, a floorName of "  " trims
            // to length 0, so the plain address is shown instead.
            if (bean.floorName != null) {
                if (bean.floorName.trim().length > 0) {
                    location_company.text = bean.floorName
                } else {
                    location_company.text = bean.address
                }
            } else {
                location_company.text = bean.address
            }
        }
        // Picked images arrive under SettingsActivity.PICK_IMAGE with RESULT_OK as a
        // "selected_result" string list.
        if (requestCode == SettingsActivity.PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            val path = data!!.getStringArrayListExtra("selected_result")!!
            if (path != null) {

                // The dialog stays up while compression runs and is closed in both onSuccess and
                // onError, if it is still showing.
                val dialog: AlertDialog? = NXDialogUtil.progressDialog(this)

                var files = mutableListOf<File>()
                path.forEach {
                    files.add(File(it))
                }
                // All picked files are compressed as one batch. The listener runs once for the
                // whole list, not once per file.
                Luban.compress(this, files)
                        .putGear(4)      // 设置压缩档次
                        .setMaxSize(500)                // 限制压缩后的最大体积为500k
                        .launch(object : OnMultiCompressListener {
                            override fun onStart() {

                            }

                            override fun onSuccess(fileList: MutableList<File>?) {
                                var paths = mutableListOf<String>()
                                fileList?.forEach {
                                    paths.add(it.absolutePath)
                                }
                                // New paths are appended to the existing ones, and the counter is
                                // rebuilt from the total size; for example, 2 existing plus 3 new
                                // gives "5/<max>张".
                                this@NXBusinessGuideStree.data.addAll(paths)
                                nxChooseImagesAdapter.notifyDataSetChanged()
                                tvPhotoSelect.text = "${this@NXBusinessGuideStree.data.size}/${NXChooseImagesAdapter.MAX_SELECT_PIC_NUM}张"
                                if (dialog != null && dialog.isShowing) {
                                    dialog.dismiss()
                                }
                            }

                            override fun onError(e: Throwable?) {
                                // On failure no paths are added, so earlier photos stay selected
                                // and the user can pick again.
                                ToastUtil.showToast(this@NXBusinessGuideStree, e?.message)
                                if (dialog != null && dialog.isShowing) {
                                    dialog.dismiss()
                                }
                            }

                        })
            }


        }
        /////筛选行业标签
        if (requestCode == PerfectPersonalFragment.industrylabel
                && resultCode == NXSelectionLabelActivity.inDustryLabelResult) {

            // The label picker returns a serialized list of SubBean under "data"; the cast is
            // unchecked.
            industryData = data!!.getSerializableExtra("data") as MutableList<NXMenuBean.DatesBean.IndustryLabelBean.SubBean>


            // Each iteration overwrites the shown name and industryID, so with several items the
            // last one wins; an empty list keeps the previous selection.
            for (item in industryData!!) {
                hangye_value.text =
                        "${item.name}"
                industryID = "${item.id}"
                hangye_value.error = null
            }
        }
    }

    /**
     * Closes the screen without saving anything entered so far.
     */
    fun nxGoback(v: View) {
        finish()
    }

    /**
     * Sex code sent as "sex": 0 or 1, kept in step with sex_group by its listener and by
     * queryUserInfo.
     */
    var sex = 0//0男，1女
    var industryID = "" //行业标签

    //提交
    fun getSubmit() {
        // Validation runs in a fixed order and stops at the first failure, marking only that
        // field. The nickname availability result from checkNickName is not consulted here.
        if (name.text.trim().isEmpty()) {
            name.error = "用户昵称不能为空"
            return
        }
        if (company_name.text.trim().isEmpty()) {
            company_name.error = "企业名称不能为空"
            return
        }
        if (industryID.trim().isEmpty()) {
            hangye_value.error = "请选择行业标签"
            ToastUtil.showToast(this, "请选择行业标签")
            return
        }
        if (lanuchArea.trim().isEmpty()) {
            location_company.error = "请选择公司位置"
            return
        }
        if (company_short.text.trim().isEmpty()) {
            company_short.error = "请填写公司简介"
            return
        }
        // A missing photo only shows a toast, because the grid has no error field.
        if (data.size == 0) {
            ToastUtil.showToast(this, "请选择公司图片")
            return
        }
        // The dialog opened here is closed in onFinish, which runs after both success and failure.
        showProgressDialog()
        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        params.put("userTags", categoryID)
        params.put("sex", sex)
        params.put("corporateName", company_name.text.toString())
        params.put("industryLabelId", industryID)
        params.put("corporateIntroduce", company_short.text.toString())
        params.put("latitude", lat)
        params.put("longitude", lon)
        // This is the on-screen text, which may be floorName rather than the map address.
        params.put("address", location_company.text.toString())
        params.put("province", provinceText)
        params.put("city", cityText)
        params.put("area", lanuchArea)
        params.put("userNickName", name.text.toString())
        // Every stored path is turned into a File and sent as an array under the single key
        // "image".
        params.put("image", data.map { File(it) }.toTypedArray())
        AsynHttpTools.httpPostMethodByParams("https://api.app-server.example/jwlcWeb/addUserRiInfo", params, object : TextHttpResponseHandler() {

            override fun onFinish() {
                super.onFinish()
                dissProgressDialog()

            }


            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info("提交商家信息" + responseString)
                val se = JSONObject(responseString)
                // Status "1001" means saved. Setting roleType to "2001" matters later, because
                // queryUserInfo picks its endpoint from that value.
                if (se.getString("status") == "1001") {
                    NXSharedPreferencesUntilTools.roleType = "2001"//用户状态
                    EventBus.getDefault().post(NXRefreshUserInfo(""))
                    startActivity(Intent(this@NXBusinessGuideStree, NXGuideFour::class.java))
                    // Posted after NXGuideFour is started, so subscribers close the registration
                    // screens while the next step opens.
                    EventBus.getDefault().post(CloseResigterEvent())
                    finish()
                } else {
                    // "1014" is treated as a nickname problem: the keyboard opens on the name
                    // field and the server message becomes its error. Every non-"1001" status also
                    // shows the message as a toast.
                    if (se.getString("status") == "1014") {
                        CommonUtil.showSoftInputFromWindow(this@NXBusinessGuideStree, name)
                        name.error = se.getString("message")
                    }
                    ToastUtil.showToast(this@NXBusinessGuideStree, se.getString("message"))
                }


            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                NXLog.info(responseString)
                throwable?.printStackTrace()
                // Transport and HTTP errors are passed to HttpStatus.errorHttp, and the entered
                // data stays on screen for a retry.
                HttpStatus.errorHttp(this@NXBusinessGuideStree)
            }


        })
    }

    /**
     * Holds the most recent selection returned by the label picker; it is null until the first
     * pick.
     */
    var industryData: MutableList<NXMenuBean.DatesBean.IndustryLabelBean.SubBean>? = null
    /**
     * Caches both the raw response string under NXPerfectingPersonalActivity.menu and the parsed
     * dates in labelBean before launching the picker. It passes the current industryID, or an
     * empty string, as "Id". A non-"1001" status only closes the dialog.
     */
    private fun getMenu() {
        showProgressDialog()
        AsynHttpTools.httpPostMethod("https://api.app-server.example/jwlcWeb/userInfo/queryUserClassificationAll", object : TextHttpResponseHandler() {
            override fun onFinish() {
                super.onFinish()
                dissProgressDialog()
            }

            override fun onStart() {
                super.onStart()

            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                throwable!!.printStackTrace()
                HttpStatus.errorHttp(this@NXBusinessGuideStree)
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info(responseString)
                val se = JSONObject(responseString)
                val string = se.getString("status")
                if (string == "1001") {
                    SharedPreferencesUtils.init(this@NXBusinessGuideStree).put(NXPerfectingPersonalActivity.menu, responseString)
                    NXSharedPreferencesUntilTools.labelBean = GsonUtil.jsonToBean(responseString, NXMenuBean::class.java).dates

                    NXLog.info("industryID"+industryID)
                    if(industryID.trim().isEmpty()){
                        startActivityForResult(Intent(this@NXBusinessGuideStree, NXSelectionLabelActivity::class.java)
                                .putExtra("Id", ""), PerfectPersonalFragment.industrylabel)
                    }else{
                        startActivityForResult(Intent(this@NXBusinessGuideStree, NXSelectionLabelActivity::class.java)
                                .putExtra("Id", industryID), PerfectPersonalFragment.industrylabel)
                    }

                }

            }

        })
    }

    /**
     * Every back-key event, both down and up, is consumed, so the hardware back key never leaves
     * this screen.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Picks the endpoint from roleType: "2000" and "2001" each have their own URL, and any other
     * role gets an empty URL. No progress dialog is shown for this request.
     */
    private fun queryUserInfo() {
        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        var url = ""
        var role = NXSharedPreferencesUntilTools.roleType
        when (role) {
            "2000" -> {
                url = "https://api.app-server.example/jwlcWeb/university/queryUniversityMyInfo"
            }
            "2001" -> {
                url = "https://api.app-server.example/jwlcWeb/queryUserRiInfo"
            }
            else -> {
                url = ""
            }
        }
        AsynHttpTools.httpPostMethodByParams(url, params, object : TextHttpResponseHandler() {

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, body: String?) {
                val o = JSONObject(body)
                val status = o.getString("status")
                if (status.trim().equals("1001")) {
                    // The raw body is cached under PersonalHomeActivity.USERINFO, and the parsed
                    // info also refreshes the cached header URL and nickname.
                    SharedPreferencesUtils.init(this@NXBusinessGuideStree).put(PersonalHomeActivity.USERINFO, body)
                    NXSharedPreferencesUntilTools.userInfo = GsonUtil.jsonToBean(body, UserInfoBean::class.java).dates.info
                    NXSharedPreferencesUntilTools.headerUrl = NXSharedPreferencesUntilTools.userInfo!!.headPortrait
                    NXSharedPreferencesUntilTools.nickName = NXSharedPreferencesUntilTools.userInfo!!.userNickname
                    // Setting the text also runs the name TextWatcher, so the counter matches the
                    // prefilled nickname.
                    name.setText(NXSharedPreferencesUntilTools.userInfo!!.userNickname)
                    // Only an exact match with the male label selects man; any other sexText,
                    // including null, selects women and sets sex to 1.
                    if ("男" == NXSharedPreferencesUntilTools.userInfo!!.sexText) {
                        sex_group.check(R.id.man)//性别
                        sex = 0
                    } else {
                        sex_group.check(R.id.women)//性别
                        sex = 1
                    }

                } else {
                    Toast.makeText(this@NXBusinessGuideStree, "" + o.getString("message"), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onStart() {
                super.onStart()


            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@NXBusinessGuideStree)
            }

            override fun onFinish() {
                super.onFinish()

            }


        })
    }


    /**
     * Reports the server's verdict on the nickname. "1001" shows the message as a toast, and
     * "1000" also reopens the keyboard on the name field and marks it with the message. Other
     * statuses and network failures are ignored, and onFinish closes the dialog in every case.
     */
    fun checkNickName(userNickname: String) {
        showProgressDialog()
        val params = RequestParams()
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("userNickname", userNickname)
        AsynHttpTools.httpPostMethodByParams("https://api.app-server.example/jwlcWeb/userInfo/checkNickName", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info("检查用户昵称" + responseString)
                val se = JSONObject(responseString)
                if (se.getString("status") == "1001") {
                    ToastUtil.showToast(this@NXBusinessGuideStree, se.getString("message"))
                } else if (se.getString("status") == "1000") {
                    CommonUtil.showSoftInputFromWindow(this@NXBusinessGuideStree, name)
                    ToastUtil.showToast(this@NXBusinessGuideStree, se.getString("message"))
                    name.error = se.getString("message")
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
            }

            override fun onFinish() {
                super.onFinish()
                dissProgressDialog()
            }
        })
    }


}
