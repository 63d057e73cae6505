/*
 * Shows a paged, pull-to-refresh list of users who looked at a target, fetched from a remote
 * endpoint and drawn by NXWhoCareAdapter. The "ids" and "type" launch extras are posted to the
 * server together with the stored token and the current page. Depending on isRefresh, the result
 * either replaces the adapter's rows or is appended to them. Pull-down resets paging to the first
 * page, and pull-up asks for the next page unless isLast is set. A row's statue is updated in
 * place from an NXWhoRefreshStatus event or from the detail screen's result.
 */
package com.minebex.jiu_minebex.ui.wocare

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ListView
import android.widget.Toast

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.event.NXWhoRefreshStatus
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_view.NXOnRefreshListener
import com.minebex.jiu_minebex.ui.look_project.WhoCareBean
import com.minebex.jiu_minebex.ui.partner.NXPartnerDestailActivitys
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/*
* 谁查看了我
* */
class NXWhoCarActivity : NXBaseActivity() {

    /**
     * Sent as "lookedId"; read from the "ids" extra in onCreate.
     */
    var ids = ""
    var adapter: NXWhoCareAdapter? = null
    /**
     * Sent as "type" and passed to the adapter; stays -1 until onCreate reads the extra.
     */
    var type = -1
    /**
     * Set when a page returns fewer rows than pageSIze; pull-up then makes no request.
     */
    var isLast = false
    /**
     * Page index sent as "curIndex", starting at 1; it advances only after a full page succeeds.
     */
    var coutPager = 1
    var pageSIze = 10
    /**
     * True means the next successful response replaces the list instead of appending to it.
     */
    var isRefresh = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nx_listview)
        findViewById<View>(R.id.status_height).layoutParams.height = getStatusBarHeight()
        ids = intent.extras.getString("ids")
        type = intent.extras.getInt("type")
        // Registered here and unregistered in onDestroy, so refreshStatus receives events only
        // while this activity exists.
        EventBus.getDefault().register(this)
        //详情跟关注接口刷新
        //返回
        findViewById<ImageButton>(R.id.goback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }

        })
        adapter = NXWhoCareAdapter(type)
        //设置适配器
        findViewById<PullToRefreshListView>(R.id.listview).setAdapter(adapter)
        setPulltoRefeshText(findViewById<PullToRefreshListView>(R.id.listview))
        findViewById<PullToRefreshListView>(R.id.listview).mode = PullToRefreshBase.Mode.BOTH
        //点击询事件
        findViewById<PullToRefreshListView>(R.id.listview).setOnItemClickListener { parent, _, position, _ ->
            val bean = parent.getItemAtPosition(position) as WhoCareBean.DatesBean.ListBean
            // Opens the detail screen for the tapped row's uid with request code resutFollow;
            // onActivityResult applies the returned status to that row.
            startActivityForResult(Intent(this, NXPartnerDestailActivitys::class.java).
                    putExtra("isResult", true).
                    putExtra("ids", bean.uid), resutFollow)
        }
        findViewById<PullToRefreshListView>(R.id.listview).setOnRefreshListener(object : NXOnRefreshListener<ListView>(this) {
            override fun onPullDown(refreshView: PullToRefreshBase<ListView>?) {
                // Resets paging so that whoCareMe requests page 1 and replaces the list.
                coutPager = 1
                pageSIze = 10
                isRefresh = true
                isLast = false
                whoCareMe()
            }

            override fun onPullUp(refreshView: PullToRefreshBase<ListView>?) {
                // With the last page loaded, no request is sent; the pull indicator is closed
                // after 1000 ms and a toast says there is no more data.
                if (isLast) {
                    findViewById<PullToRefreshListView>(R.id.listview).postDelayed(
                            object : Runnable {
                                override fun run() {
                                    findViewById<PullToRefreshListView>(R.id.listview).onRefreshComplete()
                                    Toast.makeText(this@NXWhoCarActivity, "没有更多数据", Toast.LENGTH_SHORT).show()
                                }

                            }, 1000)
                } else {
                    // Keeps coutPager, which already points past the last full page received.
                    isRefresh = false
                    whoCareMe()
                }
            }

        })
        // Initial load of page 1, with isRefresh still true from its default.
        whoCareMe()
    }

    /*
    * 更新数据状态
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshStatus(nxWhoRefreshStatus: NXWhoRefreshStatus) {
        var status = nxWhoRefreshStatus.status
        var uid = nxWhoRefreshStatus.uid
        NXLog.info("$status;$uid")
        // Every row whose uid matches gets the new status, and the list is redrawn once per match.
        adapter!!.data.forEach {
            if (it.uid == uid) {
                it.statue = status
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /*
    * 谁查看了我
    * */
    fun whoCareMe() {
        // The handler reads isRefresh and pageSIze when the response arrives, not when the request
        // is built.
        var params = RequestParams()
        params.put("type", type)
        params.put("lookedId", ids)
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        params.put("curIndex", coutPager)
        params.put("pageSize", pageSIze)
        AsynHttpTools.httpPostMethodByParams("https://api.service.example/jwlcWeb/userLook/selectUserLookList", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info("谁看我" + responseString)
                var json = JSONObject(responseString)
                // On status 1004 a toast is shown and a refresh also empties the list. isLast and
                // coutPager keep their previous values.
                if (json.getString("status") == "1004") {
                    if (isRefresh) {
                        adapter!!.clear()
                        adapter!!.notifyDataSetChanged()
                    }
                    Toast.makeText(this@NXWhoCarActivity, "0人看过", Toast.LENGTH_SHORT).show()
                } else if (json.getString("status") == "1001") {
                    var bean = GsonUtil.jsonToBean(responseString, WhoCareBean::class.java)
                    if (isRefresh) {
                        adapter!!.clear()
                        adapter!!.append(bean.dates.list)
                    } else {
                        adapter!!.append(bean.dates.list)
                    }
                    adapter!!.notifyDataSetChanged()
                    // With pageSIze 10, a reply of 10 rows leaves isLast false and moves coutPager
                    // from 1 to 2. A reply of 7 rows sets isLast and keeps coutPager at 1.
                    isLast = bean.dates.list.size < pageSIze
                    if (!isLast) coutPager++
                } else {
                    // Any other status shows the server's "message" text.
                    ToastUtil.showToast(this@NXWhoCarActivity, json.getString("message"))
                }
            }

            // Failures are only logged, and the list stays unchanged.
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                NXLog.info("谁看我" + responseString)
            }

            // onFinish runs after both success and failure, so the pull indicator always closes
            // unless the activity is finishing.
            override fun onFinish() {
                super.onFinish()
                if (!isFinishing) {
                    findViewById<PullToRefreshListView>(R.id.listview).onRefreshComplete()
                }
            }
        })
    }

    companion object {
        /**
         * Request code shared by startActivityForResult and onActivityResult.
         */
        var resutFollow = 100
    }

    /*
    * 详情返回
    * */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        NXLog.info("执行回调")
        // Handles only results from the detail screen launched by the item click.
        if (requestCode == com.minebex.jiu_minebex.ui.wocare.NXWhoCarActivity.Companion.resutFollow) {
            NXLog.info("执行更新状态")
            if (resultCode == Activity.RESULT_OK) {
                // If the result carries no "statue" extra, -10 is written to the matching rows.
                var status = data!!.getIntExtra("statue", -10)
                var uid = data.getStringExtra("uid")
                NXLog.info("$status;$uid")
                adapter!!.data.forEach {
                    if (it.uid == uid) {
                        it.statue = status
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
