/*
 * Validates feedback text, puts it and any contact information into the base parameter map, and
 * turns that into a multipart body with one image part per photo. It then shows loading and sends
 * the body through FeedbackMode, whose success comes back via feedbackSuccess to the view.
 */
package com.minebex.jiu_minebex.ui.me.presenter

import android.text.TextUtils

import com.hyphenate.easeui.utils.ToastUtil
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.base.MPresenter
import com.minebex.jiu_minebex.bean.PhotoBean
import com.minebex.jiu_minebex.network.NetWorkUtils
import com.minebex.jiu_minebex.ui.me.mode.FeedbackMode
import com.minebex.jiu_minebex.ui.me.view.FeedbackView

import okhttp3.MediaType
import okhttp3.RequestBody

class FeedbackPresenter(private val view: FeedbackView) : MPresenter<FeedbackMode>(view) {

    override fun createModel(): FeedbackMode {
        return FeedbackMode(this)
    }

    fun feedback(feedbackValue: String?, contactInformation: String?, types: java.util.ArrayList<PhotoBean>) {
        // Null or empty text only shows a toast; no loading or request follows.
        if (TextUtils.isEmpty(feedbackValue)) {
            ToastUtil.showToast(App.getInstance(), "亲忘记了写反馈内容")
            return
        }
        val baseMap = NetWorkUtils.baseMap
        if (!TextUtils.isEmpty(contactInformation)) {
            baseMap["contactInformation"] = contactInformation!!
        }
        baseMap["feedbackValue"] = feedbackValue!!
        val bodyByMap = NetWorkUtils.getBodyByMap(baseMap)
        for (bean in types) {
            // All photos share the part name "img"; an empty list sends text fields only.
            val body = RequestBody.create(MediaType.parse("image/*"), bean.file)
            bodyByMap.addFormDataPart("img", bean.file.name, body)
        }
        showLoading()
        mode.feedback(bodyByMap.build())
    }

    fun feedbackSuccess() {
        view.feedbackSuccess()
    }

}
