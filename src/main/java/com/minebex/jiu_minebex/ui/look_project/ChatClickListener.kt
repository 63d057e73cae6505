/*
 * Click handler that opens a one-to-one chat with the user behind the first entry of the project
 * detail bean. It first registers that user's id, avatar and nickname with HxEaseuiHelper, then
 * starts NXChatActivity with the id, chatType 1 and the nickname. The bean is read through its
 * holder at tap time, so it must already hold a loaded bean whose dates list is not empty.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.content.Intent
import android.view.View
import com.hyphenate.easeui.utils.ToastUtil
import com.minebex.jiu_minebex.ui.msg.HxEaseuiHelper
import com.minebex.jiu_minebex.ui.msg.NXChatActivity
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import kotlin.jvm.internal.Ref

internal class ChatClickListener(private val destail: NXLookProjectDestail,
                                 private val bean: Ref.ObjectRef<NXProjectDestailBean>) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Both ids are trimmed before comparing, so stray spaces still match; a tap on one's own
        // project only shows a toast, and a null stored uid makes this throw.
        if (bean.element.dates[0].uid_s.trim() == NXSharedPreferencesUntilTools.uid!!.trim()) {
            ToastUtil.showToast(destail, "自己不可以和自己沟通哦~~")
            return
        }
        HxEaseuiHelper.initUserInfos(destail, bean.element.dates[0].uid_s, bean
                .element.dates[0].headPortrait, bean
                .element.dates[0].userNickName)
        destail.startActivity(Intent(destail, NXChatActivity::class.java)
                .putExtra("userId", bean.element.dates[0].uid_s)
                .putExtra("chatType", 1)
                .putExtra("name", bean.element.dates[0].userNickName))
    }
}
