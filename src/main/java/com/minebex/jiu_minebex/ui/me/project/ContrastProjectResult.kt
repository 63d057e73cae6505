/*
 * Compares followed projects by asking for the user's whole followed-projects list with its token
 * and id and then keeping, in the ticked order, only the projects whose ids were passed in. Each
 * kept project becomes one fixed-width vertical column of five text lines, added to a horizontal
 * container. Any status other than "1001", or a failed request, shows an error and leaves the
 * screen without columns.
 */
package com.minebex.jiu_minebex.ui.me.project

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXSneaker
import org.apache.http.Header
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows the followed projects that ContrastProjectActivity ticked ("projectIDs": their ids joined by commas) side by
 * side, one column each in the order ticked, from the same followed-projects list the caller shows.
 */
class ContrastProjectResult : NXBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contrast_project_result)
        findViewById<View>(R.id.status_height).layoutParams.height = getStatusBarHeight()
        findViewById<View>(R.id.goback).setOnClickListener { finish() }
        // A missing extra becomes an empty string, and splitting it gives one empty id that
        // matches no project, so no column appears.
        val ids = (intent.getStringExtra("projectIDs") ?: "").split(",")
        val params = RequestParams()
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        params.put("id", NXSharedPreferencesUntilTools.uid)
        AsynHttpTools.httpPostMethodByParams("https://api.service.example/appWeb/userInfo/selectUserProjectFollow", params,
            object : TextHttpResponseHandler() {
                override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                    if (JSONObject(responseString).getString("status") != "1001") {
                        NXSneaker.showError(this@ContrastProjectResult, JSONObject(responseString).optString("message"))
                        return
                    }
                    val projects = GsonUtil.jsonToBean(responseString, NXMeFollowProjectBean::class.java).dates
                    // Walks the ids, not the projects, so the columns follow the ticked order; an
                    // id absent from the answer is skipped, and an id given twice adds its column
                    // twice.
                    for (id in ids) projects.firstOrNull { it.id == id }?.let { addColumn(it) }
                }

                override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                    NXSneaker.showError(this@ContrastProjectResult, "请求服务器异常！")
                }
            })
    }

    private fun addColumn(project: NXMeFollowProjectBean.DatesBean) {
        val column = LinearLayout(this)
        column.orientation = LinearLayout.VERTICAL
        // 160 dp turned into pixels: at density 2.0 each column is 320 px wide.
        val width = (160 * resources.displayMetrics.density).toInt()
        column.layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
        // auditStatus picks a label by index; any value outside 0 to 4, negatives included, gives
        // an empty line.
        val status = arrayOf("审核中", "已发布", "审核失败", "已下线", "被举报").getOrElse(project.auditStatus) { "" }
        // createTime in epoch milliseconds, shown as a day in the device's default time zone.
        val created = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(project.createTime))
        // Null profile or targeting names become empty lines, so every column keeps five rows.
        for (line in listOf(project.projectName, status, "创建时间: $created", project.projectProfileId_s ?: "",
                project.personalTargetingName ?: "")) {
            val text = TextView(this)
            text.text = line
            // Padding is in raw pixels, not dp, so it looks smaller on dense screens.
            text.setPadding(8, 8, 8, 8)
            column.addView(text)
        }
        findViewById<LinearLayout>(R.id.contrast_columns).addView(column)
    }
}
