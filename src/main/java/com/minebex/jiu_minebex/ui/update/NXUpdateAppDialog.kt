/*
 * Shows a dialog that cannot be cancelled, with one progress button that downloads an APK from
 * appUrl into localpath and then installs it. The download handler's callbacks drive the button:
 * onStart switches it to the progress state, onProgress writes a percentage, onSuccess resets it
 * and changes its click to install, and onFailure restores the starting label. The click listener
 * and the callbacks share a local downloading flag, which stops a second request from starting
 * while one is running.
 */
package com.minebex.jiu_minebex.ui.update

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.loopj.android.http.FileAsyncHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.utils.AppUtil

import java.io.File

import kotlinx.android.synthetic.main.nx_update_app.view.*

import org.apache.http.Header

object NXUpdateAppDialog {
    fun showAppUpdateDialog(activity: Activity,appUrl: String,msg:String,localpath : String){
        val builder= AlertDialog.Builder(activity,R.style.custom_dialog)
        val v=LayoutInflater.from(activity).inflate(R.layout.nx_update_app,null)
         v.adlpb_download_btm.setState(0)
         v.updatedescription.text =Html.fromHtml(msg)
         v.adlpb_download_btm.currentText = "立即更新"
         //下载文件
        var downloading = false
        v.adlpb_download_btm.setOnClickListener(View.OnClickListener {
            // Taps during a running request are ignored. Only failure clears the flag, because
            // success replaces this listener entirely.
            if (downloading) return@OnClickListener
            downloading = true
            AsynHttpTools.httpGetMethod(appUrl, object : FileAsyncHttpResponseHandler(File(localpath)) {
                override fun onSuccess(statusCode: Int, headers: Array<out Header>?, file: File?) {
                    v.adlpb_download_btm.setState(0)
                    v.adlpb_download_btm.currentText = "马上安装"
                    // After this, taps install the saved file instead of starting another
                    // download.
                    v.adlpb_download_btm.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            AppUtil.installApp(activity, file!!.absolutePath)
                        }
                    })
                }

                override fun onStart() {
                    super.onStart()
                    v.adlpb_download_btm.setState(1)
                }

                override fun onProgress(bytesWritten: Long, totalSize: Long) {
                    super.onProgress(bytesWritten, totalSize)
                    // A total size of zero or less means the size is unknown, so the update is
                    // skipped and no division by zero happens.
                    if (totalSize <= 0) return
                    // Multiplying by 1.0 makes the division floating point, so 512 of 2048 bytes
                    // gives 25 rather than 0.
                    var progress = (1.0 * bytesWritten / totalSize * 100).toInt()
                    v.adlpb_download_btm.setProgress(progress)
                    v.adlpb_download_btm.currentText = "已下载${progress}%"
                }
                override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, file: File?) {
                    // Clearing the flag and restoring the label lets the user tap again to retry.
                    downloading = false
                    v.adlpb_download_btm.setState(0)
                    v.adlpb_download_btm.currentText = "立即更新"
                    HttpStatus.errorHttp(activity)
                }

            })
        })
        // This works with setCanceledOnTouchOutside(false), so neither back presses nor outside
        // taps close the dialog. Only iv_delete dismisses it.
        builder.setCancelable(false);
        builder.setView(v)
        val alertdialog = builder.create()
        alertdialog.setCanceledOnTouchOutside(false)

        v.iv_delete.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                alertdialog.dismiss()
            }
        })
        alertdialog.show()
    }

}
