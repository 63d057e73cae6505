/*
 * Shows the app's version screen and checks a server for a newer build. onCreate wires the back,
 * check and agreement buttons. checkVersion posts the installed package code, and when the reply's
 * status marks an update it picks a local .apk path, stores it in appUrl and opens the update
 * dialog. appUrl is later handed to AppUtil when a permission result arrives, so it holds a path
 * only after a check has found an update. The isShow flag decides whether the progress dialog,
 * toasts and error messages appear.
 */
package com.minebex.jiu_minebex.ui

import android.os.Bundle
import android.os.Environment
import android.content.Intent

import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.ui.base.NXUserAgreementActivity
import com.minebex.jiu_minebex.ui.update.NXUpdateAppDialog
import com.minebex.jiu_minebex.utils.AppUtil
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXStatusBar
import com.minebex.jiu_minebex.utils.ScreenUtil

import java.io.File

import kotlinx.android.synthetic.main.activity_app_about.*
import org.apache.http.Header
import org.json.JSONObject

class AboutAppActivity:NXBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_about)
        NXStatusBar.setStatusBarLightMode(this)
        // Sizes the spacer view to the status bar height so the layout starts below the bar.
        status_height.layoutParams.height = getStatusBarHeight()
        goback.setOnClickListener { finish() }
        tv_version.text = "version "+CommonUtil.getLocalVersionName(this)
        check_app.setOnClickListener { checkVersion()}
        agreen.setOnClickListener { startActivity(Intent(this,NXUserAgreementActivity::class.java)) }
    }
    /**
     * Local target path for the update package; written only when an update is found and read in
     * onRequestPermissionsResult.
     */
    var appUrl =""
    /**
     * With isShow false the check runs without progress, toast or error feedback, but the update
     * dialog still opens when an update is found.
     */
    fun checkVersion(isShow:Boolean= true){
        val params = RequestParams()
        params.put("type",0)
        params.put("versionNumber",ScreenUtil.packageCode(this))
        AsynHttpTools.httpPostMethodByParams("https://api.appserver.example/jwlcWeb/jwlc/checkVersion",params,object :TextHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>?,
                responseString: String?
            ) {
                NXLog.info(responseString)
                // Closes the dialog opened in onStart before parsing, so it is dismissed even if
                // parsing throws.
                if (isShow) dissProgressDialog()
                try {
                    val json = JSONObject(responseString)
                    val status = json.getString("status")
                    // These statuses mean a newer version is available
                    if (status == "2000" || status == "2002" || status == "1012"){
                        // The file name is the current time in milliseconds, so each check that
                        // finds an update yields a new name under jwlc/download.
                        val file: File = File(
                            Environment.getExternalStorageDirectory()
                                .absolutePath + "/jwlc/download",
                            System.currentTimeMillis().toString() + ".apk"
                        )
                        appUrl = file.absolutePath
                        // A missing dates object or key throws JSONException, which is caught
                        // below; appUrl has already been set by then.
                        val apkUrl = json.getJSONObject("dates").getString("apkurl")
                        val updateDescription = json.getJSONObject("dates").getString("updatedescription")
                        NXUpdateAppDialog.showAppUpdateDialog(this@AboutAppActivity,apkUrl,updateDescription,appUrl)
                    }else{
                        if (isShow)ToastUtil.showToast(this@AboutAppActivity,"已经是最新版")
                    }
                } catch (e: Exception) {
                    // Any parse failure ends here, including a null or non-JSON response body.
                    if (isShow) HttpStatus.errorHttp(this@AboutAppActivity)
                }


            }

            override fun onStart() {
                super.onStart()
                // Runs before the response arrives, so the dialog covers the whole request.
                if (isShow) showProgressDialog()
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseString: String?,
                throwable: Throwable?
            ) {
                if (isShow) dissProgressDialog()
                if (isShow) HttpStatus.errorHttp(this@AboutAppActivity)
            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the stored apk path together with the permission result to AppUtil.
        AppUtil.onRequestPermissionsResult(appUrl,this,requestCode,permissions,grantResults)
    }
}
