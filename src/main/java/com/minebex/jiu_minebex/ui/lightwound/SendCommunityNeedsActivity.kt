/*
 * Collects and submits a posting form for a student or club offer: name, school, category label,
 * price with unit, scale, short introduction, advantages and an optional cropped head image.
 * onCreate wires listeners that keep the fields types, priceUnit, category, universityCode and
 * headPortraitimg in step with the views. When the intent carries "ischange" as true, it calls
 * getData to prefill the form from the detail endpoint. Image and school choices come back through
 * onActivityResult: a picked image goes to startActionCrop, and the crop or school result updates
 * the shared fields. submit checks the views in a fixed order, then posts to the update or insert
 * endpoint and closes the screen a few seconds after a success.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.makeramen.roundedimageview.RoundedImageView
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.CommunityDestailResult
import com.minebex.jiu_minebex.bean.CommunityResult
import com.minebex.jiu_minebex.bean.NXClassLabel
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXLabelCheckAdpater
import com.minebex.jiu_minebex.ui.me.mine.SettingsActivity
import com.minebex.jiu_minebex.utils.AndroidBug5497Workaround
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXSingleOptionsPickUtil
import com.yalantis.ucrop.UCrop
import io.github.lijunguan.imgselector.ImageSelector
import org.apache.http.Header
import java.io.File

class SendCommunityNeedsActivity :NXBaseActivity(){
    /**
     * Sent as "type". It is 1 when the club radio button is checked and 0 when the student one is,
     * and it decides whether the scale row is shown and whether its value is checked and sent.
     */
    var types = 0
    /**
     * Local file path of the cropped head image. It is sent as a file upload only when non-blank,
     * so an edit without a new image leaves this part out.
     */
    var headPortraitimg = ""
    var titleName = ""
    /**
     * Code of the chosen school, set from the school picker result or from the loaded detail;
     * submit refuses to continue while it is blank.
     */
    var universityCode = ""
    /**
     * Id of the selected category label, as text. It stays empty until a label is tapped or
     * matched in getData, and submit checks for that.
     */
    var category = ""
    //天场次
    var priceUnit = "天"
    var prices = ""
    var briefIntroduction = ""
    var advantage = ""
    /**
     * Created in onCreate before getData can run, which the non-null assertions in the label
     * callback and in getData rely on.
     */
    var adapter : NXLabelCheckAdpater?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_needs)
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content))
        findViewById<ImageButton>(R.id.goback).setOnClickListener{finish()}
        //活动类型
        findViewById<RadioGroup>(R.id.commnity_type).setOnCheckedChangeListener{group, checkedId ->
            when(checkedId){
                // The club type shows the scale row and its divider, since only this type asks for
                // a scale.
                R.id.commnity->{
                    types = 1
                    findViewById<LinearLayout>(R.id.shetuanguimo).visibility = View.VISIBLE
                    findViewById<View>(R.id.shetuanguimo_line).visibility = View.VISIBLE
                }
                // The student type hides them; submit then sends a fixed scale instead of reading
                // the field.
                R.id.student->{
                    types = 0
                    findViewById<LinearLayout>(R.id.shetuanguimo).visibility = View.GONE
                    findViewById<View>(R.id.shetuanguimo_line).visibility = View.GONE

                }
            }
        }
        //价格
        findViewById<RadioGroup>(R.id.price_unit).setOnCheckedChangeListener{group, checkedId ->
            when(checkedId){
                // Each button maps to one of the three unit strings, and getData compares against
                // the same strings to restore the selection.
                R.id.tian->priceUnit = "天"
                R.id.chang->priceUnit = "场"
                R.id.ci->priceUnit = "次"
            }}
        val statusHeigiht = findViewById<View>(R.id.status_height)
        val lp = statusHeigiht.layoutParams
        // The status bar spacer takes the height from getStatusBarHeight by editing its existing
        // layout params in place.
        lp.height = getStatusBarHeight()
        //分类标签
        adapter = NXLabelCheckAdpater()
        //选择学校
        findViewById<TextView>(R.id.choose_school).setOnClickListener {
            // The picker's answer comes back in onActivityResult under SCHOOLCODE, with "schollID"
            // and "schollName" extras.
            startActivityForResult(Intent(this,NXChooseSchoollActivity::class.java),SCHOOLCODE)
        }

        // Labels come from JSON stored in shared preferences. getData parses the same JSON again,
        // so a list index there matches an adapter position here.
        val labelBean = GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.getClassLabel(), NXClassLabel::class.java)
        adapter!!.append(labelBean.dates.business_ategory_label)
        adapter!!.setItemRecylerViewListener(object :NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXClassLabel.DatesBean.BusinessAtegoryLabelBean>{
            override fun onItemClick(t: NXClassLabel.DatesBean.BusinessAtegoryLabelBean?, postion: Int) {
                // Marks the tapped position as selected and keeps its id as the category; tapping
                // another label replaces it.
                adapter!!.setSeleted(postion)
                category = t!!.id.toString()
            }

            override fun onLogongItemClick(t: NXClassLabel.DatesBean.BusinessAtegoryLabelBean?, postion: Int) {
            }

        })
        // Labels are laid out three per row.
        findViewById<RecyclerView>(R.id.recy_label).layoutManager = GridLayoutManager(this,3)
        findViewById<RecyclerView>(R.id.recy_label).adapter = adapter
        //价格起始不能是0
        findViewById<EditText>(R.id.price).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Rejects a leading zero. Once the first character is "0", a toast shows and the
                // field is cleared, so "05" can't be typed while "50" can.
                if (s!!.isNotEmpty()){
                    val substring = s!!.toString().substring(0, 1)
                    if(substring=="0"){
                        ToastUtil.showToast(this@SendCommunityNeedsActivity,"起始不能是0")
                        findViewById<EditText>(R.id.price).setText("")
                    }
                }

            }

            override fun  beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        //name长度
        findViewById<EditText>(R.id.name).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        // The counter under the name reads length/20, and the filter caps the length at 20. So 20
        // characters show "20/20" in red, and 19 show "19/20" in grey.
        findViewById<EditText>(R.id.name).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (s!!.length==20){
                    findViewById<TextView>(R.id.name_length).setTextColor(Color.parseColor("#FFFF2846"))
                }else{findViewById<TextView>(R.id.name_length).setTextColor(Color.parseColor("#FFCCCCCC"))}
                findViewById<TextView>(R.id.name_length).setText(s!!.length.toString()+"/20")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Same counter pattern with a 60-character cap. Because submit also needs at least 30
        // trimmed characters, accepted introductions are 30 to 60 characters long.
        findViewById<EditText>(R.id.oneshort).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(60))
        findViewById<EditText>(R.id.oneshort).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (s!!.length==60){
                    findViewById<TextView>(R.id.oneshort_length).setTextColor(Color.parseColor("#FFFF2846"))
                }else{findViewById<TextView>(R.id.oneshort_length).setTextColor(Color.parseColor("#FFCCCCCC"))}
                findViewById<TextView>(R.id.oneshort_length).setText(s!!.length.toString()+"/60字")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // The advantage text is capped at 500 characters, with the same counter that turns red at
        // the limit.
        findViewById<EditText>(R.id.youshi).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(500))
        findViewById<EditText>(R.id.youshi).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (s!!.length==500){
                    findViewById<TextView>(R.id.youshi_length).setTextColor(Color.parseColor("#FFFF2846"))
                }else{findViewById<TextView>(R.id.youshi_length).setTextColor(Color.parseColor("#FFCCCCCC"))}
                findViewById<TextView>(R.id.youshi_length).setText(s!!.length.toString()+"/500字")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<RoundedImageView>(R.id.student_header).setOnClickListener{
            // Single selection with the camera allowed. The result returns to onActivityResult,
            // where it is matched against SettingsActivity.PICK_IMAGE.
            ImageSelector.getInstance().setSelectModel(1)
                .setMaxCount(1)
                .setGridColumns(5)
                .setShowCamera(true)
                .setToolbarColor(resources.getColor(R.color.colorPrimary))
                .startSelect(this)
        }
        // Only warns about a leading zero and keeps the text; submit is what blocks a club scale
        // that starts with "0".
        findViewById<EditText>(R.id.community_number).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()){
                    if (s.toString().trim().substring(0,1)=="0"){
                        ToastUtil.showToast(this@SendCommunityNeedsActivity,"起始数字不能为0")
                    }

                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


        })
        findViewById<Button>(R.id.submit).setOnClickListener { submit() }
        // In edit mode, the posting id comes from the "ID" extra. It is used both to load the
        // detail here and to target the update in submit.
        if (intent.getBooleanExtra("ischange",false)){getData()}

    }

    companion object {
        /**
         * Request code for the school picker, matched in onActivityResult.
         */
        var SCHOOLCODE = 1000

    }
    fun getData(){
        // onFinish dismisses this dialog after both success and failure.
        val progressDialog = NXDialogUtil.progressDialog(this)
        var params = RequestParams()
        params.put("id",intent.getStringExtra("ID"))
        params.put("token",NXSharedPreferencesUntilTools.getUserToken())
        params.put("uid",NXSharedPreferencesUntilTools.getUid())
        AsynHttpTools.httpPostMethodByParams("https://api.app.example/appWeb/university/queryStuAssnDetail", params,object :TextHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                val detailResult = GsonUtil.jsonToBean(responseString,CommunityDestailResult::class.java)
                // Only status "1001" fills the form; any other status leaves the form as it was
                // and shows no message.
                if (detailResult.status=="1001"){
                    //发布类型
                    when(intent.getIntExtra("releaseType",-1)){
                        0->{findViewById<RadioGroup>(R.id.commnity_type).check(R.id.student)}
                        1->{findViewById<RadioGroup>(R.id.commnity_type).check(R.id.commnity)}
                    }
                    val options = RequestOptions()
                    options.error(R.mipmap.icon_student)
                    options.placeholder(R.mipmap.icon_student)
                    // The default student icon shows while the image loads and stays if it can't
                    // be loaded.
                    Glide.with(this@SendCommunityNeedsActivity).load(detailResult.dates.stuAssnDetailVO.headPortrait).apply(options).into(findViewById<RoundedImageView>(R.id.student_header))
                    findViewById<EditText>(R.id.name).setText(detailResult.dates.stuAssnDetailVO.titleName)
                    // Puts the cursor after the loaded name.
                    findViewById<EditText>(R.id.name).setSelection(detailResult.dates.stuAssnDetailVO.titleName.length)
                    findViewById<TextView>(R.id.choose_school).text = detailResult.dates.stuAssnDetailVO.universityName
                    universityCode = detailResult.dates.stuAssnDetailVO.universityCode
                    val labelBean = GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.getClassLabel(), NXClassLabel::class.java)
                    // Finds the label whose id equals the stored category parsed as an integer,
                    // and selects it by index. If none matches, category stays empty and submit
                    // will ask for a label.
                    for ((index,value) in labelBean.dates.business_ategory_label.withIndex()){
                        if (value.id == detailResult.dates.stuAssnDetailVO.category.toInt()){
                            adapter!!.setSeleted(index)
                            category = detailResult.dates.stuAssnDetailVO.category
                        }
                    }
                    //价格
                    findViewById<EditText>(R.id.price).setText(detailResult.dates.stuAssnDetailVO.price.toString())
                    // A unit other than the three known strings leaves the radio group, and so
                    // priceUnit, unchanged.
                    if (detailResult.dates.stuAssnDetailVO.priceUnit.trim().toString()=="天"){findViewById<RadioGroup>(R.id.price_unit).check(R.id.tian)}else{
                        if (detailResult.dates.stuAssnDetailVO.priceUnit.trim().toString()=="场"){findViewById<RadioGroup>(R.id.price_unit).check(R.id.chang)}else{
                            if (detailResult.dates.stuAssnDetailVO.priceUnit.trim().toString()=="次"){findViewById<RadioGroup>(R.id.price_unit).check(R.id.ci)}
                        }
                    }
                    // The scale is filled in even for the student type; there the row stays hidden
                    // and submit does not read it.
                    findViewById<EditText>(R.id.community_number).setText(detailResult.dates.stuAssnDetailVO.assnScale.toString())
                    findViewById<EditText>(R.id.oneshort).setText(detailResult.dates.stuAssnDetailVO.briefIntroduction)
                    findViewById<EditText>(R.id.youshi).setText(detailResult.dates.stuAssnDetailVO.advantage)
            }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                // Network or HTTP failures are reported through HttpStatus.errorHttp, and the form
                // is not filled.
                HttpStatus.errorHttp(this@SendCommunityNeedsActivity)
            }

            override fun onFinish() {
                super.onFinish()
                if ((progressDialog!=null)&&(progressDialog.isShowing)){
                    progressDialog.dismiss()
                }
            }

        })
    }
///图片选择、裁剪与学校选择结果
override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // A picked image is turned into a URI and sent to cropping; the cropped result arrives later
    // under UCrop.REQUEST_CROP.
    if (requestCode==SettingsActivity.PICK_IMAGE){
        if (resultCode== RESULT_OK){
            val selectedPath = data!!.getStringArrayListExtra("selected_result")
            // Each selected path starts its own crop; since the selector allows one image, there
            // is one crop.
            if (selectedPath.isNotEmpty()) {
                for (path in selectedPath) {
                    val uri: Uri
                    // From API 24 on, a FileProvider content URI is built with this authority;
                    // older versions use a plain file URI.
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(this, "com.minebex.jiu_minebex.FileProvider", File(path))
                    } else {
                        uri = Uri.fromFile(File(path))
                    }
                    startActionCrop(uri)
                }
            }
        }
    }else{

        when(requestCode){
            UCrop.REQUEST_CROP->{
                if (resultCode== RESULT_OK){
                    // headPortraitimg keeps the file path of the cropped output, which submit
                    // uploads as a file.
                    var uri= UCrop.getOutput(data!!)
                    headPortraitimg = uri!!.path
                    findViewById<RoundedImageView>(R.id.student_header).setImageURI(uri)
                }
            }
            SCHOOLCODE->{
                if (resultCode== RESULT_OK){
                    // Stores the chosen school's code for submit and shows its name in place of
                    // the prompt.
                    universityCode = data!!.getStringExtra("schollID")
                    findViewById<TextView>(R.id.choose_school).text= data!!.getStringExtra("schollName")
                }
            }

        }
    }

}



    /**
     * The crop output goes to a new PNG in the external cache, named by the current time in
     * milliseconds, so each crop gets its own file. The 9:9 ratio forces a square of at most 400
     * by 400 pixels.
     */
    private fun startActionCrop(uri: Uri) {
        var desfile =     File(externalCacheDir,System.currentTimeMillis().toString()+".png")
        var uridest = Uri.fromFile(desfile)
        UCrop.of(uri,uridest)
                .withAspectRatio(9f,9f)
                .withMaxResultSize(400,400)
                .start(this@SendCommunityNeedsActivity)
    }
    ///网络请求
    fun submit(){
        //数据校验
        if (findViewById<EditText>(R.id.name).text.trim().length<5){
            ToastUtil.showToast(this@SendCommunityNeedsActivity,"活动名称（不少于5字）")
            return
        }
        if (universityCode.trim().isEmpty()){
            ToastUtil.showToast(this@SendCommunityNeedsActivity,"请选择所在学校")
            return
        }
        if (types==1){
            if (findViewById<EditText>(R.id.community_number).text.trim().isEmpty()){
                ToastUtil.showToast(this@SendCommunityNeedsActivity,"请填写社团规模")
                return
            }else{
                // Only the first character of the trimmed scale is checked, so "0" and "012" fail
                // while "10" passes.
                when(findViewById<EditText>(R.id.community_number).text.trim().substring(0,1)){
                    "0"->{ToastUtil.showToast(this@SendCommunityNeedsActivity,"社团规模不能0数字开头")
                    return}
                }
            }
        }

        if (category.trim().isEmpty()){
            ToastUtil.showToast(this@SendCommunityNeedsActivity,"请选择类型标签")
            return
        }


        if (findViewById<EditText>(R.id.price).text.trim().isEmpty()){
            ToastUtil.showToast(this@SendCommunityNeedsActivity,"请填写价格")
            return
        }
        if (findViewById<EditText>(R.id.oneshort).text.trim().isEmpty()){
            ToastUtil.showToast(this@SendCommunityNeedsActivity,"请填写一句话简介")
            return
        }
        if (findViewById<EditText>(R.id.oneshort).text.trim().length<30){
            ToastUtil.showToast(this@SendCommunityNeedsActivity,"一句话简介不能少于30个字")
            return
        }
        if (findViewById<EditText>(R.id.youshi).text.trim().isEmpty()){
            ToastUtil.showToast(this@SendCommunityNeedsActivity,"请填写优势介绍")
            return
        }
        // Most sent values are read from the views at this moment. Type, school, category, unit
        // and image instead come from the fields that the listeners keep.
        val progressDialog = NXDialogUtil.progressDialog(this)
        var params = RequestParams()
        params.put("uid",NXSharedPreferencesUntilTools.getUid())
        params.put("token",NXSharedPreferencesUntilTools.getUserToken())
        params.put("type",types)
        if (headPortraitimg.trim().isNotEmpty()){params.put("headPortraitimg",File(headPortraitimg))}
        if (types==0){
            // Students always send a scale of "1", whatever the hidden field holds.
            params.put("assnScale","1")
        }else{
            params.put("assnScale",findViewById<EditText>(R.id.community_number).text.toString())
        }
        params.put("titleName",findViewById<EditText>(R.id.name).text.toString())
        params.put("universityCode",universityCode)
        params.put("category",category)
        params.put("priceUnit",priceUnit)
        params.put("price",findViewById<EditText>(R.id.price).text.toString())
        params.put("briefIntroduction",findViewById<EditText>(R.id.oneshort).text.toString())
        params.put("advantage",findViewById<EditText>(R.id.youshi).text.toString())
        var url = ""
        // Edit mode posts to the update endpoint along with the posting id; otherwise a new
        // posting is inserted.
        if (intent.getBooleanExtra("ischange",false)){
            url = "https://api.app.example/appWeb/university/updStuAssn"
            params.put("id",intent.getStringExtra("ID"))
        }else{
            url = "https://api.app.example/appWeb/university/insertStuAssn"
        }
        AsynHttpTools.httpPostMethodByParams(url, params,object :TextHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                val releaseResult = GsonUtil.jsonToBean(responseString,CommunityResult::class.java)
                // On status "1001" a confirmation dialog shows. After 3000 ms the activity closes,
                // but only if the dialog is still showing then, so dismissing it earlier keeps the
                // form open.
                if (releaseResult.status=="1001"){
                    val showPop = NXSingleOptionsPickUtil.dialogWarnningSubmit(this@SendCommunityNeedsActivity)
                    Handler().postDelayed(object :Runnable{
                        override fun run() {
                            if ((showPop!=null)&&(showPop.isShowing)){
                                showPop.dismiss()
                                this@SendCommunityNeedsActivity.finish()
                            }
                        }

                    },3000)
                }else{
                    // Any other status keeps the form so that it can be submitted again.
                    ToastUtil.showToast(this@SendCommunityNeedsActivity,"提交错误，请稍后重试")
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                // Logs the stack trace, then shows the shared HTTP error handling.
                throwable?.printStackTrace()
                HttpStatus.errorHttp(this@SendCommunityNeedsActivity)
            }

            override fun onFinish() {
                super.onFinish()
                // Dismisses the progress dialog whether the request succeeded or failed.
                if ((progressDialog!=null)&&(progressDialog.isShowing)){
                    progressDialog.dismiss()
                }
            }

        })

    }
}
