/*
 * Shows the signed-in user's order records in a vertical list, loaded by a POST request that
 * carries the stored uid and token. onCreate wires the two close buttons, sizes a spacer to the
 * status bar height, and attaches the adapter before the first getData call. Pull-to-refresh calls
 * getData again. Tapping pay on a row opens a bottom dialog with two payment options.
 */
package com.minebex.jiu_minebex.ui.me.mine.card

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.bean.NXRecordBean
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXRecordCardAdapter
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import org.apache.http.Header

class NXOrderRecordActivity : NXBaseActivity() {

    /**
     * Assigned in onCreate before any request is sent, so the response handler can use it with !!.
     */
    var nxRecordCardAdapter: NXRecordCardAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nx_order_record)
        findViewById<ImageButton>(R.id.goback).setOnClickListener { finish() }
        findViewById<TextView>(R.id.kaitong).setOnClickListener { finish() }

        val status_height = findViewById<View>(R.id.status_height)
        val statusHeight = getStatusBarHeight()
        // Only the height on the existing params object is changed; setLayoutParams is not called
        // afterwards.
        val layoutParams = status_height.getLayoutParams()
        layoutParams.height = statusHeight
        nxRecordCardAdapter = NXRecordCardAdapter()
        // The position and bean are ignored, so every row opens the same dialog.
        nxRecordCardAdapter!!.setListener(object : NXRecordCardAdapter.PayListener {
            override fun setClickPay(position: Int, bean: NXRecordBean.DatesBean?) {
                showChoosePayMethod()
            }
        })

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL)
        findViewById<RecyclerView>(R.id.listiew).setLayoutManager(linearLayoutManager)
        findViewById<RecyclerView>(R.id.listiew).setAdapter(nxRecordCardAdapter)
        getData()
        // Each pull sends a new request; onFinish in getData ends the refresh animation.
        findViewById<SmartRefreshLayout>(R.id.refresh_smart).setOnRefreshListener {
            getData()
        }
    }


    fun showChoosePayMethod() {
        // A new dialog and view are built on each tap; the layout is inflated without a parent.
        val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.custom_dialog)
        val view = layoutInflater.inflate(R.layout.dialog_bottom_sheet, null)
        val zhifu_pay: LinearLayout = view.findViewById<LinearLayout>(R.id.zhifupay)
        val wei_pay: LinearLayout = view.findViewById<LinearLayout>(R.id.weixinpay)
        wei_pay.setOnClickListener { }
        zhifu_pay.setOnClickListener { }
        builder.setView(view)
        builder.create().show()
    }

    fun getData() {
        val requestParams = RequestParams()
        requestParams.put("uid", NXSharedPreferencesUntilTools.getUid())
        requestParams.put("token", NXSharedPreferencesUntilTools.getUserToken())
        AsynHttpTools.httpPostMethodByParams("https://api.service.example/web/alipay/geUserRecords", requestParams, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info("订单信息$responseString")
                val bean = GsonUtil.jsonToBean(responseString, NXRecordBean::class.java)
                // The list changes only when the status is "1001"; any other status keeps the rows
                // already shown.
                if (bean.getStatus() == "1001") {
                    // Clearing before appending makes a refresh replace the rows instead of adding
                    // duplicates.
                    nxRecordCardAdapter!!.clear()
                    nxRecordCardAdapter!!.append(bean.getDates())
                    // An empty result shows the noData view, while three records hide it.
                    if (bean.getDates().size == 0) findViewById<LinearLayout>(R.id.noData).setVisibility(View.VISIBLE) else findViewById<LinearLayout>(R.id.noData).setVisibility(View.GONE)
                }
            }

            // On failure nothing changes, and onFinish still stops the refresh.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {}
            override fun onFinish() {
                super.onFinish()
                // Checks that the refresh layout can still be found before calling finishRefresh
                // on it.
                if (this@NXOrderRecordActivity.findViewById<SmartRefreshLayout?>(R.id.refresh_smart) != null) {
                    this@NXOrderRecordActivity.findViewById<SmartRefreshLayout>(R.id.refresh_smart).finishRefresh()
                }
            }
        })
    }

}
