/*
 * Handles the server reply about whether the current course is subscribed, and restyles the
 * subscribe button on the play activity to match. Only a reply whose status is "1001" changes the
 * view; on failure, and for any other status, the button stays as it was. An isCollection of 0
 * gives a clickable, blue-bordered "立即订阅" button, and any other value gives a grey "订阅成功" label.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.weiget.NXLoginPopu
import org.apache.http.Header
import org.json.JSONObject

internal class CheckIsCollectionHandler(private val activity: NXLecturePlayActivity) : TextHttpResponseHandler() {
    override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
        NXLog.info(responseString)
        val obj = JSONObject(responseString)
        // Any status other than "1001" skips all view changes.
        if (obj.getString("status") == "1001") {
            val dates = obj.getJSONObject("dates")
            // isCollection == 0 means the course is not subscribed yet
            if (dates.getInt("isCollection") == 0) {
                activity.findViewById<TextView>(R.id.lijidingyue).text = "立即订阅"
                activity.findViewById<TextView>(R.id.lijidingyue).setTextColor(Color.parseColor("#FF46AAFF"))
                activity.findViewById<View>(R.id.lijidingyue).setBackgroundResource(R.drawable.nx_blue_border)
                // When tapped, a signed-in user subscribes through the activity's lijidingyue with
                // 1. Anyone else gets the login popup over the root layout, whose callback is
                // empty, so nothing reloads after login.
                activity.findViewById<View>(R.id.lijidingyue).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        if (NXSharedPreferencesUntilTools.isLogin()) {
                            activity.lijidingyue(1)
                        } else {
                            val mLoginPopu = NXLoginPopu(activity) {
                            }
                            val parent = activity.findViewById<RelativeLayout>(R.id.root)
                            mLoginPopu.showLoginPop(activity, parent)
                        }
                    }

                })

            } else {
                activity.findViewById<TextView>(R.id.lijidingyue).text =
                    "订阅成功"
                activity.findViewById<TextView>(R.id.lijidingyue).setTextColor(Color.parseColor("#FFCCCCCC"))
                activity.findViewById<View>(R.id.lijidingyue).setBackgroundResource(R.drawable.nx_light_shape)
            }


        }

    }

    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {

    }
}
