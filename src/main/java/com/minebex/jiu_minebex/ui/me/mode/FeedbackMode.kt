/*
 * Sends a feedback request body through the inherited `retrofit` service and reacts to the JSON
 * reply. Status "1001" notifies the presenter and shows a thank-you toast. Any other status shows
 * the server's `message` text. A failed call goes through the base `Subscribe` handling and is
 * then logged.
 */
package com.minebex.jiu_minebex.ui.me.mode

import com.google.gson.Gson
import com.hyphenate.easeui.utils.ToastUtil
import com.cyrerio.library.network.Subscribe
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.base.BaseModel
import com.minebex.jiu_minebex.ui.me.presenter.FeedbackPresenter
import com.minebex.jiu_minebex.utils.NXLog

import okhttp3.RequestBody

import org.json.JSONObject

class FeedbackMode(private val presenter: FeedbackPresenter?) : BaseModel(presenter) {

    fun feedback(body: RequestBody) {
        setRetrofit(retrofit.feedback(body))
            .subscribe(
                newObserver(object :
                    Subscribe() {
                    override fun onReceive(data: String, gson: Gson) {
                        NXLog.info(data)
                        val jsonObject = JSONObject(data)
                        // `getString` throws a `JSONException` when "status" or "message" is
                        // absent, so a reply must carry both keys to reach a toast.
                        if (jsonObject.getString("status") == "1001") {
                            presenter?.feedbackSuccess()
                            ToastUtil.showToast(
                                App.getInstance(),
                                "提交成功,感谢您的反馈"
                            )
                        } else
                            ToastUtil.showToast(
                                App.getInstance(),
                                jsonObject.getString("message")
                            )

                    }

                    override fun fail(data: String?, gson: Gson?) {
                        // The superclass handling runs before the raw reply is logged.
                        super.fail(data, gson)
                        NXLog.info(data)
                    }
                })
            )
    }
}
