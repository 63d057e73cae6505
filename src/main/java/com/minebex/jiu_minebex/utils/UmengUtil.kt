/*
 * Wraps the Umeng analytics and share SDKs behind one singleton. initUmeng loads a constants class
 * and then configures the SDK off the main thread. onResume/onPause and onEvent forward session
 * and event statistics to MobclickAgent. The showShare overloads each build a UMWeb card with a
 * title, description and thumbnail. They then either open a panel of six platforms or share
 * straight to a single platform, and showShareOnResult must relay activity results back to the
 * share API. mShareListener is shared state: the progress dialog it opens in onStart is closed by
 * whichever terminal callback arrives.
 */
package com.minebex.jiu_minebex.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.hyphenate.easeui.utils.ToastUtil
import com.cyrerio.library.AppManager
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.dialog.NXDialogUtil

import org.jetbrains.anko.doAsync

import java.util.HashMap

object UmengUtil {

    /**
     * A single listener instance serves every showShare call that takes no listener of its own.
     * Its dialog field keeps only the dialog from the latest onStart.
     */
    val mShareListener: UMShareListener =
        object : UMShareListener {
            var dialog: AlertDialog? = null
            override fun onStart(share_media: SHARE_MEDIA) {
                NXLog.info("分享开始")
                // The progress dialog is shown on whatever activity AppManager.currentActivity()
                // returns, not necessarily the one that started the share.
                dialog = NXDialogUtil.progressDialog(AppManager.currentActivity())
            }

            override fun onResult(share_media: SHARE_MEDIA) {
                NXLog.info("分享成功")
                // The null and isShowing checks cover a result that arrives without an onStart, or
                // after the dialog was already closed.
                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            }

            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable?) {
                ToastUtil.showToast(App.getInstance(), throwable!!.message)
                NXLog.info("分享错误")
                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            }

            override fun onCancel(share_media: SHARE_MEDIA) {
                ToastUtil.showToast(App.getInstance(), "分享取消")
                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            }
        }



    /**
     * Runs in two stages: the constants class is loaded synchronously on the caller's thread, and
     * SDK setup then continues in the background.
     */
    fun initUmeng(ctx: Context) {

        //加载请求常量类
        try {
            // Class.forName initializes the class, so its static initialization runs now. If the
            // class is missing, the stack trace is printed and setup still goes on.
            Class.forName("com.minebex.jiu_minebex.NXRequestConstants")
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }


        //分线程初始化
        doAsync {
            //开启日志加密
            UMConfigure.setEncryptEnabled(true)
            //关闭调试模式
            UMConfigure.setLogEnabled(false)

            UMShareAPI.get(ctx)
            //微信设置微信appid、appsecret
            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")

            //QQ设置 QQappid, QQapphey
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
            // The channel is passed as the fixed string "umeng", not the manifest value read by
            // channelInfo.
            UMConfigure.init(
                ctx,
                "YOUR_UMENG_APP_KEY",
                "umeng", UMConfigure.DEVICE_TYPE_PHONE, ""
            )
        }


    }

    fun onResume(ctx: Context) {
        // onResume and onPause must be called as a pair from each activity's own lifecycle methods
        // for session durations to be counted.
        MobclickAgent.onResume(ctx)
    }

    fun onPause(ctx: Context) {
        MobclickAgent.onPause(ctx)
    }

    /**
     * 分享
     */
    fun showShare(act: Activity, title: String, description: String, url: String, imageUrl: String) {
        val umWeb = UMWeb(url)
        umWeb.title = title//标题
        // TextUtils.isEmpty treats null and "" alike. With title "Sale" and description "", the
        // card description becomes "Sale".
        if (TextUtils.isEmpty(description)) {
            umWeb.description = title
        } else {
            umWeb.description = description//描述
        }
        val image = UMImage(act, imageUrl)
        image.compressStyle = UMImage.CompressStyle.SCALE
        umWeb.setThumb(image) //缩略图

        // open() only shows the platform panel. The share itself and the mShareListener callbacks
        // follow the user's pick.
        ShareAction(act)
            .setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN_FAVORITE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SINA
            )
            .withMedia(umWeb)
            .setCallback(mShareListener).open()
    }


    /**
     * 分享
     */
    fun showShare(act: Activity, title: String, description: String, url: String, iconRes: Int) {
        val umWeb = UMWeb(url)
        umWeb.title = title//标题
        // Unlike the URL overload, this uses the description as given, even when empty, and takes
        // its thumbnail from a local resource.
        umWeb.description = description//描述
        umWeb.setThumb(UMImage(act, iconRes)) //本地缩略图


        ShareAction(act).setDisplayList(
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.WEIXIN_FAVORITE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.SINA
        )
            .withMedia(umWeb)
            .setCallback(mShareListener)
            .open()
    }

    fun showShareOnResult(ctx: Context, requestCode: Int, resultCode: Int, data: Intent?) {
        // Call this from the activity's onActivityResult so the SDK can finish shares on platforms
        // that return through that path.
        val umShareAPI = UMShareAPI.get(ctx)
        umShareAPI.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * 友盟事件统计
     * @param ctx
     * @param eventId 事件id
     */
    fun onEvent(ctx: Context, eventId: String) {
        MobclickAgent.onEvent(ctx, eventId)
    }


    /**
     * 友盟事件统计
     * @param ctx
     * @param eventId 事件id
     * @param kvMap   事件携带参数数据
     */
    fun onEvent(ctx: Context, eventId: String, kvMap: HashMap<String, String>) {
        MobclickAgent.onEvent(ctx, eventId, kvMap)
    }

    /**
     * 友盟事件统计
     * @param ctx
     * @param eventId 事件id
     * @param kvMap   事件携带参数数据
     */
    fun onEvent(ctx: Context, eventId: String, kvMap: HashMap<String, String>, duration: Int) {
        // onEventValue records duration as the numeric value of a computed event, alongside the
        // attributes in kvMap.
        MobclickAgent.onEventValue(ctx, eventId, kvMap, duration)
    }

    /**
     * 需要在manifest中增加渠道班号
     */
    val channelInfo: String
        get() {
            // Reads the UMENG_CHANNEL meta-data of the application. Any failure (no meta-data
            // bundle, a missing key, or an unresolved package) yields "default".
            val ctx = App.getInstance()
            var channelName = "default"
            try {
                val ai =
                    ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)

                channelName = ai.metaData?.getString("UMENG_CHANNEL") ?: "default"
                if (channelName == null) {
                    channelName = "default"
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return channelName
        }


    //复制
    fun copyUrl(activity: Activity, url: String) {
        //获取剪贴板管理器：
        val cm = activity
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText(null, url)
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData)
        Toast.makeText(activity,"复制成功，可以发给朋友们了。",Toast.LENGTH_LONG).show()
    }

    /**
     * 分享 只分享到某平台
     *
     * @param act       activity
     * @param title     标题
     * @param imageUrl  图片链接
     * @param type      SHARE_MEDIA.WEIXIN:微信 SHARE_MEDIA.WEIXIN_CIRCLE朋友圈
     * @param sharelistener  分享监听
     */
    fun showShare(
        act: Activity,
        title: String,
        description: String,
        url: String,
        imageUrl: String,
        type: SHARE_MEDIA,
        sharelistener: UMShareListener
    ) {
        // setPlatform plus share() skips the panel and goes straight to the given platform,
        // reporting to the caller's listener.
        val umWeb = UMWeb(url)
        umWeb.title = title//标题
        if (TextUtils.isEmpty(description)) {
            umWeb.description = title
        } else {
            umWeb.description = description//描述
        }
        // A blank or whitespace-only imageUrl falls back to the bundled logo. For example, "  "
        // trims to length 0 and gives icon_logo.
        val image = if (imageUrl.trim().length > 0) UMImage(act, imageUrl) else UMImage(
            act,
            R.mipmap.icon_logo
        )
        // This overload compresses the thumbnail by QUALITY, while the others use SCALE.
        image.compressStyle = UMImage.CompressStyle.QUALITY
        umWeb.setThumb(image) //缩略图

        ShareAction(act)
            .setPlatform(type)
            .withMedia(umWeb)
            .setCallback(sharelistener).share()
    }

    /**
     * 分享 只分享到某平台
     *
     * @param act       activity
     * @param title     标题
     * @param imageUrl  图片链接
     * @param type      SHARE_MEDIA.WEIXIN:微信 SHARE_MEDIA.WEIXIN_CIRCLE朋友圈
     */
    fun showShare(
        act: Activity,
        title: String,
        description: String,
        url: String,
        imageUrl: String,
        type: SHARE_MEDIA
    ) {
        val umWeb = UMWeb(url)
        umWeb.title = title//标题
        if (TextUtils.isEmpty(description)) {
            umWeb.description = title
        } else {
            umWeb.description = description//描述
        }
        // Same as the listener overload above, but it compresses by SCALE and reports to the
        // shared mShareListener.
        val image = if (imageUrl.trim().length > 0) UMImage(act, imageUrl) else UMImage(
            act,
            R.mipmap.icon_logo
        )
        image.compressStyle = UMImage.CompressStyle.SCALE
        umWeb.setThumb(image) //缩略图

        ShareAction(act)
            .setPlatform(type)
            .withMedia(umWeb)
            .setCallback(mShareListener).share()
    }
}
