/*
 * Routes an incoming push-notification intent to the matching screen, and binds or unbinds the
 * current user with XGPushManager. JumpActivity parses a JSON payload from the intent's "msg"
 * query parameter, switches on its notification_type and starts the target activity from
 * AppManager.currentActivity(). Type "6" does not open a screen directly: it hands the course id
 * to getDestail, whose asynchronous POST opens ClassDestailsActivity only after a successful
 * reply. bindXG and unBindXG both use the uid stored in NXSharedPreferencesUntilTools, and bindXG
 * also posts that uid with the user token and push token, so those values must be saved before it
 * is called.
 */
package com.minebex.jiu_minebex.utils

import android.content.Context
import android.content.Intent
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.cyrerio.library.AppManager
import com.tencent.android.tpush.XGPushManager
import com.minebex.jiu_minebex.bean.NXCourseDestailBean
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.ui.lian_circle.ClassDestailsActivity
import com.minebex.jiu_minebex.ui.lian_circle.NXLecturePlayActivity
import com.minebex.jiu_minebex.ui.look_project.NXLookProjectDestail
import com.minebex.jiu_minebex.ui.me.mine.PersonalHomeActivity
import com.minebex.jiu_minebex.ui.me.project.MeProjectListActivity
import com.minebex.jiu_minebex.ui.partner.NXPartnerDestailActivitys
import org.apache.http.Header
import org.json.JSONException
import org.json.JSONObject

class XGBindTools {

    companion object {

        fun JumpActivity(intent: Intent, context: Context) {
            NXLog.info("路径"+intent.data?.toString());
            if (intent != null && intent.data != null) {
                if (intent.data!!.getQueryParameter("msg") != null) {
                    val activityMessage = intent.data!!.getQueryParameter("msg")
                    // The JSONObject constructor throws JSONException on malformed text, and
                    // nothing here catches it, so a bad payload propagates to the caller.
                    var json = JSONObject(activityMessage)
                    // getString throws JSONException when notification_type is absent; a type
                    // other than "1" to "6" matches no branch and nothing is started.
                    when (json.getString("notification_type"))
                    {
                        "1"->
                        {
                            // Every branch launches from the activity returned by
                            // AppManager.currentActivity() and asserts it is non-null with !!, so
                            // a call with no current activity throws.
                            AppManager.currentActivity()!!.startActivity(Intent(AppManager.currentActivity(),PersonalHomeActivity::class.java))
                        }
                        "2"->{
                            AppManager.currentActivity()!!.startActivity(Intent(AppManager.currentActivity(),MeProjectListActivity::class.java))
                        }
                        "3"->{
                            // getJSONObject throws JSONException when notification_extra is
                            // missing or is not an object, and this call sits outside the try
                            // below.
                            var extra = json.getJSONObject("notification_extra")
                            if (extra!=null){
                                try {
                                    // org.json getString throws rather than returning null when
                                    // tuid is absent. That throw is what reaches the catch, which
                                    // then opens the same screen with the stored uid.
                                    if (extra.getString("tuid")!=null)
                                        AppManager.currentActivity()!!.startActivity(Intent(AppManager.currentActivity()!!,NXPartnerDestailActivitys::class.java)
                                                .putExtra("isResult",false)
                                                .putExtra("ids",extra.getString("tuid")))
                                    else
                                        AppManager.currentActivity()!!.startActivity(Intent(AppManager.currentActivity()!!,NXPartnerDestailActivitys::class.java)
                                                .putExtra("isResult",false)
                                                .putExtra("ids",NXSharedPreferencesUntilTools.uid))
                                }catch (e: JSONException){//没有tuid时使用当前用户的uid
                                    AppManager.currentActivity()!!.startActivity(Intent(AppManager.currentActivity()!!,NXPartnerDestailActivitys::class.java)
                                            .putExtra("isResult",false)
                                            .putExtra("ids",NXSharedPreferencesUntilTools.uid))
                                }
                            }
                        }
                        "4"->{
                            // The project id from "pid" is passed to NXLookProjectDestail under
                            // the "ids" key.
                            var extra = json.getJSONObject("notification_extra")
                            AppManager.currentActivity()!!.startActivity(Intent(AppManager.currentActivity()!!,NXLookProjectDestail::class.java)
                                    .putExtra("ids",extra.getString("pid")))
                        }
                        "5"->{
                            var extra = json.getJSONObject("notification_extra")
                            // The audio id from "audioId" is passed under "ids", matching the key
                            // the other detail screens read.
                            AppManager.currentActivity()!!.startActivity(Intent(AppManager.currentActivity()!!,NXLecturePlayActivity::class.java)
                                    .putExtra("ids",extra.getString("audioId")))
                        }
                        "6"->{
                            var extra = json.getJSONObject("notification_extra")
                            //获取id 然后请求课程详情
                            var id = extra.getString("ttid")
                            // The request is asynchronous, so JumpActivity returns before the
                            // course screen opens, and the screen may open on whatever activity is
                            // current when the reply arrives.
                            getDestail(id)

                        }
                    }

                }
            }
        }

        /**
         * Posts the course id and, on a status "1001" reply, copies the course fields into extras
         * for ClassDestailsActivity.
         */
        fun getDestail(id:String){
            var params = RequestParams()
            params.put("id",id)
            AsynHttpTools.httpPostMethodByParams("https://api.app.example/web/project/queryJccThinkTankDetail", params, object : TextHttpResponseHandler() {
                override fun onSuccess(i: Int, headers: Array<out Header>?, s: String?) {
                    NXLog.info(s)
                    var account = GsonUtil.jsonToBean(s, NXCourseDestailBean::class.java)
                    // Any other status is dropped silently; courseDetail is asserted non-null on
                    // the success path.
                    if (account.status == "1001") {
                        val dates = account.dates
                        val courseDetail = dates.courseDetail
                        AppManager.currentActivity()!!.startActivity(Intent(AppManager.currentActivity()!!,ClassDestailsActivity::class.java)
                                .putExtra("ids", courseDetail!!.id)
                                .putExtra("name", courseDetail.courseName)
                                .putExtra("des", courseDetail.courseDescription)
                                .putExtra("img", if (courseDetail.courseImgTwo!=null&&courseDetail.courseImgTwo.length>0)courseDetail.courseImgTwo else courseDetail.courseImg)
                                .putExtra("cls", courseDetail.audioNum)
                                .putExtra("dy", courseDetail.joinLearningNum)
                                .putExtra("mon", courseDetail.salePrice))
                    }
                }

                // Network and HTTP failures are ignored, so a type "6" notification that fails
                // here opens nothing.
                override fun onFailure(i: Int, headers: Array<out Header>?, s: String?, throwable: Throwable?) {
                }
            })
        }



        //解绑信鸽
        fun unBindXG(context: Context){
            // Clears shown notifications first, then removes the account binding for the stored
            // uid.
            XGPushManager.cancelAllNotifaction(context)
            XGPushManager.delAccount(context, NXSharedPreferencesUntilTools.uid)
        }
        //绑定信鸽
        fun bindXG(context: Context) {
            // Binds the push account to the stored uid before reporting tokens, so both use the
            // same uid.
            XGPushManager.bindAccount(context, NXSharedPreferencesUntilTools.uid)
            //绑定token
            val params = RequestParams()
            params.put("uid", NXSharedPreferencesUntilTools.uid)
            params.put("token", NXSharedPreferencesUntilTools.userToken)
            // tsToken carries the stored push token, pairing it on the server with the user's uid
            // and session token.
            params.put("tsToken", NXSharedPreferencesUntilTools.XGToken)
            AsynHttpTools.httpPostMethodByParams("https://api.app.example/web/userPush/addUpdatePushToken", params, object : TextHttpResponseHandler() {
                override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                    NXLog.info("绑定信鸽"+responseString)
                }

                // Failures are only logged, and the bind call above is not undone.
                override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                    throwable!!.printStackTrace()
                    NXLog.info("绑定信鸽"+responseString)
                }

            })
        }


    }
}
