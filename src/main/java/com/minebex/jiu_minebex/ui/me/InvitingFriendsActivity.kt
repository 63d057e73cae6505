/*
 * Shows the invite-friends screen, drawn under a light-mode status bar. Any of three buttons
 * closes it. Two buttons share a fixed text and image through the Umeng share SDK to WeChat
 * contacts or WeChat Moments, and another saves the same image to the gallery.
 */
package com.minebex.jiu_minebex.ui.me

import android.graphics.BitmapFactory
import android.os.Bundle
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.base.PresenterBase
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXSneaker
import com.minebex.jiu_minebex.utils.NXStatusBar
import com.minebex.jiu_minebex.utils.UmengUtil
import kotlinx.android.synthetic.main.activity_inviting_friends.*

class InvitingFriendsActivity : BaseActivity<PresenterBase>() {
    override fun getContentView() = R.layout.activity_inviting_friends

    override fun initCreate(savedInstanceState: Bundle?) {
        NXStatusBar.setStatusBarFull(this)
        NXStatusBar.setStatusBarLightMode(this)
        // gobck and goback are two separate views, and each of them, like NextBtn, only closes the
        // screen.
        gobck.setOnClickListener {
            finish()
        }
    }

    override fun initListener() {
        NextBtn.setOnClickListener {
            finish()
        }
        goback.setOnClickListener {
            finish()
        }
        wxBtn.setOnClickListener {
            // Both share buttons build the same text and image and differ only in the target
            // platform. Results go to the shared UmengUtil.mShareListener.
            val thumb = UMImage(this, R.mipmap.inviting_friends_icon)
            ShareAction(this)
                    .withText("示例应用-邀请函")
                    .withMedia(thumb).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(UmengUtil.mShareListener)
                    .share()
        }
        wxFriendsBtn.setOnClickListener {
            val thumb = UMImage(this, R.mipmap.inviting_friends_icon)
            ShareAction(this)
                    .withText("示例应用-邀请函")
                    .withMedia(thumb).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(UmengUtil.mShareListener)
                    .share()
        }
        saveBtn.setOnClickListener {
            // Decodes the same icon used for sharing, hands the bitmap to
            // CommonUtil.saveImageToGallery, then shows a success notice.
            val btm = BitmapFactory.decodeResource(resources, R.mipmap.inviting_friends_icon)
            CommonUtil.saveImageToGallery(this,btm)
            NXSneaker.showSuccess(this,"保存","已保存到图库里。")
        }
    }

    override fun createPresenter() = null

}
