/*
 * Lets the user create a listing, or edit an existing one when the intent carries "ischange" as
 * true, by filling a form and posting it as request parameters. onCreate wires every widget:
 * counters for the length-limited text fields, a radio group that sets priceUnit, a category grid
 * built from label JSON cached in shared preferences, and two date pickers that each check a new
 * date against the other with DateUtil.compare_date. Location and logo come back through
 * onActivityResult. The map screen fills the address fields, and a picked image goes through a
 * square UCrop whose output path is kept for upload. In edit mode getData loads the record first
 * and fills the same views and fields, and onSubmitInfo validates in a fixed order before posting
 * to the update or the add endpoint.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter.LengthFilter
import android.text.TextWatcher
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.AddressMapBean
import com.minebex.jiu_minebex.bean.NXClassLabel
import com.minebex.jiu_minebex.bean.NXSocityDestailResult
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXLabelCheckAdpater
import com.minebex.jiu_minebex.ui.map.SelectAddressByMapActivity
import com.minebex.jiu_minebex.ui.me.mine.SettingsActivity
import com.minebex.jiu_minebex.ui.me.perfecting_personal.PerfectPersonalFragment
import com.minebex.jiu_minebex.utils.AndroidBug5497Workaround
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.DateUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXSingleOptionsPickUtil
import com.yalantis.ucrop.UCrop

import io.github.lijunguan.imgselector.ImageSelector

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_send_socity_needs.*

import org.apache.http.Header
import org.json.JSONObject

/**
 * Form state is kept in the String fields below as well as in the views, and onSubmitInfo reads
 * most of it from those fields. Anything that fills the form (the pickers, onActivityResult,
 * getData) must therefore set the field as well as the view.
 */
class SendSocityNeedsActivity : NXBaseActivity() {

    /**
     * Created in onCreate before getData can run. Both use it with !!, and its positions follow
     * the order of the cached label list.
     */
    var adapter: NXLabelCheckAdpater? = null
    /**
     * Starts as the first unit, so a submit that never touches the radio group still sends a unit.
     * The radio listener replaces it.
     */
    var priceUnit: String = "天"
    /**
     * Id of the chosen category label as a string. Empty means no label is chosen, and that blocks
     * submit.
     */
    var category = ""
    /**
     * Local file path of the cropped logo. It stays empty unless a crop succeeds, and only a
     * non-empty path is uploaded.
     */
    var headPortraitimg = ""
    /**
     * Region code from the map screen or the loaded record. onSubmitInfo uses it as the test for
     * whether a location was chosen.
     */
    var lanuchArea = ""
    var company_address = ""
    /**
     * Latitude and longitude are kept as strings and sent unchanged.
     */
    var lat = ""
    var lon = ""

    /**
     * Set only from the map result or the loaded record, and sent as they are, so they stay empty
     * if neither ran.
     */
    var provinceText = ""
    var cityText = ""

    /**
     * Picked dates in yyyy.MM.dd form, empty until picked. Each picker checks its new date against
     * the other field.
     */
    var startTime = ""
    var endTime = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_socity_needs)
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content))
        goback.setOnClickListener { this.finish() }
        toufangweizhi.setOnClickListener {
            startActivityForResult(Intent(this@SendSocityNeedsActivity, SelectAddressByMapActivity::class.java), PerfectPersonalFragment.location_map)
        }
        // The status_height spacer is given the status bar height, so the content is laid out
        // below it.
        status_height.layoutParams.height = getStatusBarHeight()
        adapter = NXLabelCheckAdpater()

        // Maps each radio button to its unit string, and ids not listed leave priceUnit unchanged.
        // RadioGroup.check() in getData also fires this listener, which is how a loaded unit
        // reaches priceUnit.
        price_unit.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.tian -> {
                    priceUnit = "天"
                }
                R.id.ci -> {
                    priceUnit = "次"
                }
                R.id.chang -> {
                    priceUnit = "场"
                }
            }
        }

        // The category labels come from JSON cached in shared preferences, not from the network.
        // getData parses the same cache, so adapter positions and that loop's index line up.
        val classLabel = GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.classLabel, NXClassLabel::class.java)
        adapter!!.append(classLabel.dates.business_ategory_label)
        adapter!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXClassLabel.DatesBean.BusinessAtegoryLabelBean> {
            override fun onLogongItemClick(t: NXClassLabel.DatesBean.BusinessAtegoryLabelBean?, postion: Int) {}

            // Marks the tapped position and stores its id as a string. t is assumed non-null.
            override fun onItemClick(t: NXClassLabel.DatesBean.BusinessAtegoryLabelBean?, postion: Int) {
                adapter!!.setSeleted(postion)
                category = t!!.id.toString()
            }
        })
        recy_label.layoutManager = GridLayoutManager(this, 3)
        recy_label.adapter = adapter

        // Counter under the name field. With the 20-character LengthFilter set further down, 20 is
        // the most the field can hold, so the counter turns red only at exactly 20.
        name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.length == 20) {
                    name_length.setTextColor(Color.parseColor("#FFFF2846"))
                } else {
                    name_length.setTextColor(Color.parseColor("#FFCCCCCC"))
                }
                name_length.text = "${s.length}/20"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        company_logo.setOnClickListener {
            ImageSelector.getInstance().setSelectModel(1)
                    .setMaxCount(1)
                    .setGridColumns(5)
                    .setShowCamera(true)
                    .setToolbarColor(resources.getColor(R.color.colorPrimary))
                    .startSelect(this@SendSocityNeedsActivity)
        }

        // End-date picker. The allowed range runs from now to December of the current year, using
        // Calendar's zero-based month 11 and the day from DateUtil.getMonthOfDay(year, 12), so
        // dates in later years cannot be picked.
        end_time.setOnClickListener {
            CommonUtil.hintKeyBoard(this@SendSocityNeedsActivity)
            val selectedDate = Calendar.getInstance()

            val endDate = Calendar.getInstance()
            endDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR))
            endDate.set(Calendar.MONTH, 11)
            endDate.set(Calendar.DAY_OF_MONTH, DateUtil.getMonthOfDay(selectedDate.get(Calendar.YEAR), 12))
            //时间选择器
            val pvTime = TimePickerBuilder(this@SendSocityNeedsActivity,
                    OnTimeSelectListener { date, v ->
                        //选中事件回调
                        val format = SimpleDateFormat("yyyy.MM.dd")
                        val da = format.format(date)
                        // With no start date yet, any date is accepted. Otherwise
                        // compare_date(start, picked) results 0 and 1 accept it, and any other
                        // result keeps the old end date and shows a toast.
                        if (startTime.trim().toString().length > 0) {
                            if (DateUtil.compare_date(startTime.trim(), da) == 0) {
                                end_time.text = da
                                endTime = da
                            } else if (DateUtil.compare_date(startTime.trim(), da) == 1) {
                                end_time.text = da
                                endTime = da
                            } else {
                                ToastUtil.showToast(this@SendSocityNeedsActivity, "结束日期不能小于开始日期")
                            }
                        } else {
                            end_time.text = da
                            endTime = da
                        }

                    })
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("确定")//确认按钮文字
                    .isCyclic(true)//是否循环滚动
                    .setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                    .setCancelColor(Color.BLACK)//取消按钮文字颜色
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setDate(selectedDate)
                    .setRangDate(selectedDate, endDate)
                    .isDialog(false)//是否显示为对话框样式
                    .build()
            pvTime.show()//弹出时间选择器
        }
        // Start-date picker with the same range as the end-date picker.
        start_time.setOnClickListener {
            CommonUtil.hintKeyBoard(this@SendSocityNeedsActivity)
            val selectedDate = Calendar.getInstance()

            val endDate = Calendar.getInstance()
            endDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR))
            endDate.set(Calendar.MONTH, 11)
            endDate.set(Calendar.DAY_OF_MONTH, DateUtil.getMonthOfDay(selectedDate.get(Calendar.YEAR), 12))
            //时间选择器
            val pvTime = TimePickerBuilder(this@SendSocityNeedsActivity,
                    OnTimeSelectListener { date, v ->
                        //选中事件回调
                        val format = SimpleDateFormat("yyyy.MM.dd")
                        val da = format.format(date)
                        // Mirror of the end picker. When an end date exists, compare_date(picked,
                        // end) must return 0 or 1, or else the start date is left unchanged and a
                        // toast shows.
                        if (endTime.trim().toString().length > 0) {
                            if (DateUtil.compare_date(da, endTime.trim()) == 0) {
                                start_time.text = da
                                startTime = da
                            } else if (DateUtil.compare_date(da, endTime.trim()) == 1) {
                                start_time.text = da
                                startTime = da
                            } else {
                                ToastUtil.showToast(this@SendSocityNeedsActivity, "开始日期不能大于结束日期")
                            }
                        } else {
                            start_time.text = da
                            startTime = da
                        }

                    })
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("确定")//确认按钮文字
                    .isCyclic(true)//是否循环滚动
                    .setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                    .setCancelColor(Color.BLACK)//取消按钮文字颜色
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setDate(selectedDate)
                    .setRangDate(selectedDate, endDate)
                    .isDialog(false)//是否显示为对话框样式
                    .build()
            pvTime.show()//弹出时间选择器
        }
        // These length caps match the counters' denominators: 20 for the name and 60 for the
        // one-line intro.
        name.filters = arrayOf(LengthFilter(20))
        oneshort.filters = arrayOf(LengthFilter(60))
        oneshort.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.length == 60) {
                    oneshort_length.setTextColor(Color.parseColor("#FFFF2846"))
                } else {
                    oneshort_length.setTextColor(Color.parseColor("#FFCCCCCC"))
                }
                oneshort_length.text = "${s.length}/60字"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        submit.setOnClickListener {
            onSubmitInfo()
        }
        huodongfangan.filters = arrayOf(LengthFilter(500))
        huodongfangan.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.length == 500) {
                    huodongfangan_length.setTextColor(Color.parseColor("#FFFF2846"))
                } else {
                    huodongfangan_length.setTextColor(Color.parseColor("#FFCCCCCC"))
                }
                huodongfangan_length.text = "${s.length}/500字"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Rejects a leading zero. For input "05" the first character is "0", so a toast shows and
        // the field is cleared. Clearing fires this watcher again with empty text, which the
        // length check skips, so there is no loop.
        price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.length > 0) {
                    val str = s.toString()
                    val substring = str.substring(0, 1)
                    if (substring == "0") {
                        ToastUtil.showToast(this@SendSocityNeedsActivity, "起始不能是0")
                        price.setText("")
                    }
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Company profile is capped at 500 characters like the activity plan, with the same
        // red-at-limit counter.
        company.filters = arrayOf(LengthFilter(500))
        company.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s!!.length == 500) {
                    company_length.setTextColor(Color.parseColor("#FFFF2846"))
                } else {
                    company_length.setTextColor(Color.parseColor("#FFCCCCCC"))
                }
                company_length.text = "${s.length}/500字"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Edit mode. The record id comes from the "ID" extra, which is read both here and in
        // onSubmitInfo.
        if (intent.getBooleanExtra("ischange", false)) {
            getData()
        }
    }

    /**
     * Loads the record named by the "ID" extra and fills the form with it. A progress dialog
     * covers the request and is dismissed in onFinish, which runs after both success and failure.
     * Only a status of "1001" fills the form; any other status leaves it unfilled with no message.
     */
    fun getData() {
        val progressDialog = NXDialogUtil.progressDialog(this)
        val params = RequestParams()
        params.put("id", intent.getStringExtra("ID"))
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        AsynHttpTools.httpPostMethodByParams("https://api.example/appWeb/eiRelease/queryById", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                val result = GsonUtil.jsonToBean(responseString, NXSocityDestailResult::class.java)
                if (result.status == "1001") {
                    val requestOptions = RequestOptions()
                    requestOptions.error(R.mipmap.icon_company).placeholder(R.mipmap.icon_company)
                    //头像
                    Glide.with(this@SendSocityNeedsActivity)
                            .load(result.dates.detail.corporateHead)
                            .apply(requestOptions)
                            .into(company_logo)
                    name.setText(result.dates.detail.title)
                    // Puts the cursor after the loaded title.
                    name.setSelection(result.dates.detail.title.length)
                    //地址
                    address.text = result.dates.detail.address
                    // State fields are set alongside the views, so resubmitting without reopening
                    // the map still sends the stored location and region.
                    lanuchArea = result.dates.detail.launchArea
                    lat = result.dates.detail.latitude
                    lon = result.dates.detail.longitude
                    company_address = result.dates.detail.address
                    provinceText = result.dates.detail.province
                    cityText = result.dates.detail.city

                    // activityDate is stored as start and end joined by "-", which is how
                    // onSubmitInfo sends it. For "yyyy.MM.dd-yyyy.MM.dd", index 0 is the start and
                    // index 1 the end. The dotted format has no "-" of its own, so the split gives
                    // exactly two parts.
                    val split = result.dates.detail.activityDate.split("-")
                    val split1 = result.dates.detail.activityDate.split("-")
                    start_time.text = split[0]
                    end_time.text = split1[1]
                    startTime = result.dates.detail.activityDate.split("-")[0]
                    endTime = result.dates.detail.activityDate.split("-")[1]

                    // Finds the stored category among the cached labels by numeric id. index
                    // counts list positions, which match adapter positions because the adapter was
                    // filled from the same list. classLabels must parse as an Int.
                    val classLabel = GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.classLabel, NXClassLabel::class.java)
                    var index = 0
                    for (businessAtegoryLabelBean in classLabel.dates.business_ategory_label) {
                        if (businessAtegoryLabelBean.id == result.dates.detail.classLabels.toInt()) {
                            adapter!!.setSeleted(index)
                            category = result.dates.detail.classLabels
                        }
                        index += 1
                    }
                    price.setText(result.dates.detail.price.toString())

                    // check() fires the radio listener, so priceUnit follows the loaded value. An
                    // unknown unit string leaves the current one.
                    if (result.dates.detail.priceUnit.trim().toString() == "天") {
                        price_unit.check(R.id.tian)
                    } else if (result.dates.detail.priceUnit.trim().toString() == "场") {
                        price_unit.check(R.id.chang)
                    } else if (result.dates.detail.priceUnit.trim().toString() == "次") {
                        price_unit.check(R.id.ci)
                    }
                    oneshort.setText(result.dates.detail.briefIntroduction)
                    huodongfangan.setText(result.dates.detail.activityPlan)
                    company.setText(result.dates.detail.companyProfile)
                }
            }

            // A request failure is passed to HttpStatus.errorHttp, and the form stays unfilled.
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@SendSocityNeedsActivity)
            }

            override fun onFinish() {
                super.onFinish()
                if (progressDialog != null && progressDialog.isShowing)
                    progressDialog.dismiss()
            }
        })
    }

    /**
     * Handles three results: the map location, the finished crop and the image pick. The map
     * branch needs both the location_map request code and the map screen's own result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PerfectPersonalFragment.location_map && SelectAddressByMapActivity.resultCode == resultCode) {

            // resultData is read with !!, so this branch depends on the map screen returning data.
            val result = data!!.getParcelableExtra<AddressMapBean>("resultData")
            provinceText = result.province
            cityText = result.city
            company_address = result.address
            NXLog.info("地址2$company_address")
            NXLog.info("地区" + result.regionCode + result.region)
            NXLog.info("地区" + result.businessArea)

            lat = result.latitude
            lon = result.longitude
            // lanuchArea takes the region code, which is the value onSubmitInfo requires before it
            // will post.
            lanuchArea = result.regionCode
            // The label shows the floor name when it is non-blank, and the address otherwise.
            // company_address keeps the address either way, and that is what gets submitted.
            if (result.floorName != null) {
                if (result.floorName.trim().toString().length > 0) {
                    findViewById<TextView>(R.id.address).text = result.floorName
                } else {
                    findViewById<TextView>(R.id.address).text = result.address
                }
            } else {
                findViewById<TextView>(R.id.address).text = result.address
            }
        }

        when (requestCode) {
            // A successful crop stores the output file path for upload and previews the cropped
            // image.
            UCrop.REQUEST_CROP -> {
                if (resultCode == Activity.RESULT_OK) {
                    val resultUri = UCrop.getOutput(data!!)
                    headPortraitimg = resultUri!!.path
                    company_logo.setImageURI(resultUri)
                }
            }
            SettingsActivity.PICK_IMAGE -> {
                if (resultCode == Activity.RESULT_OK) {
                    val temps = data!!.getStringArrayListExtra("selected_result")
                    if (!temps.isEmpty()) {
                        for (path in temps) {
                            val fileUri: Uri?
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                fileUri = FileProvider.getUriForFile(this, "com.minebex.jiu_minebex.FileProvider", File(path))
                            } else {
                                fileUri = Uri.fromFile(File(path))
                            }
                            startActionCrop(fileUri)
                        }
                    }
                }
            }
        }
    }

    /**
     * Crops into a new PNG in the external cache named by the current time in milliseconds, so
     * each crop gets its own file. The 9:9 ratio gives a square, output is capped at 400 by 400,
     * and the result returns under UCrop.REQUEST_CROP.
     */
    private fun startActionCrop(sourceUri: Uri?) {
        val destinationUri = Uri.fromFile(File(externalCacheDir, System.currentTimeMillis().toString() + ".png"))
        UCrop
                .of(sourceUri!!, destinationUri)
                .withAspectRatio(9f, 9f)
                .withMaxResultSize(400, 400)
                .start(this)
    }

    /**
     * Checks the form in a fixed order and stops at the first failure with a toast, then posts
     * every field in one request. The name needs at least 5 characters (20 at most from its
     * filter), and the location, both dates, category, price, intro, plan and profile must all be
     * present. For example, a 4-character name stops here even if nothing else is filled in.
     */
    fun onSubmitInfo() {
        if (name.text.toString().length < 5) {
            ToastUtil.showToast(this, "活动名称（不少于5字）")
            return
        }

        if (lanuchArea.trim().toString().length == 0) {
            ToastUtil.showToast(this, "请选择投放区域")
            return
        }
        if (startTime.length == 0) {
            ToastUtil.showToast(this, "请选择起止日期")
            return
        }
        if (endTime.length == 0) {
            ToastUtil.showToast(this, "请选择结束日期")
            return
        }

        if (category.trim().toString().length == 0) {
            ToastUtil.showToast(this, "请选择类型标签")
            return
        }
        if (price.text.trim().isEmpty()) {
            ToastUtil.showToast(this, "请填写价格")
            return
        }
        if (oneshort.text.trim().isEmpty()) {
            ToastUtil.showToast(this, "请填写一句话简介")
            return
        }

        // A 29-character intro is rejected. With the 60-character filter, the accepted trimmed
        // length is 30 to 60.
        if (oneshort.text.trim().length < 30) {
            ToastUtil.showToast(this, "一句话简介不能少于30个字")
            return
        }

        if (huodongfangan.text.trim().isEmpty()) {
            ToastUtil.showToast(this, "请填写活动方案")
            return
        }

        if (company.text.trim().isEmpty()) {
            ToastUtil.showToast(this, "请填写企业简介")
            return
        }

        NXLog.info("地址：" + company_address)
        val progressDialog = NXDialogUtil.progressDialog(this)
        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        params.put("title", name.text.toString())
        // Sent as the two labels' text joined by "-", the same form that getData splits.
        params.put("activityDate", start_time.text.toString() + "-" + end_time.text.toString())
        params.put("classLabels", category)
        params.put("price", price.text.toString())
        params.put("priceUnit", priceUnit)
        params.put("briefIntroduction", oneshort.text.toString())
        params.put("activityPlan", huodongfangan.text.toString())
        params.put("companyProfile", company.text.toString())
        // Only a newly cropped logo is attached. In edit mode, a logo the user did not change is
        // not sent.
        if (headPortraitimg.length > 0) {
            params.put("corporateHeadImg", File(headPortraitimg))
        }
        params.put("longitude", lon)
        params.put("latitude", lat)

        params.put("address", company_address)
        params.put("province", provinceText)
        params.put("city", cityText)

        params.put("launchArea", lanuchArea)
        var urlString = ""
        // The same params go to the update endpoint with the record id in edit mode, or to the add
        // endpoint otherwise.
        if (intent.getBooleanExtra("ischange", false)) {
            urlString = "https://api.example/appWeb/eiRelease/update"
            params.put("id", intent.getStringExtra("ID"))
        } else {
            urlString = "https://api.example/appWeb/eiRelease/add"
        }


        AsynHttpTools.httpPostMethodByParams(urlString, params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                if (JSONObject(responseString).getString("status") == "1001") {
                    // On success a confirmation dialog shows, and after 3000 ms the screen closes,
                    // but only if the dialog is still showing. Dismissing it earlier leaves the
                    // activity open.
                    val pvBesuredOrderDialog = NXSingleOptionsPickUtil.dialogWarnningSubmit(this@SendSocityNeedsActivity)
                    Handler().postDelayed({
                        if (pvBesuredOrderDialog != null && pvBesuredOrderDialog.isShowing) {
                            pvBesuredOrderDialog.dismiss()
                            finish()
                        }
                    }, 3000)
                } else {
                    ToastUtil.showToast(this@SendSocityNeedsActivity, "提交错误，请稍后重试")
                }
            }

            // onFinish runs after both outcomes, so the progress dialog closes either way.
            override fun onFinish() {
                super.onFinish()
                if (progressDialog != null && progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
            }


            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                throwable?.printStackTrace()
                HttpStatus.errorHttp(this@SendSocityNeedsActivity)
            }
        })

    }

}
