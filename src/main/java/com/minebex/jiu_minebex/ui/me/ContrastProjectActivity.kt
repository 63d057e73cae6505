/*
 * Shows the user's followed projects in a pull-to-refresh list and lets the user pick several of
 * them to compare. getData posts the stored token and uid, and its handler either fills the shared
 * contrastProjectAdapter or swaps in a status panel for the empty, error or offline case. The
 * bottom button reads the isCheck flags on the adapter's items, requires at least two, and passes
 * their ids as one comma-joined string to ContrastProjectResult. getData runs once in onCreate and
 * again on each pull-down or retry tap.
 */
package com.minebex.jiu_minebex.ui.me

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_view.NXOnRefreshListener
import com.minebex.jiu_minebex.status.NXStatus
import com.minebex.jiu_minebex.ui.me.adapter.ContrastProjectAdapter
import com.minebex.jiu_minebex.ui.me.project.ContrastProjectResult
import com.minebex.jiu_minebex.ui.me.project.NXMeFollowProjectBean
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXSneaker

import org.apache.http.Header
import org.json.JSONObject

class ContrastProjectActivity : NXBaseActivity() {
    /**
     * Created in onCreate before the first getData call. Both the bottom button and the success
     * handler read it, and the button dereferences it with !!.
     */
    var contrastProjectAdapter: ContrastProjectAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contrast_project)
        val status_height: View = findViewById(R.id.status_height)
        // Sizes the spacer view to the base class's status bar height, so the content starts below
        // the bar.
        status_height.layoutParams.height = statusBarHeight
        findViewById<ImageButton>(R.id.goback).setOnClickListener(View.OnClickListener {
            finish()
        })
        //给Textview按钮点击事件.
        findViewById<AppCompatTextView>(R.id.BottomBtn).setOnClickListener(View.OnClickListener {
            // Counts checked items first, so the error toast can return before any id string is
            // built.
            var idSize = 0
            // Every adapter entry is cast to DatesBean, and an element of any other type would
            // throw here.
            for (obj: Any in contrastProjectAdapter!!.data) {
                if ((obj as NXMeFollowProjectBean.DatesBean).isCheck) idSize++
            }
            if (idSize < 2) {
                NXSneaker.showError(this@ContrastProjectActivity, "至少选择2个项目。")
                return@OnClickListener
            }
            // Each id is followed by a comma, so checked ids 3 and 7 give "3,7,", and the
            // substring below drops the last character to send "3,7".
            val sBuffer = StringBuffer()
            for (obj: Any in contrastProjectAdapter!!.data) {
                if ((obj as NXMeFollowProjectBean.DatesBean).isCheck) {
                    sBuffer.append(obj.id).append(",")
                    NXLog.info(obj.projectName)
                }
            }
            NXLog.info(sBuffer.toString())
            NXLog.info(sBuffer.toString().substring(0, sBuffer.toString().length - 1))
            // At least two items are checked by this point, so the buffer is never empty and the
            // substring end cannot go negative.
            startActivity(Intent(this@ContrastProjectActivity, ContrastProjectResult::class.java)
                .putExtra("projectIDs", sBuffer.toString().substring(0, sBuffer.toString().length - 1)))
        })
        //刷新控件的使用.
        findViewById<PullToRefreshListView>(R.id.listview).mode = PullToRefreshBase.Mode.PULL_FROM_START
        contrastProjectAdapter = ContrastProjectAdapter(this)
        findViewById<PullToRefreshListView>(R.id.listview).setAdapter(contrastProjectAdapter)
        setPulltoRefeshText(findViewById(R.id.listview))
        findViewById<PullToRefreshListView>(R.id.listview).setOnRefreshListener(object :
            NXOnRefreshListener<ListView>(this) {
            override fun onPullDown(refreshView: PullToRefreshBase<ListView>?) {
                getData()
            }

            override fun onPullUp(refreshView: PullToRefreshBase<ListView>?) {
                //do nothing.
            }
        })
        // This is the first load. Later loads come only from a pull-down or the status button.
        getData()
    }

    /**
     * 进行网络请求.
     */
    fun getData() {
        // The request has no paging parameter, so each call fetches and replaces the whole list.
        val params = RequestParams()
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        params.put("id", NXSharedPreferencesUntilTools.uid)
        AsynHttpTools.httpPostMethodByParams("https://api.service.example/appWeb/userInfo/selectUserProjectFollow", params, object :
            TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                // If the body is not valid JSON, or the status key is absent, the JSONObject calls
                // throw inside onSuccess.
                val rootObj = JSONObject(responseString)
                // Only status "1001" changes the list. Any other status shows the server-error
                // panel with a retry button, and onFinish still stops the refresh and hides the
                // progress panel.
                if (rootObj.getString("status") == "1001") {
                    // An empty dates array hides the compare button and shows the empty-state
                    // panel with its button hidden. The no-op listener replaces any retry listener
                    // left by an earlier failure.
                    if (rootObj.getJSONArray("dates").length() == 0) {
                        findViewById<AppCompatTextView>(R.id.BottomBtn).visibility =
                            View.GONE
                        findViewById<RelativeLayout>(R.id.relative_all).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.state_layout_nonetwork).visibility =
                            View.VISIBLE
                        findViewById<ImageView>(R.id.status_img).setImageResource(NXStatus.My_comparison_project.icon)
                        findViewById<TextView>(R.id.status_text).text =
                            NXStatus.My_comparison_project.title
                        findViewById<Button>(R.id.status_btn).text =
                            NXStatus.My_comparison_project.textbtn
                        findViewById<Button>(R.id.status_btn).visibility = View.GONE
                        findViewById<Button>(R.id.status_btn).setOnClickListener { }
                    } else {
                        findViewById<AppCompatTextView>(R.id.BottomBtn).visibility =
                            View.VISIBLE
                        findViewById<RelativeLayout>(R.id.relative_all).visibility =
                            View.GONE
                        NXLog.info("对比项目执行")
                        val mainBean =
                            GsonUtil.jsonToBean(
                                responseString,
                                NXMeFollowProjectBean::class.java
                            )
                        // The adapter is cleared before appending, so a refresh replaces the items
                        // instead of adding to them.
                        contrastProjectAdapter?.clear()
                        if (contrastProjectAdapter != null) {
                            contrastProjectAdapter!!.append(mainBean.dates)
                        }
                        contrastProjectAdapter?.update()
                    }
                } else {
                    onFailure(statusCode, headers, responseString, null)
                }
            }

            override fun onStart() {
                super.onStart()
                // The overlay and its progress layout are shown at the start of every request.
                // onFinish hides only the progress layout, so relative_all stays visible until a
                // non-empty success hides it.
                findViewById<RelativeLayout>(R.id.relative_all).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.state_layout_progress).visibility =
                    View.VISIBLE
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseString: String?,
                throwable: Throwable?
            ) {
                findViewById<RelativeLayout>(R.id.relative_all).visibility = View.VISIBLE
                // A failure while connected is shown as a server error. Both branches attach a
                // retry listener to the button.
                if (CommonUtil.isNetworkConnected(this@ContrastProjectActivity)) {
                    findViewById<RelativeLayout>(R.id.relative_all).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.state_layout_nonetwork).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.status_img).setImageResource(R.mipmap.nx_error_server)
                    findViewById<TextView>(R.id.status_text).text = "请求服务器异常！"
                    findViewById<Button>(R.id.status_btn).visibility = View.VISIBLE
                    findViewById<Button>(R.id.status_btn).text = "重新加载"
                    findViewById<Button>(R.id.status_btn).setOnClickListener { getData() }
                } else {
                    findViewById<RelativeLayout>(R.id.relative_all).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.state_layout_nonetwork).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.status_img).setImageResource(NXStatus.No_network.icon)
                    findViewById<TextView>(R.id.status_text).text = NXStatus.No_network.title
                    findViewById<Button>(R.id.status_btn).text =
                        NXStatus.No_network.textbtn
                    findViewById<Button>(R.id.status_btn).visibility = View.VISIBLE
                    //设置按钮的点击事件.
                    findViewById<Button>(R.id.status_btn).setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(view: View) {
                            getData()
                        }
                    })
                }
            }

            override fun onFinish() {
                super.onFinish()
                // This runs after both success and failure, so the pull-to-refresh indicator is
                // always released.
                findViewById<PullToRefreshListView>(R.id.listview).onRefreshComplete()
                findViewById<LinearLayout>(R.id.state_layout_progress).visibility = View.GONE
            }
        })
    }
}
