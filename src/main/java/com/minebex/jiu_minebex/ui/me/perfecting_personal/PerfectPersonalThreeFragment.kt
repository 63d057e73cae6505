/*
 * Handles the identity-verification step of the personal-profile flow (real name, ID number and
 * three ID photos) and then submits the whole profile. Profile data lives in a PersonalInfoBean
 * taken from the host NXPerfectingPersonalActivity in onViewCreated. Text watchers and the photo
 * picker write into that bean, and submitPersonalInfo validates it and posts it as request
 * parameters. A tap on a photo card records the target slot in chooseType and opens the picker,
 * and onActivityResult compresses the picked image and stores its path in the matching bean field.
 * Submission starts from the submit button, or from a ChangePersonalInfo event while the fragment
 * is registered on EventBus.
 */
package com.minebex.jiu_minebex.ui.me.perfecting_personal

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.event.ChangePersonalInfo
import com.minebex.jiu_minebex.event.NXRefreshUserInfo
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.ui.me.mine.SettingsActivity
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXSneaker

import io.github.lijunguan.imgselector.ImageSelector

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class PerfectPersonalThreeFragment : NXBaseFragment() {

    /**
     * Created in submitPersonalInfo just before the request is sent and dismissed in the response
     * handler's onFinish, so it is only read after that assignment.
     */
    lateinit var pDialog :ProgressDialog

    /**
     * Shared profile state, null until onViewCreated assigns it; every access below uses !!, so
     * none of these methods may run before that.
     */
    var personalInfoBean: PersonalInfoBean? = null

    /**
     * Photo cards store the target slot in chooseType for onActivityResult to read, and the rule
     * icons show a full-size sample of each photo type. Being lazy, one listener instance serves
     * every view wired in initListener.
     */
    val onClickListener: View.OnClickListener by lazy {
        object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v!!.id) {
                    R.id.linear_submit -> submitPersonalInfo()
                    R.id.IDPhotoPositiveCard -> {
                        this@PerfectPersonalThreeFragment.chooseType = 0
                        chooseType()
                    }
                    R.id.IDPhotoBackCard -> {
                        this@PerfectPersonalThreeFragment.chooseType = 1
                        chooseType()
                    }
                    // Hold-photo card: slot value 2 makes onActivityResult fill the IDPhotoHold
                    // preview and frontHandimg.
                    R.id.IDPhotoHoldCard -> {
                        chooseType()
                        this@PerfectPersonalThreeFragment.chooseType = 2
                    }
                    R.id.IDPhotoPositiveRule -> NXDialogUtil.showSpecification(this@PerfectPersonalThreeFragment.activity, R.mipmap.nx_shimingrenzheng_zhengmian_big)
                    R.id.IDPhotoBackRule -> NXDialogUtil.showSpecification(this@PerfectPersonalThreeFragment.activity, R.mipmap.nx_shimingrenzheng_beiming_big)
                    R.id.IDPhotoHoldRule -> NXDialogUtil.showSpecification(this@PerfectPersonalThreeFragment.activity, R.mipmap.nx_shimingrenzheng_shouzhi_big)
                }
            }

        }
    }
    /*
    0,身份证正面照
    1,身份证背面照
    2,身份证手持照
     */
    var chooseType = -1

    /**
     * Runs once on first visibility: it wires the listeners, then adapts the form to the
     * activity's verification status. Statuses 0 (submitted, awaiting review) and 1 (verified)
     * lock the three photo cards and both text fields. Statuses 2 (rejected) and 4 (not yet
     * submitted) only change the message and leave the form editable. Any other status leaves the
     * layout as inflated.
     */
    override fun onFirstUserVisible() {
        initListener()
        when ((activity as NXPerfectingPersonalActivity).status) {
            0-> {
                view!!.findViewById<LinearLayout>(R.id.Lineastatus).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.status_text).setText("您已经提交过实名认证资料，请等待审核")
                view!!.findViewById<CardView>(R.id.IDPhotoPositiveCard).setClickable(false)
                view!!.findViewById<CardView>(R.id.IDPhotoBackCard).setClickable(false)
                view!!.findViewById<CardView>(R.id.IDPhotoHoldCard).setClickable(false)
                view!!.findViewById<AppCompatEditText>(R.id.etRealName).isEnabled=false
                view!!.findViewById<AppCompatEditText>(R.id.etIDNumber).isEnabled=false
            }
            1->{
                view!!.findViewById<LinearLayout>(R.id.Lineastatus).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.status_text).setText("恭喜你，已经通过实名认证")
                view!!.findViewById<CardView>(R.id.IDPhotoPositiveCard).setClickable(false)
                view!!.findViewById<CardView>(R.id.IDPhotoBackCard).setClickable(false)
                view!!.findViewById<CardView>(R.id.IDPhotoHoldCard).setClickable(false)
                view!!.findViewById<AppCompatEditText>(R.id.etRealName).isEnabled=false
                view!!.findViewById<AppCompatEditText>(R.id.etIDNumber).isEnabled=false
            }
            2->{
                view!!.findViewById<LinearLayout>(R.id.Lineastatus).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.status_text).setText("抱歉，您的实名认证未通过")
            }
            4 ->{
                view!!.findViewById<LinearLayout>(R.id.Lineastatus).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.status_text).setText("你还没提交认证信息")
            }
        }
        // Applied whatever the status: CommonUtil.typeFilter plus a hard cap of 8 characters on
        // the real name.
        view!!.findViewById<AppCompatEditText>(R.id.etRealName).filters=arrayOf(CommonUtil.typeFilter, InputFilter.LengthFilter(8))
    }

    /**
     * The text watchers, the photo results and submitPersonalInfo all work on this one reference
     * taken from the host activity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        personalInfoBean = (activity as NXPerfectingPersonalActivity).personalInfoBean
    }


    /**
     * Validates, then submits. The outer when stops at the first failing required profile field
     * and reports it through the activity's setMustInfo. The nested identity check runs only when
     * all five of those fields pass and the activity's isrealname is 1, and it reports through
     * toasts instead.
     */
    fun submitPersonalInfo() {
        // A trimmed length is never negative, so the longitude branch rejects any value of four
        // characters or fewer: "116" is rejected, while "116.4" (five characters) passes.
        when {
            // 经度为空或过短时视为无效地址
            personalInfoBean!!.longitude == null || personalInfoBean!!.longitude!!.trim().length >= 0 && personalInfoBean!!.longitude!!.trim().length <= 4 -> {
                (activity as NXPerfectingPersonalActivity).setMustInfo("无效通信地址！")
                return
            }
            personalInfoBean!!.industryLabelId == null || personalInfoBean!!.industryLabelId!!.trim().length == 0 -> {
                (activity as NXPerfectingPersonalActivity).setMustInfo("请选择行业标签！")
                return
            }
            personalInfoBean!!.lookingForwardMeetingId == null || personalInfoBean!!.lookingForwardMeetingId!!.trim().length == 0 -> {
                (activity as NXPerfectingPersonalActivity).setMustInfo("请选择期待结识！")
                return
            }
            personalInfoBean!!.personalProfileId == null || personalInfoBean!!.personalProfileId!!.trim().length == 0 -> {
                (activity as NXPerfectingPersonalActivity).setMustInfo("请填写个人简介！")
                return
            }
            personalInfoBean!!.personalTargetingId == null || personalInfoBean!!.personalTargetingId!!.trim().length == 0 -> {
                (activity as NXPerfectingPersonalActivity).setMustInfo("请选择个人定位！")
                return
            }
            (this.activity as NXPerfectingPersonalActivity).isrealname== 1 -> {
                // Each photo must be a local file path. A value starting with http, such as an
                // address already stored on the server, counts as missing, so all three slots need
                // a freshly picked picture. The ID number is checked for length without trimming,
                // unlike the name.
                when {
                personalInfoBean!!.actualName == null -> {
                    Toast.makeText(this.activity, "真实姓名不能为空", Toast.LENGTH_SHORT).show()
                    return
                }
                personalInfoBean!!.actualName!!.trim().length == 0 -> {
                    Toast.makeText(this.activity, "真实姓名不能为空", Toast.LENGTH_SHORT).show()
                    return
                }
                personalInfoBean!!.idCard == null -> {
                    Toast.makeText(this.activity, "身份号码不能为空", Toast.LENGTH_SHORT).show()
                    return
                }
                personalInfoBean!!.idCard!!.length == 0 -> {
                    Toast.makeText(this.activity, "身份号码不能为空", Toast.LENGTH_SHORT).show()
                    return
                }
                personalInfoBean!!.imgFront == null -> {
                    Toast.makeText(this.activity, "上传身份证正面照。", Toast.LENGTH_SHORT).show()
                    return
                }
                personalInfoBean!!.imgFront!!.trim().length == 0 -> {
                    Toast.makeText(this.activity, "上传身份证正面照。", Toast.LENGTH_SHORT).show()
                    return
                }
                personalInfoBean!!.imgFront!!.trim().startsWith("http") -> {
                    Toast.makeText(this.activity, "上传身份证正面照。", Toast.LENGTH_SHORT).show()
                    return
                }
                personalInfoBean!!.backimg == null -> {
                    Toast.makeText(this.activity, "上传身份证背面照。", Toast.LENGTH_SHORT).show()
                    return
                }
                personalInfoBean!!.backimg!!.trim().length == 0 -> {
                    Toast.makeText(this.activity, "上传身份证背面照。", Toast.LENGTH_SHORT).show()
                    return
                }
                personalInfoBean!!.backimg!!.trim().startsWith("http") -> {
                    Toast.makeText(this.activity, "上传身份证背面照。", Toast.LENGTH_SHORT).show()
                    return
                }
                personalInfoBean!!.frontHandimg == null -> {
                    Toast.makeText(this.activity, "上传身份证手持照。", Toast.LENGTH_SHORT).show()
                    return
                }
                personalInfoBean!!.frontHandimg!!.trim().length == 0 -> {
                    Toast.makeText(this.activity, "上传身份证手持照。", Toast.LENGTH_SHORT).show()
                    return
                }
                personalInfoBean!!.frontHandimg!!.trim().startsWith("http") -> {
                    Toast.makeText(this.activity, "上传身份证手持照。", Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }
        }
        // Runs whatever isrealname is: any non-empty ID number must pass
        // CommonUtil.personIdValidation, even when identity data is optional.
        if (personalInfoBean!!.idCard != null) {
            if(personalInfoBean!!.idCard!!.length>0) {
                if (!CommonUtil.personIdValidation(personalInfoBean!!.idCard)) {
                    NXSneaker.showWarning(this.activity, "错误", "身份证号码不合法")
                    return
                }
            }
        }

        // Indeterminate, non-cancelable-by-design progress dialog; the handler's onFinish
        // dismisses it after both success and failure.
        pDialog= ProgressDialog.show(this.activity,"","提交中...",true)

        val params = RequestParams()
        params.put("longitude", personalInfoBean!!.longitude)
        params.put("latitude", personalInfoBean!!.latitude)
        params.put("province", personalInfoBean!!.province)
        params.put("city", personalInfoBean!!.city)
        params.put("address", personalInfoBean!!.address)
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("sex", personalInfoBean!!.sex)
        params.put("ageId", personalInfoBean!!.ageId)
        params.put("industryLabelId", personalInfoBean!!.industryLabelId)
        params.put("lookingForwardMeetingId", personalInfoBean!!.lookingForwardMeetingId)
        params.put("personalTargetingId", personalInfoBean!!.personalTargetingId)
        params.put("graduateInstitutions", personalInfoBean!!.graduateInstitutions)
        params.put("highestEducation", personalInfoBean!!.highestEducation)
        params.put("latitude", personalInfoBean!!.latitude)
        // An education period ending in '-' is treated as open-ended and is closed with the
        // current month in yyyy.MM form, so a start followed by '-' is sent as a full range.
        if (personalInfoBean!!.schoolTime!=null && personalInfoBean!!.schoolTime!!.trim().endsWith("-")){
            params.put("schoolTime", personalInfoBean!!.schoolTime+SimpleDateFormat("yyyy.MM").format(Date()))
        }else{
            params.put("schoolTime", personalInfoBean!!.schoolTime)
        }
        params.put("major", personalInfoBean!!.major)
        params.put("workingTime", personalInfoBean!!.workingTime)
        params.put("personalProfileId", personalInfoBean!!.personalProfileId)
        params.put("workAchievement", personalInfoBean!!.workAchievement)
        // Identity fields are added only when non-blank. Photo paths go out as File parts, so they
        // must name readable local files; when isrealname is 1, the http check above requires
        // that.
        if (personalInfoBean!!.actualName != null && personalInfoBean!!.actualName!!.trim().length > 0)
            params.put("actualName", personalInfoBean!!.actualName)
        if (personalInfoBean!!.idCard != null && personalInfoBean!!.idCard!!.trim().length > 0)
            params.put("idCard", personalInfoBean!!.idCard)
        if (personalInfoBean!!.imgFront != null && personalInfoBean!!.imgFront!!.trim().length != 0)
            params.put("imgFront", File(personalInfoBean!!.imgFront))
        if (personalInfoBean!!.backimg != null && personalInfoBean!!.backimg!!.trim().length != 0)
            params.put("backimg", File(personalInfoBean!!.backimg))
        if (personalInfoBean!!.frontHandimg != null && personalInfoBean!!.frontHandimg!!.trim().length != 0)
            params.put("frontHandimg", File(personalInfoBean!!.frontHandimg))
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        // isChange picks the update endpoint instead of the add endpoint; the parameters sent are
        // identical.
        AsynHttpTools.httpPostMethodByParams(if((this.activity as NXPerfectingPersonalActivity).isChange)"https://api.service.example/appWeb/userInfo/updateUserInfo" else "https://api.service.example/appWeb/userInfo/addUserInfo", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info(responseString)
                // Skips all UI work if the activity has gone away while the request was in flight.
                if (this@PerfectPersonalThreeFragment.isAliveActivity) {
                    // JSONObject throws if the body is not a JSON object, and getString throws if
                    // "status" or "message" is absent.
                    val jsonObject = JSONObject(responseString)
                    when {
                        // Only status "1001" counts as success: it posts NXRefreshUserInfo for its
                        // subscribers and asks the activity to finish. Any other status shows the
                        // server's message and keeps the form open for correction.
                        jsonObject.getString("status") == "1001" -> {
                            Toast.makeText(this@PerfectPersonalThreeFragment.activity, "提交成功", Toast.LENGTH_SHORT).show()
                            EventBus.getDefault().post(NXRefreshUserInfo("添加个人资料成功刷新用户信息"))
                            (this@PerfectPersonalThreeFragment.activity as NXPerfectingPersonalActivity).setFinish()
                        }
                        else -> Toast.makeText(this@PerfectPersonalThreeFragment.activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Transport or HTTP errors go to HttpStatus.errorHttp, again only while the activity
            // is alive; the progress dialog is still dismissed in onFinish.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                throwable?.printStackTrace()
                if (this@PerfectPersonalThreeFragment.isAliveActivity) {
                    HttpStatus.errorHttp(this@PerfectPersonalThreeFragment.activity)
                }
            }

            override fun onFinish() {
                super.onFinish()
                if(pDialog!=null&&pDialog.isShowing){
                    pDialog.dismiss()
                }
            }
        })
    }


    /**
     * Opens a single-image picker with four grid columns, a camera entry and the dark primary
     * colour as toolbar. The fragment itself is passed to startSelect, and onActivityResult below
     * handles the PICK_IMAGE result.
     */
    public fun chooseType() {
        ImageSelector.getInstance().setSelectModel(1).setMaxCount(1).setGridColumns(4).setShowCamera(true)
                .setToolbarColor(resources.getColor(R.color.colorPrimaryDark)).startSelect(this)
    }

    /**
     * Wires the shared click listener and two watchers that copy the full field text into the bean
     * after every edit, so submitPersonalInfo reads the current name and ID number without
     * querying the views.
     */
    fun initListener() {
        view!!.findViewById<AppCompatImageView>(R.id.IDPhotoBackRule).setOnClickListener(onClickListener)
        view!!.findViewById<AppCompatImageView>(R.id.IDPhotoHoldRule).setOnClickListener(onClickListener)
        view!!.findViewById<AppCompatImageView>(R.id.IDPhotoPositiveRule).setOnClickListener(onClickListener)
        view!!.findViewById<CardView>(R.id.IDPhotoPositiveCard).setOnClickListener(onClickListener)
        view!!.findViewById<CardView>(R.id.IDPhotoBackCard).setOnClickListener(onClickListener)
        view!!.findViewById<CardView>(R.id.IDPhotoHoldCard).setOnClickListener(onClickListener)
        view!!.findViewById<LinearLayout>(R.id.linear_submit).setOnClickListener(onClickListener)
        view!!.findViewById<AppCompatEditText>(R.id.etRealName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@PerfectPersonalThreeFragment.personalInfoBean!!.actualName = view!!.findViewById<AppCompatEditText>(R.id.etRealName).text.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        view!!.findViewById<AppCompatEditText>(R.id.etIDNumber).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@PerfectPersonalThreeFragment.personalInfoBean!!.idCard = view!!.findViewById<AppCompatEditText>(R.id.etIDNumber).text.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Lets a ChangePersonalInfo event trigger the same validation and submission as the button. It
     * is delivered on the main thread because submitPersonalInfo shows toasts and a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sub(info: ChangePersonalInfo) {
        submitPersonalInfo()
    }

    /**
     * Registers with EventBus here and unregisters in onDestroyView, so events arrive only while
     * the view exists. Keeping this pairing matters, because EventBus throws if the same
     * subscriber registers twice.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.perfect_personal_three, container, false)
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Compresses the first selected image with Luban at gear 3, then uses chooseType to decide
     * which preview and bean field receive the compressed file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for SettingsActivity.PICK_IMAGE are handled; cancelled picks
        // leave every slot unchanged.
        if (requestCode == SettingsActivity.PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            val images = data!!.getStringArrayListExtra(ImageSelector.SELECTED_RESULT)
            Log.i("next", "选择图片${images.toString()}")
            if (images != null) {
                var requestOptions = RequestOptions().fitCenter()
                Luban.compress(activity, File(images[0]))
                        .putGear(3)
                        .launch(object : OnCompressListener {
                            override fun onStart() {
                            }

                            // The path stored is that of the compressed file, not the original
                            // pick, so that file is what submitPersonalInfo uploads. A chooseType
                            // outside 0..2 shows nothing and stores nothing.
                            override fun onSuccess(file: File?) {
                                when (chooseType) {
                                    0 -> {
                                        Glide.with(this@PerfectPersonalThreeFragment.activity).asBitmap().load(file).apply(requestOptions).into(view!!.findViewById<AppCompatImageView>(R.id.IDPhotoPositive))
                                        personalInfoBean!!.imgFront=file!!.absolutePath
                                    }
                                    1 ->{
                                        Glide.with(this@PerfectPersonalThreeFragment.activity).asBitmap().load(file).apply(requestOptions).into(view!!.findViewById<AppCompatImageView>(R.id.IDPhotoBack))
                                        personalInfoBean!!.backimg=file!!.absolutePath
                                    }
                                    2 -> {
                                        Glide.with(this@PerfectPersonalThreeFragment.activity).asBitmap().load(file).apply(requestOptions).into(view!!.findViewById<AppCompatImageView>(R.id.IDPhotoHold))
                                        personalInfoBean!!.frontHandimg=file!!.absolutePath
                                    }
                                }
                            }

                            // A compression error shows its message and keeps the previous preview
                            // and path for that slot.
                            override fun onError(e: Throwable?) {
                                ToastUtil.showToast(this@PerfectPersonalThreeFragment.activity, e?.message)
                            }

                        })
            }
        }
    }

}
