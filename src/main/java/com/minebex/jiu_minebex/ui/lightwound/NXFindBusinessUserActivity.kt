/*
 * Shows a paged list of business contacts filtered by the "typeID" intent extra, a chosen area and
 * a sort order. onCreate wires the back button, the area picker (answered in onActivityResult),
 * the sort popup and the pull gestures, then loads the first page with getData. getData posts the
 * current filters with pageNum and pageSize, appends the returned rows and advances pageNum only
 * after a full page. refresh empties the list, resets paging and bumps loadGen, so responses to
 * requests sent before it are dropped. orderType, area, pageNum and loadGen are shared state that
 * each request reads when it is built.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.base.NXNeXTRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXBusinessPersonBean
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXFindBusinessAdapter
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.weiget.NXFindSortPopuList

import org.apache.http.Header

class NXFindBusinessUserActivity : NXBaseActivity() {
    var nxFindStuAdapter: NXFindBusinessAdapter? = null
    var orderType = 0   //排序方式，-1 为默认排序（不传参）
    var popo: NXFindSortPopuList? = null
    /**
     * Tag of the sort item chosen last; it is handed to each new popup and overwritten by the tag
     * the popup returns.
     */
    var idRes = R.id.moren
    var area: String = ""      //区代码
    var city: String = ""       //城市代码


    /**
     * Next page to request, starting at 1; only a full page moves it forward.
     */
    var pageNum = 1
    var pageSize = 10        //每页条数
    /**
     * Request generation. getData captures it, and refresh increments it. Example: page 2 is in
     * flight with gen 0 when the user pulls to refresh, so loadGen becomes 1. The late page 2
     * reply sees 0 ≠ 1 and is not appended to the new list.
     */
    var loadGen = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.find_business_user)
        val typeName = findViewById<TextView>(R.id.titles)
        typeName.text = "（商家）" + intent.getStringExtra("type")


        findViewById<ImageButton>(R.id.goback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<LinearLayout>(R.id.locaiton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The chosen area comes back in onActivityResult under the same request code.
                this@NXFindBusinessUserActivity.startActivityForResult(Intent(this@NXFindBusinessUserActivity, NXChooseAddressActivity::class.java), NXSocietyFragment.areaRequestCode)
            }
        })
        findViewById<LinearLayout>(R.id.paixu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<ImageView>(R.id.jiantou).setImageResource(R.mipmap.arrrow_top)
                findViewById<TextView>(R.id.priceName).setTextColor(Color.parseColor("#FF46AAFF"))
                // A new popup is built on every tap. Its callback maps the returned tag to
                // orderType, and an unmatched tag keeps the previous orderType.
                popo = NXFindSortPopuList(this@NXFindBusinessUserActivity, object : NXFindSortPopuList.ResultSortList {
                    override fun setSortLabel(label: String?, tag: Int) {
                        idRes = tag
                        findViewById<TextView>(R.id.priceName).text = label
                        when (idRes) {
                            R.id.moren -> {   //默认
                                orderType = -1
                            }
                            R.id.news -> { //最新
                                orderType = 0
                            }
                            R.id.gerenrenzheng -> {  //个人认证
                                orderType = 3
                            }
                            R.id.all -> { //综合排序
                                orderType = 1
                            }
                            // The popup returns R.id.member as the tag for "会员", which
                            // selects orderType 2.
                            R.id.member -> {
                                orderType = 2
                            }
                            R.id.putongyonghu -> { //普通用户
                                orderType = 4
                            }
                        }
                        // Reloads from page 1 with the new order. Dismissing afterwards fires the
                        // dismiss listener below, which restores the arrow and colour.
                        refresh()
                        popo!!.dismiss()
                    }
                }, idRes)
                popo!!.showAsDropDown(findViewById(R.id.paixu))
                // Runs however the popup closes, whether an item was picked or the user tapped
                // outside.
                popo!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        findViewById<ImageView>(R.id.jiantou).setImageResource(R.mipmap.arrow_solid_down)
                        findViewById<TextView>(R.id.priceName).setTextColor(Color.parseColor("#FF9B9B9B"))
                    }
                })
            }
        })



        // Sizes the spacer view to the status bar height.
        findViewById<View>(R.id.status_height).layoutParams.height = statusBarHeight
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.recyer).layoutManager = layoutManager
        nxFindStuAdapter = NXFindBusinessAdapter()
        findViewById<RecyclerView>(R.id.recyer).adapter = nxFindStuAdapter
        nxFindStuAdapter!!.setItemRecylerViewListener(object : NXNeXTRecyclerAdapter.NXOnItemRecylerViewListener<NXBusinessPersonBean.DatesBean> {
            override fun onItemClick(value: NXBusinessPersonBean.DatesBean?, postion: Int) {
                // Opens the detail screen with "other" set to true and the row's id. The `!!`
                // requires the adapter to pass a non-null row.
                startActivity(Intent(this@NXFindBusinessUserActivity, NXBusinessInfoDestail::class.java).putExtra("other", true).putExtra("id", value!!.id))
            }

            override fun onLogongItemClick(t: NXBusinessPersonBean.DatesBean?, postion: Int) {
            }

        })
        /**
         * 请求数据
         */
        getData()
        // Load-more stays off until a response shows a full page, so the first pull-up cannot race
        // the initial request.
        findViewById<SmartRefreshLayout>(R.id.pullToRefresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.pullToRefresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                getData()
            }

        })
        findViewById<SmartRefreshLayout>(R.id.pullToRefresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refresh()
            }

        })
    }

    fun getData() {
        val params = RequestParams()
        // Captured before the request is sent, so the callbacks compare against the generation
        // this request belongs to.
        val gen = loadGen
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())

        params.put("uid", NXSharedPreferencesUntilTools.getUid())


        params.put("area", area)
        params.put("city", city)
        params.put("userTags", intent.getStringExtra("typeID"))
        //        为 -1 时不传参数，即默认排序
        if (orderType != -1) params.put("orderType", orderType)
        params.put("pageNum", pageNum)

        params.put("pageSize", pageSize)
        AsynHttpTools.httpPostMethodByParams("https://api.service.example/web/eiPulsePool", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                // A reply to a request made before the latest refresh is ignored.
                if (gen != loadGen) return
                NXLog.info("商家人脉" + responseString)
                var bean: NXBusinessPersonBean = GsonUtil.jsonToBean<NXBusinessPersonBean>(
                        responseString, NXBusinessPersonBean::class.java)
                // Only status "1001" appends rows. Any other status shows the server message and
                // leaves the list and paging unchanged.
                if (bean.status.equals("1001")) {
                    nxFindStuAdapter!!.append(bean.dates)
                    // With pageSize 10, a reply of 10 rows keeps load-more on and moves pageNum
                    // from 1 to 2. A reply of 7 rows turns load-more off, sets the no-data flag
                    // and leaves pageNum as it is.
                    findViewById<SmartRefreshLayout>(R.id.pullToRefresh).setEnableLoadMore(bean.dates.size >= pageSize)
                    if (bean.dates.size < pageSize) {
                        nxFindStuAdapter!!.setNOData(true)
                    } else {
                        pageNum++
                    }
                } else {
                    ToastUtil.showToast(this@NXFindBusinessUserActivity, bean.message)
                }
            }

            // On failure the list, pageNum and load-more state stay as they were; the error is shown
            // unless a newer refresh has started.
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                if (gen == loadGen)
                    HttpStatus.errorHttp(this@NXFindBusinessUserActivity)
            }

            // Runs after success or failure, including for stale replies, so both spinners always
            // stop. The `?.` tolerates the view lookup returning null.
            override fun onFinish() {
                super.onFinish()
                findViewById<SmartRefreshLayout>(R.id.pullToRefresh)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.pullToRefresh)?.finishLoadMore()
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == NXSocietyFragment.areaRequestCode && resultCode == Activity.RESULT_OK) {
            // The `!!` requires the picker to send data along with RESULT_OK. An unknown "type"
            // changes no filter but still refreshes.
            when (data!!.getStringExtra("type")) {
                "area" -> {
                    area = data.getStringExtra("areaCode")
                    // Stores the district code and strips the city name from the label so only the
                    // district shows.
                    findViewById<TextView>(R.id.dis_name).text = data.getStringExtra("areaName").replace("石家庄市", "", false).replace("石家庄", "", false)
                }
                "city" -> {
                    // Clearing area widens the query to the whole city. The city field is not
                    // changed here.
                    area = ""
                    findViewById<TextView>(R.id.dis_name).text = data.getStringExtra("areaName")
                }
            }
            refresh()
        }
    }

    /**
     * 刷新数据
     */
    internal fun refresh() {
        // The adapter is cleared and notified before the request so the old rows vanish at once.
        // setNOData(false) removes the end-of-list marker left by an earlier short page.
        nxFindStuAdapter!!.clear()
        nxFindStuAdapter!!.notifyDataSetChanged()
        nxFindStuAdapter!!.setNOData(false)

        // Re-enabled for now. The first reply's size decides whether it stays on.
        findViewById<SmartRefreshLayout>(R.id.pullToRefresh).setEnableLoadMore(true)

        pageNum = 1
        // Incremented after the reset and before getData, so the new request captures the new
        // generation while any older ones become stale.
        loadGen++
        getData()
    }
}
