/*
 * Shows the stored nickname and avatar and lets the user change either or log out. A nickname goes
 * from a dialog straight to updateNick. An avatar takes two rounds through onActivityResult: the
 * image picker answers with a path, that image is cropped, and the crop's answer starts
 * updateHeader's multipart upload. Both updates go through send, which shows a progress dialog,
 * runs the request off the main thread and keeps it in requests until onDestroy disposes it. Only
 * status "1001" stores the new value locally and closes the screen with a result; any other answer
 * leaves the screen open.
 */
package com.minebex.jiu_minebex.ui.me.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.cyrerio.library.network.NetWorks
import com.cyrerio.library.uitils.GlideUtils
import com.hyphenate.easeui.utils.ToastUtil
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.network.NetWorkUtils
import com.minebex.jiu_minebex.network.Services
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.yalantis.ucrop.UCrop

import io.github.lijunguan.imgselector.ImageSelector
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

import java.io.File

/**
 * Settings of the logged-in user, opened from the Me tab (AboutMeFragment) for a result. Each
 * change closes the screen with RESULT_OK and an Intent whose "type" tells the Me tab what changed:
 * "name" (the new nickname under "name"), "header" (the new avatar's address under "head"), or
 * "exit" (log out: the Me tab's exitUser unbinds push, clears the login and leaves the chat
 * service).
 */
class SettingsActivity : NXBaseActivity() {
    /**
     * Holds every request still in flight; disposing it in onDestroy stops their callbacks, so no
     * result is set or toast shown for a screen that is gone.
     */
    private val requests = CompositeDisposable()

    companion object {
        /** The request code ImageSelector answers with (as in MePresenter). */
        const val PICK_IMAGE = 4132
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // Sizes the spacer view to the status bar so the custom title bar sits below it.
        findViewById<View>(R.id.status_height).layoutParams.height = getStatusBarHeight()
        findViewById<ImageButton>(R.id.goback).setOnClickListener { finish() }

        findViewById<TextView>(R.id.settings_nick_value).text = NXSharedPreferencesUntilTools.getNickName()
        val headerUrl = NXSharedPreferencesUntilTools.getHeaderUrl()
        // Only a non-empty stored address is loaded into the avatar view; otherwise the layout's
        // own image stays.
        if (headerUrl.isNotEmpty()) {
            GlideUtils.displayCircleImage(findViewById<ImageView>(R.id.settings_header_img), headerUrl)
        }

        findViewById<View>(R.id.settings_nick).setOnClickListener {
            NXDialogUtil.changeNick(this, object : NXDialogUtil.NXNickChangeListener {
                override fun change(nick: String, dialog: AlertDialog) {
                    // The dialog closes before the request starts, so a failed update leaves the
                    // screen open with the dialog gone, and the user has to tap again.
                    dialog.dismiss()
                    updateNick(nick)
                }
            })
        }
        findViewById<View>(R.id.settings_header).setOnClickListener {
            // setMaxCount(1) limits the pick to one image; its path comes back to onActivityResult
            // with request code PICK_IMAGE.
            ImageSelector.getInstance()
                    .setSelectModel(0)
                    .setMaxCount(1)
                    .setGridColumns(4)
                    .setShowCamera(false)
                    .setToolbarColor(resources.getColor(R.color.colorPrimaryDark))
                    .startSelect(this)
        }
        findViewById<Button>(R.id.settings_exit).setOnClickListener {
            AlertDialog.Builder(this)
                    .setMessage("确定退出登录吗？")
                    .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                    .setPositiveButton("退出") { dialog, _ ->
                        dialog.dismiss()
                        // Logging out only sets the result and closes; the log-out work itself is
                        // left to the screen that opened this one.
                        finishWith(Intent().putExtra("type", "exit"))
                    }
                    .create().show()
        }
    }

    override fun onDestroy() {
        // Disposed before super so no callback of a pending request runs during or after teardown.
        requests.dispose()
        super.onDestroy()
    }

    private fun finishWith(data: Intent) {
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun services(): Services = NetWorks.getHostRetrofit().create(Services::class.java)

    /** Sends the request; the answer's text reaches onAnswer on the main thread. */
    private fun send(request: Observable<String>, onAnswer: (JSONObject) -> Unit) {
        // The progress dialog is shown for each request and hidden in both the success and the
        // failure branch.
        showProgressDialog()
        requests.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    dissProgressDialog()
                    NXLog.info(data)
                    // The parsed answer goes to the caller's handler, which checks its status
                    // itself.
                    onAnswer(JSONObject(data))
                }, { error ->
                    dissProgressDialog()
                    NXLog.info("设置请求失败 " + error)
                    // Every failure, whatever its cause, gets the same toast; the cause only goes
                    // to the log.
                    ToastUtil.showToast(this, "网络请求失败，请稍后再试")
                }))
    }

    private fun updateNick(nick: String) {
        // Starts from the shared base parameters and adds the new nickname and the user's id.
        val map = NetWorkUtils.getBaseMap()
        map["userNickname"] = nick
        map["id"] = NXSharedPreferencesUntilTools.getUid()
        send(services().updateNick(map)) { json ->
            if (json.getString("status") == "1001") {
                NXSharedPreferencesUntilTools.setNickName(nick)
                ToastUtil.showToast(this, "昵称更新成功")
                finishWith(Intent().putExtra("type", "name").putExtra("name", nick))
            } else {
                // Any other status shows the server's message and keeps the screen open.
                ToastUtil.showToast(this, json.getString("message"))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or crop, or one with no data, does nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return
        // After a crop finishes this method runs a second time with REQUEST_CROP, and the cropped
        // file goes to upload.
        if (requestCode == UCrop.REQUEST_CROP) {
            val cropped = UCrop.getOutput(data)
            // A crop with no output or no path uploads nothing.
            if (cropped?.path != null) updateHeader(File(cropped.path!!))
            return
        }
        if (requestCode != PICK_IMAGE) return
        // the picked image is cropped to a square of at most 400 by 400 pixels before upload
        val picked = data.getStringArrayListExtra(ImageSelector.SELECTED_RESULT)
        if (picked != null && picked.isNotEmpty()) {
            // The crop is written to a new file named by the current time in milliseconds, in the
            // external cache, or in the internal cache when externalCacheDir is null.
            val destination = Uri.fromFile(File(externalCacheDir ?: cacheDir, "${System.currentTimeMillis()}.png"))
            // Only the first picked path is used.
            UCrop.of(Uri.fromFile(File(picked[0])), destination)
                    .withAspectRatio(1f, 1f)
                    .withMaxResultSize(400, 400)
                    .start(this)
        }
    }

    private fun updateHeader(file: File) {
        // The base parameters become form fields of a multipart body; the image part is added
        // after them.
        val builder = NetWorkUtils.getBodyByMap(NetWorkUtils.getBaseMap())
        builder.addFormDataPart("img", file.name, RequestBody.create(MediaType.parse("image/*"), file))
        send(services().updUserHeadPortrait(builder.build())) { json ->
            if (json.getString("status") == "1001") {
                // The new avatar address comes from dates.headPortrait; it is stored and also
                // returned to the caller under "head".
                val head = json.getJSONObject("dates").getString("headPortrait")
                NXSharedPreferencesUntilTools.setHeaderUrl(head)
                ToastUtil.showToast(this, "头像更新成功")
                finishWith(Intent().putExtra("type", "header").putExtra("head", head))
            } else {
                ToastUtil.showToast(this, json.getString("message"))
            }
        }
    }
}
