/*
 * Handles clicks inside the share dialog: closing it, copying the project link, or sharing to
 * WeChat chat or moments through UmengUtil. The link comes from a shared cell filled by the
 * factory. The project name, profile id and image come from the first entry of destail's infoBean
 * dates.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.view.View
import com.umeng.socialize.bean.SHARE_MEDIA
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.UmengUtil
import kotlin.jvm.internal.Ref

class NXLookProjectDestailShareClickListener(
        private val owner: NXLookProjectDestailShareClickListenerFactory,
        private val url: Ref.ObjectRef<String>,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_close -> {
                // Uses ?. because shareDialog stays null until a share dialog has been stored on
                // destail.
                owner.destail.shareDialog?.dismiss()
            }
            R.id.tv_copoy_url -> {
                //复制链接
                UmengUtil.copyUrl(owner.destail, url.element)
            }
            R.id.tv_share_weixin -> {
                NXLog.info(owner.destail.infoBean!!.dates[0].toString())
                var picUrl = ""
                val dates = owner.destail.infoBean!!.dates[0]
                if (dates != null){
                    if (dates.projectImage_s.split(",").size != 0){
                        // Takes the first comma-separated image as the thumbnail, so "a.jpg,b.jpg"
                        // gives "a.jpg", and a string with no comma is used whole.
                        picUrl = dates.projectImage_s.split(",")[0]
                    }
                    UmengUtil.showShare(
                            owner.destail,
                            dates.projectName_s,
                            dates.projectProfileId_s,
                            url.element,
                            picUrl,
                            SHARE_MEDIA.WEIXIN)
                }
            }
            R.id.tv_share_weixin_friend -> {
                NXLog.info(owner.destail.infoBean!!.dates[0].toString())
                var picUrl = ""
                val dates = owner.destail.infoBean!!.dates[0]
                if (dates != null){
                    if (dates.projectImage_s.split(",").size != 0){
                        picUrl = dates.projectImage_s.split(",")[0]
                    }
                    // Same as the WeChat branch except that the target is WEIXIN_CIRCLE, so the
                    // post goes to moments instead of a chat.
                    UmengUtil.showShare(
                            owner.destail,
                            dates.projectName_s,
                            dates.projectProfileId_s,
                            url.element,
                            picUrl,
                            SHARE_MEDIA.WEIXIN_CIRCLE)
                }
            }
        }
    }
}
