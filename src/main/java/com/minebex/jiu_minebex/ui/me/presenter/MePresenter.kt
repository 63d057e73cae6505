/*
 * Drives the profile screen's account actions: taking or picking an avatar, cropping it square and
 * uploading it, changing the nickname, loading user info, and binding a WeChat account. Requests
 * go out through the MeMode model built by createModel, and the *Success methods pass results on
 * to the MeView. An avatar goes from a camera or picker intent to onActivityResult, then to
 * startActionCrop, back to onActivityResult with the crop result, and finally to updateHeader. The
 * camera path relies on getPath returning the same file when the capture intent is sent and when
 * its result arrives, which holds because fileType is fixed at construction.
 */
package com.minebex.jiu_minebex.ui.me.presenter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.cyrerio.library.modular.imageChoose.ImageItem
import com.cyrerio.library.uitils.LogUtils
import com.cyrerio.library.uitils.PermissionUtil
import com.cyrerio.library.widget.Views
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.base.MPresenter
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.network.NetWorkUtils
import com.minebex.jiu_minebex.ui.main.MainActivity
import com.minebex.jiu_minebex.ui.me.mine.AboutMeFragment
import com.minebex.jiu_minebex.ui.me.mine.SettingsActivity
import com.minebex.jiu_minebex.ui.me.mode.MeMode
import com.minebex.jiu_minebex.ui.me.view.MeView
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.weiget.dialog.ForgetPasswordDialog
import com.minebex.jiu_minebex.weiget.popup.ChoicePop
import com.yalantis.ucrop.UCrop

import io.github.lijunguan.imgselector.ImageSelector

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class MePresenter(val view: MeView, val activity: Activity) : MPresenter<MeMode>(view) {
    /**
     * Set once per presenter, so every getPath call in this instance names the same file, and a
     * later photo overwrites an earlier one.
     */
    private var fileType: Long = System.currentTimeMillis()
    private val imgPath: String = App.getInstance().cachePath

    /**
     * Lazily built, so context is read only on first use. Position 0 takes a photo with request
     * code 201, and position 1 opens the single-image picker.
     */
    val choicePhoto: ChoicePop by lazy {
        ChoicePop(context!!).apply {
            listener = object : Views.onChoicePopWindowListener {
                override fun onItemClickPos(pos: Int, str: String?) {
                    // Any tap is ignored while PermissionUtil.checkPermission with code 21 returns
                    // true.
                    if (PermissionUtil.checkPermission(this@MePresenter.context!! as Activity, 21)) return
                    when (pos) {
                        0//拍照
                        -> {
                            val captureFilePath = getPath()
                            val file = File(captureFilePath)
                            // Removes any earlier capture at the shared path before the camera
                            // writes a new one.
                            if (file.exists()) {
                                file.delete()
                            }
                            val capture = Intent("android.media.action.IMAGE_CAPTURE")
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                capture.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            }
                            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                FileProvider.getUriForFile(view.context!!, "com.minebex.jiu_minebex.FileProvider", file)
                            } else {
                                Uri.fromFile(file)
                            }
                            capture.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                            view.startActivityForResult(capture, 201)
                        }
                        1//相册
                        -> {
                            ImageSelector.getInstance()
                                    .setSelectModel(1)
                                    .setMaxCount(1)
                                    .setGridColumns(5)
                                    .setShowCamera(true)
                                    .setToolbarColor(activity.resources.getColor(R.color.colorPrimaryDark))
                                    .startSelect(view as AboutMeFragment)
                        }
                    }
                }
            }
        }
    }

    private val SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage"

    /**
     * Lazily built confirmation dialog whose top button starts WeChat authorization, with the
     * outcome reported to authListener.
     */
    val bandingWxDialog: ForgetPasswordDialog by lazy {
        val dialog = ForgetPasswordDialog(activity)
        dialog.setBottomBtn("取消")
        dialog.setMyTitle("是否打开微信？")
        dialog.setTopBtn("是，去绑定")
        dialog.phoneLogin = (object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Authorization starts only when the host is MainActivity; in any other activity
                // the tap does nothing.
                if (activity is MainActivity) {
                    view.progressDialogs()
                    // Makes getPlatformInfo run authorization before it returns the WeChat user
                    // info.
                    UMShareAPI.get(App.getInstance()).setShareConfig(UMShareConfig().apply {
                        isNeedAuthOnGetUserInfo(true)
                    })
                    UMShareAPI.get(App.getInstance()).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener)
                }
            }

        })
        dialog
    }

    /**
     * Every callback except onStart hides the progress dialog opened by the dialog button. The
     * listener is read only on click, after construction, so declaring it below bandingWxDialog is
     * harmless.
     */
    private var authListener: UMAuthListener = object : UMAuthListener {
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            view.dissProgressDialog()
            Toast.makeText(UMSLEnvelopeBuild.mContext, "取消了", Toast.LENGTH_LONG).show()
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            view.dissProgressDialog()
            LogUtils.e("uid==" + data.get("uid"))
            LogUtils.e("iconurl==" + data.get("iconurl"))
            LogUtils.e("name==" + data.get("name"))
            val map = NetWorkUtils.baseMap
            // A missing key gives the text "null", because toString on a null value returns that
            // string.
            map.put("thirdId", data.get("uid").toString())
            map.put("userName", NXSharedPreferencesUntilTools.getUserPhone())
            map.put("thirdNickname", data.get("name").toString())
            // Ties the WeChat uid and nickname to the phone number sent as userName.
            mode.bindWeChat(map)
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            view.dissProgressDialog()
            Toast.makeText(UMSLEnvelopeBuild.mContext, "失败：" + t.message, Toast.LENGTH_LONG).show()
        }

        override fun onStart(platform: SHARE_MEDIA) {
        }
    }

    override fun createModel() = MeMode(this)

    fun updateNickShow() {
        NXDialogUtil.changeNick(context!!, object : NXDialogUtil.NXNickChangeListener {
            override fun change(text: String, dialog: AlertDialog) {
                dialog.dismiss()
                updateNick(text)
            }

        })
    }

    /**
     * Shows loading, then sends the new nickname with the stored user id; the text also goes to
     * the model alongside the map.
     */
    private fun updateNick(charSequence: CharSequence) {
        showLoading()
        val map = NetWorkUtils.baseMap
        map.put("userNickname", charSequence)
        map.put("id", NXSharedPreferencesUntilTools.getUid())
        mode.updateNick(map, charSequence)
    }

    fun updateNickSuccess(charSequence: CharSequence) {
        view.updateNickSuccess(charSequence)
    }

    /**
     * Asks the server only when no user info is cached locally, while updateUserInfo always asks.
     */
    fun queryUserInfo() {
        //判断本地用户信息是否存在
        if (NXSharedPreferencesUntilTools.getUserInfo() != null) {
            return
        }
        updateUserInfo()
    }

    fun updateUserInfo() {
        val map = NetWorkUtils.baseMap
        map.put("uid", NXSharedPreferencesUntilTools.getUid())
        mode.queryUserInfo(map)
    }

    fun queryUserInfoSuccess() {
        view.queryUserInfoSuccess()
    }

    /**
     * Wraps the uploaded path in a File for the view.
     */
    fun updateHeaderSuccess(file: String) {
        view.updateHeaderSuccess(File(file))
    }

    /**
     * For example, with fileType 123 this returns imgPath followed by "auth123.png".
     */
    fun getPath(): String {

        return imgPath + "auth" + fileType + ".png"
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A successful crop uploads the cropped file, and a crop error is only logged; this check
        // runs apart from the when below.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            val resultUri = UCrop.getOutput(data!!)
            NXLog.info("$resultUri;;;;${resultUri!!.path}")
            updateHeader(File(resultUri.path))
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // data must be non-null here, or the !! throws.
            NXLog.info(UCrop.getError(data!!).toString())
        }
        when (requestCode) {
            // 相册返回的图片列表
            203 -> {
                if (data == null)
                    return
                // Each selected item starts its own crop, so several selections would open several
                // crop screens.
                val imgs = data.getSerializableExtra("image_list") as List<ImageItem>
                NXLog.info(imgs.toString())
                if (imgs.isNotEmpty()) {
                    for (info in imgs) {
                        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            FileProvider.getUriForFile(view.context!!, "com.minebex.jiu_minebex.FileProvider", File(info.sourcePath))
                        } else {
                            Uri.fromFile(File(info.sourcePath))
                        }
                        startActionCrop(uri)
                    }
                }
            }
            201//拍照
            -> {
                // getPath still matches the file handed to the camera, because fileType has not
                // changed.
                if (resultCode != Activity.RESULT_OK) return
                val captureFilePath = getPath()
                val file = File(captureFilePath)
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(view.context!!, "com.minebex.jiu_minebex.FileProvider", file)
                } else {
                    Uri.fromFile(file)
                }
                startActionCrop(uri)
            }
            // 直接上传拍照保存的图片
            205 -> {
                // Uploads the shared capture file as it is, with no crop and no resultCode check.
                val imgs = getPath()
                updateHeader(File(imgs))
            }
            // ImageSelector 选图结果
            SettingsActivity.PICK_IMAGE -> {
                // Like 201, this code acts only on RESULT_OK.
                if (resultCode == Activity.RESULT_OK) {
                    val list = data!!.getStringArrayListExtra("selected_result")
                    if (list.isNotEmpty()) {
                        list.forEach {
                            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                FileProvider.getUriForFile(view.context!!, "com.minebex.jiu_minebex.FileProvider", File(it))
                            } else {
                                Uri.fromFile(File(it))
                            }
                            startActionCrop(uri)
                        }
                    }
                }
            }
        }
    }

    private fun updateHeader(camFile: File) {
        val map = NetWorkUtils.baseMap
        val builder = NetWorkUtils.getBodyByMap(map)
        val photoRequestBody = RequestBody.create(MediaType.parse("image/*"), camFile)
        builder.addFormDataPart("img", camFile.name, photoRequestBody)
        mode.updUserHeadPortrait(builder.build(), camFile)
    }

    /**
     * 跳转到剪切页面
     *
     * @param sourceUri
     */
    private fun startActionCrop(sourceUri: Uri?) {
        // A null URI throws here.
        val source = sourceUri!!
        // Each crop gets a new file in the external cache, named by the current milliseconds.
        val imageUriDestination = Uri.fromFile(File(view.context!!.externalCacheDir, "${System.currentTimeMillis()}.png"))


        val uCrop = UCrop.of(source, imageUriDestination)
        // 9:9 is a 1:1 ratio, so the crop is square, and the output is capped at 400 by 400
        // pixels.
        uCrop.withAspectRatio(9f, 9f)
        uCrop.withMaxResultSize(400, 400)
        // Started from the fragment, so the crop result comes back through its onActivityResult;
        // the cast needs view to be an AboutMeFragment.
        uCrop.start(view.context!!, view as AboutMeFragment)
    }

}
