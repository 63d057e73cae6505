/*
 * Shows an editable business profile form (nickname, sex, company name, category label, industry
 * label, map location, introduction and company images), fills it from the server and submits it.
 * onCreate wires the listeners and adapters, then calls queryUserInfo, which fills the fields and
 * only then attaches the submit handler. Industry, location and image picking each go through
 * startActivityForResult, and onActivityResult copies the results into the activity's fields.
 * getSubmit later validates and sends those fields. The mutable fields (categoryID, industryID,
 * the location strings, data, bean) are the state shared between the network callbacks, the
 * activity results and the submit.
 */
package com.minebex.jiu_minebex.ui.lightwound.me

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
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
import com.cyrerio.library.widget.bigImage.BigImageActivity
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.AddressMapBean
import com.minebex.jiu_minebex.bean.NXClassLabel
import com.minebex.jiu_minebex.bean.NXMenuBean
import com.minebex.jiu_minebex.bean.UserInfoBean
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.event.NXRefreshUserInfo
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXChooseImagesAdapter
import com.minebex.jiu_minebex.nx_adapter.NXLabelCheckAdpater
import com.minebex.jiu_minebex.ui.industryLabel.NXSelectionLabelActivity
import com.minebex.jiu_minebex.ui.map.SelectAddressByMapActivity
import com.minebex.jiu_minebex.ui.me.mine.PersonalHomeActivity
import com.minebex.jiu_minebex.ui.me.mine.SettingsActivity
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity
import com.minebex.jiu_minebex.ui.me.perfecting_personal.PerfectPersonalFragment
import com.minebex.jiu_minebex.ui.support.MyGridView
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import io.github.lijunguan.imgselector.ImageSelector

import java.io.File
import java.io.Serializable

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnMultiCompressListener

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.simple.nx.lib.tools.SharedPreferencesUtils

class NXChangeBusinessInfo : NXBaseActivity() {

    /**
     * Adapter for the category label grid; its highlighted index is set both on a click and after
     * the profile loads.
     */
    var adapter: NXLabelCheckAdpater? = null
    /**
     * Profile from queryUserInfo, null until that request succeeds; getSubmit compares its image
     * list with data to decide which server images to delete.
     */
    var bean: UserInfoBean.DatesBean.InfoBean? = null

    lateinit var nxChooseImagesAdapter: NXChooseImagesAdapter

    //0男   1女
    var sex = 1

    /**
     * Image entries of the form; compressed local paths are appended after picking, and at submit
     * any entry not starting with http is uploaded as a file.
     */
    var data: ArrayList<String> = ArrayList()

    /**
     * Chosen category label id, from a grid click or the loaded userTags; getSubmit stops while it
     * is blank.
     */
    var categoryID = "" // 个人标签
    /**
     * Industry label id from the loaded profile or the last item returned by the label picker, and
     * passed back to the picker as its Id extra.
     */
    var industryID = ""
    private var provinceText = ""
    private var cityText = ""

    private var company_address = ""

    /**
     * Coordinates kept as strings, from the map picker or the loaded profile, and sent unchanged
     * at submit.
     */
    private var lat = ""
    private var lon = ""
    /**
     * Region code from the map picker or the profile's area; getSubmit treats a blank value as no
     * location chosen.
     */
    private var lanuchArea = ""
    private var AreaText = ""

    /**
     * Whole list last returned by the industry picker.
     */
    var industryData: MutableList<NXMenuBean.DatesBean.IndustryLabelBean.SubBean>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changebusiness)

        // Sizes the spacer view to the status bar height supplied by the base activity.
        findViewById<View>(R.id.status_heights).layoutParams.height = statusBarHeight
        findViewById<ImageButton>(R.id.gobacks).setOnClickListener { finish() }

        // Tapping the industry row first fetches the label menu; the picker opens only after that
        // request succeeds.
        findViewById<LinearLayout>(R.id.hangye).setOnClickListener { v ->
            //获取分类标签
            getMenu()
        }

        // This is registered before the default check below, so that check also goes through it
        // and sets sex to 0.
        findViewById<RadioGroup>(R.id.sex_group).setOnCheckedChangeListener { p0, selectId ->
            when (selectId) { //获取选中性别
                R.id.man -> sex = 0

                R.id.women -> sex = 1
            }
        }

        //默认-男
        findViewById<RadioGroup>(R.id.sex_group).check(R.id.man)

        // The adapter reports a count and a maximum through onresult, shown as a counter, e.g. 2
        // and 5 give "2/5张".
        nxChooseImagesAdapter = NXChooseImagesAdapter(data, this)
        findViewById<MyGridView>(R.id.gridView_advantage).adapter = nxChooseImagesAdapter
        nxChooseImagesAdapter
                .setLister(object : NXChooseImagesAdapter.DeletePics {
                    override fun onresult(index: Int, max: Int) {
                        findViewById<TextView>(R.id.tvPhotoSelect).text = "$index/$max" + "张"
                    }
                })

        //个人标签
        findViewById<RecyclerView>(R.id.recy_label).layoutManager = GridLayoutManager(this, 3)
        adapter = NXLabelCheckAdpater()
        findViewById<RecyclerView>(R.id.recy_label).adapter = adapter
        //从SharePreference当中获取数据
        val classLabel = GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.classLabel, NXClassLabel::class.java) as NXClassLabel
        // The stored classLabel JSON must parse here; its business_ategory_label list fills the
        // grid in stored order, which queryUserInfo relies on when matching userTags to an index.
        var dates: NXClassLabel.DatesBean = classLabel.dates
        adapter!!.append(dates.business_ategory_label)
        adapter!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXClassLabel.DatesBean.BusinessAtegoryLabelBean> {
            override fun onItemClick(t: NXClassLabel.DatesBean.BusinessAtegoryLabelBean?, postion: Int) {
                //获取数据
                adapter!!.setSeleted(postion)
                // Only the id string is kept here; the highlight is tracked by the adapter through
                // setSeleted.
                categoryID = t!!.id.toString()
            }

            override fun onLogongItemClick(t: NXClassLabel.DatesBean.BusinessAtegoryLabelBean?, postion: Int) {
            }
        })

        //name
        findViewById<EditText>(R.id.name).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The counter turns red only at exactly 10 characters, e.g. 10 shows a red "10/10"
                // and 9 a grey "9/10".
                if (s!!.length == 10) {
                    findViewById<TextView>(R.id.name_length).setTextColor(Color.parseColor("#FFFF2846"))
                } else {
                    findViewById<TextView>(R.id.name_length).setTextColor(Color.parseColor("#FFCCCCCC"))
                }
                findViewById<TextView>(R.id.name_length).text = (s.length).toString() + "/10"
            }

        })


        findViewById<EditText>(R.id.company_name).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Same counter rule as the nickname, red only at exactly 20 characters.
                if (s!!.length == 20) {
                    findViewById<TextView>(R.id.company_length1).setTextColor(Color.parseColor("#FFFF2846"))
                } else {
                    findViewById<TextView>(R.id.company_length1).setTextColor(Color.parseColor("#FFCCCCCC"))
                }
                findViewById<TextView>(R.id.company_length1).text = (s.length).toString() + "/20"
            }

        })

        //公司简介
        findViewById<EditText>(R.id.company_short).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s!!.length == 500) {
                    findViewById<TextView>(R.id.company_length).setTextColor(Color.parseColor("#FFFF2846"))
                } else {
                    findViewById<TextView>(R.id.company_length).setTextColor(Color.parseColor("#FFCCCCCC"))
                }
                findViewById<TextView>(R.id.company_length).text = (s.length).toString() + "/300字"
            }

        })

        // Opens the map picker with request code location_map; onActivityResult applies the result
        // only when its result code matches SelectAddressByMapActivity.resultCode.
        findViewById<LinearLayout>(R.id.toufangweizhi).setOnClickListener { view -> startActivityForResult(Intent(this@NXChangeBusinessInfo, SelectAddressByMapActivity::class.java), PerfectPersonalFragment.location_map) }

        findViewById<MyGridView>(R.id.gridView_advantage).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The last cell acts as the add cell: when data already holds MAX_SELECT_PIC_NUM
                // entries it opens the viewer, otherwise the selector allows only the remaining
                // slots, e.g. if the limit were 5 with 2 images, 3 more.
                if (position == parent!!.childCount - 1) {
                    if (data.size == NXChooseImagesAdapter.MAX_SELECT_PIC_NUM) {
                        val intent = Intent(this@NXChangeBusinessInfo, BigImageActivity::class.java)
                        intent.putExtra(BigImageActivity.clickPosition, position)
                        intent.putExtra(BigImageActivity.imageList, data as Serializable)
                        startActivity(intent)
                    } else {
                        ImageSelector.getInstance()
                                .setSelectModel(1)
                                .setMaxCount(NXChooseImagesAdapter.MAX_SELECT_PIC_NUM - data.size)
                                .setGridColumns(4)
                                .setShowCamera(true)
                                .setToolbarColor(resources.getColor(R.color.colorPrimaryDark))
                                .startSelect(this@NXChangeBusinessInfo)
                    }
                } else {
                    // Any other cell opens the viewer at the tapped position with the whole list.
                    val intent = Intent(this@NXChangeBusinessInfo, BigImageActivity::class.java)
                    intent.putExtra(BigImageActivity.clickPosition, position)
                    intent.putExtra(BigImageActivity.imageList, data as Serializable)
                    startActivity(intent)
                }

            }

        }

        //用户初始数据
        queryUserInfo()
    }

    /**
     * 获取菜单标签
     */
    private fun getMenu() {
        // The progress dialog is dismissed in onFinish, which runs after both success and failure.
        showProgressDialog()
        val url = "https://api.service.example/appWeb/userInfo/queryUserClassificationAll"
        AsynHttpTools.httpPostMethod(url, object : TextHttpResponseHandler() {
            override fun onStart() {
                super.onStart()
            }

            override fun onFinish() {
                super.onFinish()
                dissProgressDialog()
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                throwable!!.printStackTrace()
                HttpStatus.errorHttp(this@NXChangeBusinessInfo)
            }

            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                // Only status "1001" goes on; any other status just ends with the dialog dismissed
                // and no message.
                if (JSONObject(responseString).getString("status") == "1001") {
                    //将数据保存在SharePreference中
                    SharedPreferencesUtils.init(this@NXChangeBusinessInfo).put(NXPerfectingPersonalActivity.menu, responseString)
                    val menu = GsonUtil.jsonToBean(responseString, NXMenuBean::class.java) as NXMenuBean
                    NXSharedPreferencesUntilTools.labelBean = menu.dates

                    // A blank or whitespace-only industryID is passed as an empty Id extra,
                    // otherwise the current id is passed.
                    if (industryID.trim().isEmpty()) {
                        startActivityForResult(Intent(this@NXChangeBusinessInfo, NXSelectionLabelActivity::class.java).putExtra("Id", ""), PerfectPersonalFragment.industrylabel)
                    } else {
                        startActivityForResult(Intent(this@NXChangeBusinessInfo, NXSelectionLabelActivity::class.java).putExtra("Id", industryID), PerfectPersonalFragment.industrylabel)
                    }
                }
            }

        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //定位
        if (requestCode == PerfectPersonalFragment.location_map) {
            // Only results with the map picker's own result code are applied; anything else leaves
            // all location fields unchanged.
            if (SelectAddressByMapActivity.resultCode == resultCode) {
                // Clears the error getSubmit sets when no location was chosen.
                findViewById<TextView>(R.id.location_company).error = null
                val bean = data!!.getParcelableExtra<AddressMapBean>("resultData")!!
                provinceText = bean.province
                cityText = bean.city
                company_address = bean.address
                lat = bean.latitude
                lon = bean.longitude
                lanuchArea = bean.regionCode
                AreaText = bean.region

                // The display prefers a non-blank floorName; since getSubmit sends this view's
                // text as address, the floor name is what gets submitted when present.
                if (bean.floorName != null && bean.floorName.trim().isNotEmpty()) {
                    findViewById<TextView>(R.id.location_company).text = bean.floorName
                } else {
                    findViewById<TextView>(R.id.location_company).text = bean.address
                }
            }
        }

        //图片选择结果
        if (requestCode == SettingsActivity.PICK_IMAGE && resultCode == RESULT_OK) {
            // Picks are read from the selected_result extra for request code
            // SettingsActivity.PICK_IMAGE; a missing list skips the whole step.
            val paths = data!!.getStringArrayListExtra("selected_result")
            if (paths != null) {
                // This dialog is dismissed in both onSuccess and onError.
                val dialog = NXDialogUtil.progressDialog(this@NXChangeBusinessInfo)
                val files: MutableList<File> = ArrayList()
                paths.forEach {
                    files.add(File(it))
                }
                // All picked files are compressed as one batch; paths are added only in onSuccess,
                // so a failed compression adds nothing and shows the error message instead.
                Luban.compress(this, files)
                        .putGear(4)
                        .setMaxSize(500)
                        .launch(object : OnMultiCompressListener {
                            override fun onSuccess(fileList: MutableList<File>?) {
                                val list: MutableList<String> = java.util.ArrayList()

                                fileList?.forEach {
                                    list.add(it.absolutePath)
                                }

                                // New paths go after existing entries, and the counter is rebuilt
                                // from the new size of data.
                                this@NXChangeBusinessInfo.data.addAll(list)
                                nxChooseImagesAdapter.notifyDataSetChanged()
                                findViewById<TextView>(R.id.tvPhotoSelect).text = "" + this@NXChangeBusinessInfo.data.size.toString() + "/" + NXChooseImagesAdapter.MAX_SELECT_PIC_NUM + "张"
                                if (dialog != null && dialog.isShowing) {
                                    dialog.dismiss()
                                }
                            }

                            override fun onError(e: Throwable?) {
                                ToastUtil.showToast(this@NXChangeBusinessInfo, e?.message)
                                if (dialog != null && dialog.isShowing) {
                                    dialog.dismiss()
                                }
                            }

                            override fun onStart() {

                            }
                        })
            }
        }
        //行业标签
        if (requestCode == PerfectPersonalFragment.industrylabel && resultCode == NXSelectionLabelActivity.inDustryLabelResult) {
            // The data extra is cast without a check and must be a list of SubBean.
            val industryData = data!!.getSerializableExtra("data") as MutableList<NXMenuBean.DatesBean.IndustryLabelBean.SubBean>
            this.industryData = industryData

            // Each item overwrites the label text and industryID, so the last item wins, e.g. [A,
            // B] shows B and keeps B's id; an empty list leaves both unchanged.
            industryData.forEach {
                findViewById<TextView>(R.id.hangye_value).text = it.name.toString()
                industryID = it.id.toString()
                //删除错误内容
                findViewById<TextView>(R.id.hangye_value).error = null
            }
        }
    }

    //查询信息
    private fun queryUserInfo() {
        val params = RequestParams()
        // uid and token come from stored preferences, as in getSubmit.
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)

        var url = ""

        // roleType "2000" or "2001" selects which profile endpoint is queried.
        when (NXSharedPreferencesUntilTools.roleType) {
            "2000" -> url = "https://api.service.example/appWeb/university/queryUniversityMyInfo"
            "2001" -> url = "https://api.service.example/appWeb/queryUserRiInfo"
        }

        AsynHttpTools.httpPostMethodByParams(url, params, object : TextHttpResponseHandler() {
            override fun onStart() {
                super.onStart()
            }

            override fun onFinish() {
                super.onFinish()
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@NXChangeBusinessInfo)
            }

            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                val json = JSONObject(responseString)
                if (json.getString("status").trim().equals("1001")) {
                    // Besides filling the form, a successful load caches the raw response under
                    // USERINFO and stores the profile, header URL and nickname in shared
                    // preferences.
                    SharedPreferencesUtils.init(this@NXChangeBusinessInfo).put(PersonalHomeActivity.USERINFO, responseString)
                    val userInfo = GsonUtil.jsonToBean(responseString, UserInfoBean::class.java) as UserInfoBean
                    bean = userInfo.dates.info

                    NXSharedPreferencesUntilTools.userInfo = bean

                    NXSharedPreferencesUntilTools.headerUrl = bean!!.headPortrait!!
                    NXSharedPreferencesUntilTools.nickName = bean!!.userNickname!!

                    //用户昵称
                    findViewById<EditText>(R.id.name).setText(bean!!.userNickname!!)

                    // Any sexText other than the male string checks the women button; sex is also
                    // set directly to match.
                    if ("男" == bean?.sexText) {
                        findViewById<RadioGroup>(R.id.sex_group).check(R.id.man)
                        sex = 0
                    } else {
                        findViewById<RadioGroup>(R.id.sex_group).check(R.id.women)
                        sex = 1
                    }
                    //图片
                    if (bean?.corporateImg != null && bean!!.corporateImg.trim().isNotEmpty()) {
                        if (bean!!.corporateImg.contains(",")) {
                            nxChooseImagesAdapter.data.addAll(bean!!.corporateImg.split(","))
                        } else {
                            nxChooseImagesAdapter.data.add(bean!!.corporateImg)
                        }
                        nxChooseImagesAdapter.notifyDataSetChanged()
                    }
                    findViewById<EditText>(R.id.company_name).setText(bean!!.corporateName)

                    // Copies the stored ids and location into the fields getSubmit checks, so an
                    // unedited profile passes validation with its existing values.
                    industryID = bean!!.industryLabelId
                    findViewById<TextView>(R.id.hangye_value).text = bean!!.industryLabelIdText
                    findViewById<TextView>(R.id.location_company).text = bean!!.address
                    lon = bean!!.longitude
                    lat = bean!!.latitude
                    provinceText = bean!!.province
                    cityText = bean!!.city
                    lanuchArea = bean!!.area
                    categoryID = bean!!.userTags

                    findViewById<TextView>(R.id.tvPhotoSelect).text = "${nxChooseImagesAdapter.data.size}/5张"

                    //从SharePreference当中获取数据
                    val classLabel = GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.classLabel, NXClassLabel::class.java) as NXClassLabel
                    var dates: NXClassLabel.DatesBean = classLabel.dates
                    // Highlights the category whose id equals userTags, by its index in the same
                    // stored list the grid was filled from; with no match nothing is highlighted,
                    // but categoryID still holds userTags.
                    dates.business_ategory_label.forEachIndexed { index, it ->
                        if (it.id.toString() == bean!!.userTags) {
                            adapter!!.setSeleted(index)
                        }
                    }

                    //简介
                    findViewById<EditText>(R.id.company_short).setText(bean!!.corporateIntroduce)

                    //提交
                    findViewById<Button>(R.id.subimits).setOnClickListener { getSubmit(bean!!.id) }

                } else {
                    // A non-success status shows the server's message as a toast.
                    Toast.makeText(this@NXChangeBusinessInfo, "" + json.getString("message"), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }


    /**
     * Checks run in order and the first failure returns: category, nickname, company name,
     * industry, location region, introduction, then at least one image, so only one error shows at
     * a time.
     */
    fun getSubmit(id: String) {
        //用户标签判断
        if (categoryID.trim().isEmpty()) {
            ToastUtil.showToast(this, "请选择类型标签")
            return
        }

        //判断用户数据
        if (findViewById<EditText>(R.id.name).text.trim().isEmpty()) {
            findViewById<EditText>(R.id.name).error = "用户昵称不能为空"
            return
        }

        if (findViewById<EditText>(R.id.company_name).text.trim().isEmpty()) {
            findViewById<EditText>(R.id.company_name).error = "企业名称不能为空"
            return
        }

        if (industryID.trim().isEmpty()) {
            findViewById<TextView>(R.id.hangye_value).error = "请选择行业标签"
            ToastUtil.showToast(this, "请选择行业标签")
            return
        }
        // A location counts as chosen by its region code, not by the address text.
        if (lanuchArea.trim().isEmpty()) {
            findViewById<TextView>(R.id.location_company).error = "请选择公司位置"
            return
        }

        if (findViewById<EditText>(R.id.company_short).text.toString().trim().isEmpty()) {
            findViewById<EditText>(R.id.company_short).error = "请填写公司简介"
            return
        }

        //验证是否有图片
        if (data.size == 0) {
            ToastUtil.showToast(this, "请选择公司图片")
            return
        }

        //数据上传接口

        showProgressDialog()

        val params = RequestParams()
        // A blank id is left out of the request entirely.
        if (id.trim().isNotEmpty()) {
            params.put("id", id)
        }

        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        params.put("userTags", categoryID)
        // sex is 0 or 1 as kept by the radio group listener and queryUserInfo.
        params.put("sex", sex)
        params.put("corporateName", findViewById<EditText>(R.id.company_name).text.toString())
        params.put("industryLabelId", industryID)
        params.put("corporateIntroduce", findViewById<EditText>(R.id.company_short).text.toString())

        params.put("latitude", lat)
        params.put("longitude", lon)
        // The address sent is the displayed text, the floor name when the map picker gave one.
        params.put("address", findViewById<TextView>(R.id.location_company).text.toString())
        params.put("province", provinceText)
        params.put("city", cityText)
        params.put("area", lanuchArea)

        params.put("userNickName", findViewById<EditText>(R.id.name).text.toString())

        //满足条件保留图片 ，否则删除图片
        if (bean != null) {

            val builder=StringBuilder()

            // Collects every server image no longer in data, comma-joined; e.g. corporateImg
            // "a,b,c" with data holding a and c gives "b", and del_img is sent only when this is
            // non-blank.
            if (bean!!.corporateImg != null && bean!!.corporateImg.length > 0) {
                if (bean!!.corporateImg.contains(",")) {
                    bean!!.corporateImg.split(",").forEach {
                        //不存在，待删除
                        if (!data.contains(it)) {
                            if(builder.isEmpty()){
                                builder.append(it)
                            }else{
                                builder.append(",$it")
                            }
                        }
                    }
                } else {
                    if (!data.contains(bean!!.corporateImg)) {
                        builder.append(bean!!.corporateImg)
                    }
                }
            }

            if (builder.toString().trim().isNotEmpty()){
                //最终需要删除的图片
                params.put("del_img", builder.toString())
            }
        }

        // Entries not beginning with http are local files to upload, e.g. a local path is sent
        // while an http entry is skipped; the array is empty when every image already came from
        // the server.
        val files = mutableListOf<File>()
        data.forEach {
            if (!it.startsWith("https") && !it.startsWith("http")) {
                files.add(File(it))
            }
        }

        params.put("image", files.toTypedArray())

        lateinit var url: String

        // A non-blank profile id selects the update endpoint, otherwise the add endpoint.
        if (id.trim().isNotEmpty()){
            url = "https://api.service.example/appWeb/updateUserRiInfo"
        }else{
            url = "https://api.service.example/appWeb/addUserRiInfo"
        }


        AsynHttpTools.httpPostMethodByParams(url, params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info("提交商家信息" + responseString)

                val json = JSONObject(responseString)
                // On success posts NXRefreshUserInfo on the default EventBus, shows a toast and
                // closes the screen.
                if (json.getString("status") == "1001") {
                    EventBus.getDefault().post(NXRefreshUserInfo(""))
                    ToastUtil.showToast(this@NXChangeBusinessInfo, "提交资料成功")
                    finish()
                } else {
                    // Status "1014" also focuses the nickname field with the soft keyboard and
                    // shows the message as its error; every non-success status shows the message
                    // as a toast.
                    if (json.getString("status") == "1014") {
                        CommonUtil.showSoftInputFromWindow(this@NXChangeBusinessInfo, findViewById<EditText>(R.id.name))
                        findViewById<EditText>(R.id.name).error = json.getString("message")
                    }
                    ToastUtil.showToast(this@NXChangeBusinessInfo, json.getString("message"))
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                NXLog.info(responseString)
                throwable?.printStackTrace()
                HttpStatus.errorHttp(this@NXChangeBusinessInfo)
            }

            // Dismisses the dialog opened before the request, for every outcome.
            override fun onFinish() {
                super.onFinish()
                dissProgressDialog()
            }
        })
    }
}
