/*
 * Shows a paged, sortable list of business projects for the category id passed in the launching
 * intent, fetched with a POST query. onCreate sets up the list, pull-to-refresh, the sort popup
 * and the area picker. Every change of sort or area goes through refresh, which clears the list,
 * resets the page and bumps a generation counter before getData fetches again. getData captures
 * that generation, so replies from an earlier query are ignored.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.content.Intent
import android.os.Bundle
import android.widget.PopupWindow
import android.graphics.Color

import androidx.recyclerview.widget.LinearLayoutManager

import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.base.NXNeXTRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXFindBusiProjectbean
import com.minebex.jiu_minebex.bean.NXMeLocation
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXFindProjectBusinessAdapter
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.weiget.NXBaseSortPopuList

import kotlinx.android.synthetic.main.find_business_project.*

import org.apache.http.Header

class NXFindBusinessProject : NXBaseActivity() {
    var nxFindStuAdapter: NXFindProjectBusinessAdapter? = null
    /**
     * Starts at R.id.moren, which matches no branch of the when in getData, so the first load
     * sends no orderType; the sort popup later replaces it with the position it reports.
     */
    var idRes = R.id.moren
    /**
     * Sent as launchArea; empty until an area is picked, and set back to empty when a whole city
     * is picked.
     */
    var launchArea: String = ""
    /**
     * Next page to request; getData advances it only after a full page arrives.
     */
    var pageNum = 1
    var pageSize = 10
    /**
     * Bumped by refresh; each request keeps the value it started with, and its reply is handled
     * only while that value still matches.
     */
    var loadGen = 0
    var popo: NXBaseSortPopuList? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.find_business_project)
        titles.text = "（商家项目）" + intent.getStringExtra("type")
        goback.setOnClickListener { finish() }
        status_height.layoutParams.height = statusBarHeight
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyer.layoutManager = layoutManager
        nxFindStuAdapter = NXFindProjectBusinessAdapter()
        recyer.adapter = nxFindStuAdapter
        getData()
        pullToRefresh.setOnRefreshListener { refresh() }
        // Load-more calls getData without bumping the generation, so its page is appended to the
        // current list.
        pullToRefresh.setOnLoadMoreListener { getData() }
        paixu.setOnClickListener {
            jiantou.setImageResource(R.mipmap.arrrow_top)
            priceName.setTextColor(Color.parseColor("#FF46AAFF"))
            popo = NXBaseSortPopuList(this, object : NXBaseSortPopuList.ResultSortList {
                override fun setSortLabel(label: String?, position: Int) {
                    idRes = position
                    priceName.text = label
                    // A new order needs refresh, so rows fetched in the old order are cleared and
                    // their pending replies are dropped.
                    refresh()
                    popo!!.dismiss()
                }
            }, idRes)
            popo!!.setShowDisance(true)
            popo!!.showAsDropDown(paixu)
            // Runs however the popup closes, resetting the arrow and the grey label colour.
            popo!!.setOnDismissListener(PopupWindow.OnDismissListener {
                jiantou.setImageResource(R.mipmap.arrow_solid_down)
                priceName.setTextColor(Color.parseColor("#FF9B9B9B"))
            })
        }
        locatio.setOnClickListener { startActivityForResult(Intent(this, NXChooseAddressActivity::class.java), NXSocietyFragment.areaRequestCode) }
        nxFindStuAdapter!!.setItemRecylerViewListener(object : NXNeXTRecyclerAdapter.NXOnItemRecylerViewListener<NXFindBusiProjectbean.DatesBean?> {
            override fun onItemClick(t: NXFindBusiProjectbean.DatesBean?, postion: Int) {
                startActivity(Intent(this@NXFindBusinessProject, NXSocityDestailActivity::class.java).putExtra("ID", t!!.id))
            }

            override fun onLogongItemClick(t: NXFindBusiProjectbean.DatesBean?, postion: Int) {}
        })
    }

    fun refresh() {
        nxFindStuAdapter!!.clear()
        nxFindStuAdapter!!.notifyDataSetChanged()
        nxFindStuAdapter!!.setNOData(false)
        pullToRefresh.setEnableLoadMore(true)
        pageNum = 1
        // Bumped before getData, so the new request captures the new value and any reply still in
        // flight becomes stale.
        loadGen++
        getData()
    }

    fun getData() {
        val param = RequestParams()
        val gen = loadGen
        param.put("launchArea", launchArea)
        param.put("classLabels", intent.getStringExtra("typeID"))
        param.put("pageNum", pageNum)
        param.put("pageSize", pageSize)
        param.put("queryType", 1)
        // Any other value, including the default, adds no orderType.
        when (idRes) {
            R.id.zuixin -> param.put("orderType", 0)
            R.id.xinzi -> param.put("orderType", 1)
            R.id.zuiwo -> param.put("orderType", 2)
            R.id.remen -> param.put("orderType", 3)
        }
        // Reads the location stored in shared preferences; if it can't be parsed, null longitude
        // and latitude are put.
        val location = GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.getLocation(), NXMeLocation::class.java)
        param.put("longitude", location?.lon)
        param.put("latitude", location?.lat)
        AsynHttpTools.httpPostMethodByParams("https://api.shop-server.example/web/eiRelease/query", param, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header?>?, responseString: String?) {
                // Example: refresh while page 2 is loading; that request kept gen 0, loadGen is
                // now 1, so its reply is skipped.
                if (gen != loadGen) return
                NXLog.info("商家项目" + responseString)
                val fb = GsonUtil.jsonToBean(responseString, NXFindBusiProjectbean::class.java)
                if (fb.status == "1001") {
                    nxFindStuAdapter!!.append(fb.dates)
                    // With pageSize 10, a reply of 7 rows disables load-more, sets the no-data
                    // flag and keeps pageNum; 10 rows move pageNum from 1 to 2.
                    pullToRefresh.setEnableLoadMore(fb.dates.size >= pageSize)
                    if (fb.dates.size < pageSize) nxFindStuAdapter?.setNOData(true) else pageNum++
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Runs even for stale replies, so both indicators always stop.
                pullToRefresh?.finishRefresh()
                pullToRefresh?.finishLoadMore()
            }

            override fun onFailure(statusCode: Int, headers: Array<Header?>?, responseString: String?, throwable: Throwable?) {
                // Errors from superseded requests are not shown.
                if (gen == loadGen)
                    HttpStatus.errorHttp(this@NXFindBusinessProject)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == NXSocietyFragment.areaRequestCode && resultCode == RESULT_OK) {
            when (data!!.getStringExtra("type")) {
                "area" -> {
                    launchArea = data.getStringExtra("areaCode")!!
                    // Strip the city prefix, longest form first
                    dis_name.text = data.getStringExtra("areaName")!!.replace("石家庄市", "").replace("石家庄", "")
                }
                "city" -> {
                    // Picking a whole city clears the area filter and shows the name unchanged.
                    launchArea = ""
                    dis_name.text = data.getStringExtra("areaName")
                }
            }
            // The list is reloaded for any OK result with this request code, even if type is
            // neither value.
            refresh()
        }
    }
}
