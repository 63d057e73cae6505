/*
 * Runs a real-name check screen: it asks the server for the user's current verification state,
 * then either shows the saved name, ID number and three ID photos locked, or lets the user fill
 * them in and submit. onCreate wires the views and calls initData, whose async reply decides which
 * status panel and which controls are visible or enabled. Tapping a photo slot sets type and opens
 * the image picker, and onActivityResult reads type to compress the picked image and store its
 * path in FrontCardPath, BackCardPath or HandCardPath. submitData checks the two text fields and
 * those three paths, then posts everything as one multipart request.
 */
package com.minebex.jiu_minebex.ui.me.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.bean.NXRealNameBean
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXSingleOptionsPickUtil

import io.github.lijunguan.imgselector.ImageSelector

import java.io.File

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

import org.apache.http.Header
import org.json.JSONObject

class RealNameAuthenticationActivity : NXBaseActivity() {

    /**
     * The rule labels open a dialog with a large sample image. The three photo views set type to
     * 0, 1 or 2 before opening the picker, because onActivityResult uses type to decide which slot
     * the result fills. The views receive this object in onCreate, so replacing it later through
     * setOnClickListener does not change listeners that are already attached.
     */
    private var onClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.IDPhotoBackRule -> {
                //反面
                NXDialogUtil.showSpecification(
                    this, R.mipmap.nx_shimingrenzheng_beiming_big
                )
            }
            R.id.IDPhotoHoldRule -> {
                //手持证件
                NXDialogUtil.showSpecification(
                    this, R.mipmap.nx_shimingrenzheng_shouzhi_big
                )
            }
            R.id.IDPhotoPositiveRule -> {
                //正面
                NXDialogUtil.showSpecification(
                    this, R.mipmap.nx_shimingrenzheng_zhengmian_big
                )
            }
            // type must be set before the picker opens, because onActivityResult runs later and
            // sends the compressed file to whichever slot type names at that moment.
            R.id.qianmian -> {
                //正面
                type = 0
                showImageSelet()
            }
            R.id.fanmian -> {
                //反面
                type = 1
                showImageSelet()
            }
            R.id.shouchi -> {
                //手持
                type = 2
                showImageSelet()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activty_real_name_authentication)


        // The back button simply closes the screen, and nothing typed or picked is kept.
        findViewById<ImageButton>(R.id.goback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        //设置状态栏的高度
        var face = findViewById<View>(R.id.status_height)
        // Sizes the spacer view to the value from getStatusBarHeight, so the layout below it
        // starts under the status bar.
        face.layoutParams.height = getStatusBarHeight()

        findViewById<ImageView>(R.id.qianmian).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.fanmian).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.shouchi).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.IDPhotoPositiveRule).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.IDPhotoBackRule).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.IDPhotoHoldRule).setOnClickListener(onClickListener)

        // Called after the click listeners are attached. Its async reply may then disable these
        // same views or fill them with server data.
        initData()

        // Both status panels' phone labels dial the same fixed number through
        // CommonUtil.diallPhone.
        findViewById<TextView>(R.id.status_success_phone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                CommonUtil.diallPhone(this@RealNameAuthenticationActivity, "4000000000")
            }
        })
        findViewById<TextView>(R.id.status_fail_phone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                CommonUtil.diallPhone(this@RealNameAuthenticationActivity, "4000000000")
            }
        })

        // status_no is the submit button. It becomes visible only when initData gets state -1, or
        // after the resubmit action in the failure dialog.
        findViewById<TextView>(R.id.status_no).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //提交所有的
                submitData()
            }
        })


    }

    /****
     * 提交所有的数据
     *
     */
    fun submitData() {
        //姓名
        var name = findViewById<EditText>(R.id.name).text.toString()
        // Only the trimmed length is checked, needing at least 2 characters ("  张 " fails). The
        // trimmed text is what gets sent as actualName.
        if (name.trim().length < 2) {
            // setError marks the field and returns before any photo check or network call.
            findViewById<EditText>(R.id.name).setError("非法名字")
            return
        }
        //身份证号
        var idcard = findViewById<EditText>(R.id.idcard).text
        // Only the length is checked, 15 or 18 after trimming, not the characters; the trimmed
        // text is sent as idCard.
        if (idcard.trim().length != 15 && idcard.trim().length != 18) {
            findViewById<EditText>(R.id.idcard).setError("身份证号必须15位或者18位")
            return
        }

        // The three photo checks run in order front, back, hand, so only the first missing one is
        // reported. A path is set only when compression succeeds, so a photo that is still
        // compressing counts as missing here.
        if (FrontCardPath.trim().length == 0) {
            ToastUtil.showToast(this, "请上传身份证正面")
            return
        }
        if (BackCardPath.trim().length == 0) {
            ToastUtil.showToast(this, "请上传身份证反面")
            return
        }
        if (HandCardPath.trim().length == 0) {
            ToastUtil.showToast(this, "请上传手持身份证")
            return
        }
        //提交
        var dialog = NXDialogUtil.progressDialog(this)
        // The File values are sent as file parts of a multipart body. uid and token come from
        // shared preferences and go with every request in this class.
        var requestParams = RequestParams()
        requestParams.put("actualName", name.trim())
        // idcard is the EditText's Editable, so it is turned into a String before trimming.
        requestParams.put("idCard", idcard.toString().trim())
        requestParams.put("imgFront", File(FrontCardPath))
        requestParams.put("backimg", File(BackCardPath))
        requestParams.put("frontHandimg", File(HandCardPath))
        requestParams.put("uid", NXSharedPreferencesUntilTools.getUid())
        requestParams.put("token", NXSharedPreferencesUntilTools.getUserToken())
        AsynHttpTools.httpPostMethodByParams("https://api.example/appWeb/app/userVerified", requestParams, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                // Only the top-level status string is read. The exact value "1001" is handled as
                // success, and anything else falls to the error toast.
                var j = JSONObject(responseString)
                var status = j.getString("status")
                if (status == "1001") {
                    // On success a dialog is shown, and a Runnable posted 2000 ms later closes it
                    // and finishes the activity. This happens only if the dialog is still showing,
                    // so if the user closed it first, the screen stays open.
                    var windMilDialog = NXSingleOptionsPickUtil.dialogWarnningSubmit2(this@RealNameAuthenticationActivity)
                    var handle = Handler()
                    handle.postDelayed(object : Runnable {
                        override fun run() {
                            if (windMilDialog != null && windMilDialog.isShowing) {
                                windMilDialog.dismiss()
                                finish()
                            }
                        }
                    }, 2 * 1000)
                } else {
                    // A rejected submission shows the same toast as a network failure, so the user
                    // cannot tell the two apart.
                    ToastUtil.showToast(this@RealNameAuthenticationActivity, "提交错误，请稍后重试")
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                ToastUtil.showToast(this@RealNameAuthenticationActivity, "提交错误，请稍后重试")
            }

            // onFinish runs after either onSuccess or onFailure, so the progress dialog is closed
            // on both paths.
            override fun onFinish() {
                super.onFinish()
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss()
                }
            }

        })
    }


    /*****
     * 请求用户的认证的情况
     */
    fun initData() {
        // The progress dialog stays up until onFinish of this query.
        var loadingDialog = NXDialogUtil.progressDialog(this)
        var requestParams = RequestParams()
        requestParams.put("uid", NXSharedPreferencesUntilTools.getUid())
        requestParams.put("token", NXSharedPreferencesUntilTools.getUserToken())
        AsynHttpTools.httpPostMethodByParams("https://api.example/appWeb/app/queryUserVerified", requestParams, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)

                // The whole reply is mapped to NXRealNameBean. If status is not "1001", nothing on
                // screen changes, and every panel keeps its layout default.
                var realNameBean = GsonUtil.jsonToBean(responseString, NXRealNameBean::class.java) as NXRealNameBean
                if (realNameBean.status == "1001") {
                    // For state 1, every input is disabled and filled from the server. Glide loads
                    // the photos from the returned addresses, status_success is shown, and a long
                    // press on a photo opens it in a viewer.
                    if (realNameBean.dates.statue == 1) {
                        //已经通过了的就不可以修改了初始化界面
                        findViewById<ImageView>(R.id.qianmian).setEnabled(false)
                        findViewById<ImageView>(R.id.fanmian).setEnabled(false)
                        findViewById<ImageView>(R.id.shouchi).setEnabled(false)
                        findViewById<EditText>(R.id.idcard).setEnabled(false)
                        findViewById<EditText>(R.id.name).setEnabled(false)
                        findViewById<EditText>(R.id.name).setText(realNameBean.dates.actualName)
                        findViewById<EditText>(R.id.idcard).setText(realNameBean.dates.idCard)
                        Glide.with(this@RealNameAuthenticationActivity).load(realNameBean.dates.idCardFront).into(findViewById<ImageView>(R.id.qianmian))
                        Glide.with(this@RealNameAuthenticationActivity).load(realNameBean.dates.backIdCard).into(findViewById<ImageView>(R.id.fanmian))
                        Glide.with(this@RealNameAuthenticationActivity).load(realNameBean.dates.frontHandPhoto).into(findViewById<ImageView>(R.id.shouchi))
                        findViewById<LinearLayout>(R.id.status_success).setVisibility(View.VISIBLE)

                        // Passes both the ImageView and the server address to
                        // CommonUtil.startPhotoActivity. Returning true consumes the long press.
                        findViewById<ImageView>(R.id.qianmian).setOnLongClickListener(object : View.OnLongClickListener {
                            override fun onLongClick(v: View?): Boolean {
                                CommonUtil.startPhotoActivity(this@RealNameAuthenticationActivity, findViewById<ImageView>(R.id.qianmian), realNameBean.dates.idCardFront)
                                return true
                            }
                        })
                        findViewById<ImageView>(R.id.fanmian).setOnLongClickListener(object : View.OnLongClickListener {
                            override fun onLongClick(v: View?): Boolean {
                                CommonUtil.startPhotoActivity(this@RealNameAuthenticationActivity, findViewById<ImageView>(R.id.fanmian), realNameBean.dates.backIdCard)
                                return true
                            }
                        })

                        findViewById<ImageView>(R.id.shouchi).setOnLongClickListener(object : View.OnLongClickListener {
                            override fun onLongClick(v: View?): Boolean {
                                CommonUtil.startPhotoActivity(this@RealNameAuthenticationActivity, findViewById<ImageView>(R.id.shouchi), realNameBean.dates.frontHandPhoto)
                                return true
                            }
                        })

                    } else if (realNameBean.dates.statue == -1) {
                        //未审核的情况
                        //点击提交的时候触发操作
                        findViewById<TextView>(R.id.status_no).setVisibility(View.VISIBLE)
                    } else if (realNameBean.dates.statue == 0) {
                        //待审核的时候不可以修改了
                        findViewById<ImageView>(R.id.qianmian).setEnabled(false)
                        findViewById<ImageView>(R.id.fanmian).setEnabled(false)
                        findViewById<ImageView>(R.id.shouchi).setEnabled(false)
                        findViewById<EditText>(R.id.idcard).setEnabled(false)
                        findViewById<EditText>(R.id.name).setEnabled(false)
                        findViewById<EditText>(R.id.name).setText(realNameBean.dates.actualName)
                        findViewById<EditText>(R.id.idcard).setText(realNameBean.dates.idCard)
                        Glide.with(this@RealNameAuthenticationActivity).load(realNameBean.dates.idCardFront).into(findViewById<ImageView>(R.id.qianmian))
                        Glide.with(this@RealNameAuthenticationActivity).load(realNameBean.dates.backIdCard).into(findViewById<ImageView>(R.id.fanmian))
                        Glide.with(this@RealNameAuthenticationActivity).load(realNameBean.dates.frontHandPhoto).into(findViewById<ImageView>(R.id.shouchi))
                        findViewById<LinearLayout>(R.id.status_going).visibility = View.VISIBLE
                    } else if (realNameBean.dates.statue == 2) {
                        //失败的情况
                        //弹窗说明审核失败
                        NXDialogUtil.nxBaseWarnning(this@RealNameAuthenticationActivity, "审核失败", "很抱歉，您的资料未通过平台审核 请修改后重新提交", "我知道了", "重新提交", object : NXDialogUtil.NXDialogEventClick {
                            // Clears the text and images, then swaps status_fail for the submit
                            // button. The path fields were never set from the server and stay "",
                            // so all three photos have to be picked again before submitData will
                            // send.
                            override fun sureOnClick(view: View?) {
                                findViewById<EditText>(R.id.name).setText("")
                                findViewById<EditText>(R.id.idcard).setText("")
                                findViewById<ImageView>(R.id.qianmian).setImageDrawable(null)
                                findViewById<ImageView>(R.id.fanmian).setImageDrawable(null)
                                findViewById<ImageView>(R.id.shouchi).setImageDrawable(null)
                                findViewById<LinearLayout>(R.id.status_fail).visibility = View.GONE
                                findViewById<TextView>(R.id.status_no).visibility = View.VISIBLE
                            }

                            // The other dialog action leaves the screen.
                            override fun canclOnClick(view: View?) {
                                finish()
                            }
                        })

                        //初始化界面
                        findViewById<EditText>(R.id.name).setText(realNameBean.dates.actualName)
                        findViewById<EditText>(R.id.idcard).setText(realNameBean.dates.idCard)
                        Glide.with(this@RealNameAuthenticationActivity).load(realNameBean.dates.idCardFront).into(findViewById<ImageView>(R.id.qianmian))
                        Glide.with(this@RealNameAuthenticationActivity).load(realNameBean.dates.backIdCard).into(findViewById<ImageView>(R.id.fanmian))
                        Glide.with(this@RealNameAuthenticationActivity).load(realNameBean.dates.frontHandPhoto).into(findViewById<ImageView>(R.id.shouchi))
                        findViewById<LinearLayout>(R.id.status_fail).visibility = View.VISIBLE
                    }
                }
            }

            // HTTP or network failures are handled by HttpStatus.errorHttp. onFinish still closes
            // the loading dialog afterwards.
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@RealNameAuthenticationActivity)
            }

            override fun onFinish() {
                super.onFinish()
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss()
                }
            }

        })

    }

    /**
     * The getters and setters expose the listener, the photo paths and type. Inside this class,
     * the setters are called only from the compression callbacks.
     */
    public fun getOnClickListener(): View.OnClickListener {
        return onClickListener
    }

    public fun setOnClickListener(onClickListener: View.OnClickListener) {
        this.onClickListener = onClickListener
    }

    /**
     * Returns "" until a front photo has been compressed.
     */
    public fun getFrontCardPath(): String {
        return FrontCardPath
    }

    /*****
     * 正面的照片
     */
    public fun setFrontCardPath(frontCardPath: String) {
        FrontCardPath = frontCardPath
    }

    public fun getBackCardPath(): String {
        return BackCardPath
    }

    public fun setBackCardPath(backCardPath: String) {
        BackCardPath = backCardPath
    }

    /**
     * Returns -1 until a photo slot has been tapped.
     */
    public fun getType(): Int {
        return type
    }

    public fun setType(type: Int) {
        this.type = type
    }

    public fun getHandCardPath(): String {
        return HandCardPath
    }


    /******
     * 保存图片的地址址和相关的身份证信息
     */
    public fun setHandCardPath(handCardPath: String) {
        HandCardPath = handCardPath
    }


    /**
     * Each path field holds the absolute path of a compressed image. An empty string means no
     * image yet, and submitData rejects that.
     */
    private var FrontCardPath: String = ""
    private var BackCardPath: String = ""
    // 0: 正面, 1: 反面, 2: 手持
    private var type = -1

    /**
     * HandCardPath follows the same rule for the hand-held photo. type starts at -1, which matches
     * no branch in onActivityResult, so a picker result that arrives before any slot is tapped is
     * ignored.
     */
    private var HandCardPath = ""

    //显示图片选择的器皿
    fun showImageSelet() {
        // setMaxCount(1) limits the picker to one image, and setShowCamera(true) lets the user
        // take a photo instead. The picker's result comes back through onActivityResult.
        ImageSelector
            .getInstance()
            .setSelectModel(1)
            .setMaxCount(1)
            .setGridColumns(5)
            .setShowCamera(true)
            .setToolbarColor(resources.getColor(R.color.colorAccent))
            .startSelect(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for SettingsActivity.PICK_IMAGE with RESULT_OK are handled. A cancelled
        // pick leaves the slot's earlier path and image as they were.
        if (requestCode == SettingsActivity.PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            var result = data!!.getStringArrayListExtra(ImageSelector.SELECTED_RESULT)
            // With a max count of 1 the loop normally runs once. If it got several paths, each
            // compression would write the same slot, and the last callback to finish would win.
            if (result.isEmpty() == false) {
                //只可以选择一个
                for (path in result) {
                    // type is read when the result arrives, not when the picker opened. Only
                    // values 0, 1 and 2 route to a slot.
                    if (type == 0) {
                        //正面
                        //压缩图片
                        Luban.compress(this, File(path)).putGear(3).launch(object : OnCompressListener {
                            override fun onSuccess(file: File?) {
                                //刷新界面
                                setFrontCardPath(file!!.absolutePath)
                                Glide.with(this@RealNameAuthenticationActivity).load(file).into(findViewById<ImageView>(R.id.qianmian))
                            }

                            override fun onStart() {
                            }

                            override fun onError(e: Throwable?) {
                            }

                        })


                    } else if (type == 1) {
                        //反面
                        //压缩图片
                        Luban.compress(this, File(path)).putGear(3).launch(object : OnCompressListener {
                            // Same flow as the front photo, but it writes BackCardPath and fills
                            // the back-side view.
                            override fun onSuccess(file: File?) {
                                //刷新界面
                                setBackCardPath(file!!.absolutePath)
                                Glide.with(this@RealNameAuthenticationActivity).load(file).into(findViewById<ImageView>(R.id.fanmian))
                            }

                            override fun onStart() {
                            }

                            override fun onError(e: Throwable?) {
                            }

                        })

                    } else if (type == 2) {
                        //手持照
                        //压缩图片
                        Luban.compress(this, File(path)).putGear(3).launch(object : OnCompressListener {
                            // Same flow, but it writes HandCardPath and fills the hand-held view.
                            // Here the path is stored before the image is shown, just as in the
                            // other branches.
                            override fun onSuccess(file: File?) {
                                setHandCardPath(file!!.absolutePath)
                                //刷新界面
                                Glide.with(this@RealNameAuthenticationActivity).load(file).into(findViewById<ImageView>(R.id.shouchi))
                            }

                            override fun onStart() {
                            }

                            override fun onError(e: Throwable?) {
                            }

                        })

                    }
                }
            }
        }
    }

}
