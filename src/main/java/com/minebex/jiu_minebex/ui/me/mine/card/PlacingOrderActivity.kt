/*
 * Runs a membership checkout screen: it shows the name and price passed in by the launching
 * intent, lets the user pick WeChat Pay or Alipay, and posts an order request to the backend for
 * the chosen method. For WeChat, the order response is kept in resultWX and handed to the WeChat
 * SDK, and the activity then waits for the member pay events, which make findOrderByID ask the
 * server about that order. For Alipay, the order string goes to the Alipay SDK with a Handler, and
 * a 9000 result leads bbSuccessOrder to check the trade number with the server. A server status of
 * "1001" in either check posts a success event and closes the screen.
 */
package com.minebex.jiu_minebex.ui.me.mine.card

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.event.NXBBSuccessPay
import com.minebex.jiu_minebex.event.NXFaillPayMember
import com.minebex.jiu_minebex.event.NXSuccessPayMember
import com.minebex.jiu_minebex.event.NXWXSuccessResult
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.pay.AlipayBean
import com.minebex.jiu_minebex.pay.ContantsAPI
import com.minebex.jiu_minebex.pay.PaymentResult
import com.minebex.jiu_minebex.pay.WeChatBean
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import me.shihao.library.XRadioGroup

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class PlacingOrderActivity : NXBaseActivity() {
    /**
     * Selected payment method: 0 means WeChat Pay and 1 means Alipay. It is set by the radio group
     * listener and by both row click listeners, and read by the pay button and the event handlers.
     */
    var type = 0
    /**
     * Sent as the tid parameter when creating either order and when querying the WeChat order; it
     * is a required intent extra, and the !! read throws if it is missing.
     */
    var ids: String = ""
    var price = 0.0
    var name = ""
    /**
     * Last WeChat order response, assigned in getWXInfoOrder; findOrderByID reads its prepayId and
     * outTradeNo.
     */
    var resultWX: WeChatBean? = null
    var resultBB: AlipayBean? = null
    /**
     * Dialog returned by ContantsAPI.payTask2; the pay-result Handler dismisses it when the
     * SDK_PAY_MEM message arrives.
     */
    var bbDialog: AlertDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nx_placing_order)
        // Registered here and unregistered in onDestroy, so the pay events reach the handlers
        // below only while this activity is alive.
        EventBus.getDefault().register(this)
        findViewById<ImageButton>(R.id.goback).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.status_height).run {
            layoutParams.height = getStatusBarHeight()
        }
        ids = intent.getStringExtra("ids")!!
        // Defaults to 0.0 when the extra is missing; the same value fills three text views and is
        // sent as totalFee in both order requests.
        price = intent.getDoubleExtra("price", 0.0)
        name = intent.getStringExtra("name")!!
        findViewById<TextView>(R.id.tv_name).run {
            text = "珊瑚兼职会员$name"
        }
        findViewById<TextView>(R.id.tv_price).run {
            text = "￥${price}"
        }
        findViewById<TextView>(R.id.tv_price2).run {
            text = "${price}元"
        }
        findViewById<TextView>(R.id.pay_tv).run {
            text = "${price}元 确认支付"
        }
        findViewById<XRadioGroup>(R.id.zhifu_type).setOnCheckedChangeListener { group, i ->
            when (i) {
                R.id.zhifu_weixin -> {
                    type = 0
                }

                R.id.zhifubao_zhifu -> {
                    type = 1
                }
            }
        }
        // Checking WeChat fires the listener above, so type is 0 and matches the checked button
        // when the screen opens.
        findViewById<XRadioGroup>(R.id.zhifu_type).check(R.id.zhifu_weixin)
        // The whole row is clickable too; it checks the radio button and also sets type directly,
        // so type is right even without the listener.
        findViewById<LinearLayout>(R.id.weixin_lkayoiut).setOnClickListener {
            findViewById<XRadioGroup>(R.id.zhifu_type).check(R.id.zhifu_weixin)
            type = 0
        }
        findViewById<LinearLayout>(R.id.zhifubao_linear).setOnClickListener {
            findViewById<XRadioGroup>(R.id.zhifu_type).check(R.id.zhifubao_zhifu)
            type = 1
        }
        // Dispatches on type: 0 creates a WeChat order, and any other value creates an Alipay
        // order.
        findViewById<TextView>(R.id.pay_tv).setOnClickListener {
            if (type == 0) {
                getWXInfoOrder()
            } else {
                getBBInfoOrder()
            }
        }
    }

    /**
     * Even on the failure event the server is still queried, and its status decides whether a
     * success event is posted. The handler acts only when WeChat is selected and an order response
     * exists, because findOrderByID dereferences resultWX.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun memberFail(event: NXFaillPayMember) {
        if (type == 0 && resultWX != null) {
            findOrderByID()
        }
    }

    /**
     * Same guard as memberFail; the success event from the SDK is not trusted on its own, and the
     * order is confirmed through findOrderByID.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun memberPaySuccess(event: NXSuccessPayMember) {
        if (type == 0 && resultWX != null) {
            findOrderByID()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Queries the server for the current WeChat order, sending prepayId as transactionId along
     * with outTradeNo, so resultWX must be set first. A progress dialog that cannot be cancelled
     * blocks the screen until onFinish dismisses it.
     */
    fun findOrderByID() {
        val dialog = NXDialogUtil.progressDialog(this)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val requestParams = RequestParams()
        requestParams.put("uid", NXSharedPreferencesUntilTools.getUid())
        requestParams.put("token", NXSharedPreferencesUntilTools.getUserToken())
        requestParams.put("tid", ids)
        requestParams.put("transactionId", resultWX!!.result.prepayId)
        requestParams.put("outTradeNo", resultWX!!.result.outTradeNo)
        AsynHttpTools.httpPostMethodByParams(
            "https://api.member-pay.example/web/weixin/queryOrder",
            requestParams,
            object : TextHttpResponseHandler() {
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?,
                    throwable: Throwable?,
                ) {
                    HttpStatus.errorHttp(this@PlacingOrderActivity)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?,
                ) {
                    NXLog.info(responseString)
                    // JSONObject throws on a null or non-JSON body, and getString throws if the
                    // status or message key is missing.
                    val jsonObject = JSONObject(responseString)
                    if (jsonObject.getString("status") == "1001") {
                        EventBus.getDefault().post(NXWXSuccessResult())
                        finish()
                    } else {
                        ToastUtil.showToast(
                            this@PlacingOrderActivity,
                            jsonObject.getString("message")
                        )
                    }
                }

                // onFinish runs after either success or failure, so the progress dialog is
                // dismissed on both paths.
                override fun onFinish() {
                    super.onFinish()
                    if (dialog != null && dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
            })
    }

    /**
     * Creates an Alipay order with the same parameters as the WeChat order, then passes
     * alipayBean.dates to payTask2, which reports the SDK outcome to the Handler given here.
     */
    fun getBBInfoOrder() {
        val dialog = NXDialogUtil.progressDialog(this)
        val requestParams = RequestParams()
        requestParams.put("tid", ids)
        requestParams.put("uid", NXSharedPreferencesUntilTools.getUid())
        requestParams.put("token", NXSharedPreferencesUntilTools.getUserToken())
        requestParams.put("type", 1)
        requestParams.put("totalFee", price)
        requestParams.put("name", name)
        AsynHttpTools.httpPostMethodByParams(
            "https://api.member-pay.example/web/alipay/order",
            requestParams,
            object : TextHttpResponseHandler() {
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?,
                    throwable: Throwable?,
                ) {
                    HttpStatus.errorHttp(this@PlacingOrderActivity)
                    throwable!!.printStackTrace()
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?,
                ) {
                    NXLog.info(responseString)
                    val alipayBean =
                        GsonUtil.jsonToBean<AlipayBean>(responseString, AlipayBean::class.java)
                    val orderInfo = alipayBean.dates
                    // The Handler ignores any message whose what is not SDK_PAY_MEM, and on that
                    // message it closes bbDialog before reading the result.
                    bbDialog = ContantsAPI.payTask2(this@PlacingOrderActivity, orderInfo, object : Handler() {
                        override fun handleMessage(msg: Message) {
                            super.handleMessage(msg)
                            if (msg.what == ContantsAPI.SDK_PAY_MEM) {
                                if (bbDialog != null && bbDialog!!.isShowing) {
                                    bbDialog!!.dismiss()
                                }
                                NXLog.info("支付宝返回信息" + msg.obj)
                                // The unchecked cast assumes msg.obj is a map of strings;
                                // PaymentResult supplies the result JSON, the status and the memo
                                // from it.
                                val payResult = PaymentResult(msg.obj as Map<String, String>)
                                val resultInfo: String = payResult.getResult()
                                val resultStatus: String = payResult.getResultStatus()
                                // 判断resultStatus 为9000则代表支付成功
                                if (resultStatus == "9000") {
                                    // The trade number sits inside the nested response object; for
                                    // example,
                                    // {"alipay_trade_app_pay_response":{"out_trade_no":"X"}}
                                    // yields X, which is then sent to the server for checking.
                                    val outTradeNo = JSONObject(resultInfo)
                                        .getJSONObject("alipay_trade_app_pay_response")
                                        .getString("out_trade_no")
                                    bbSuccessOrder(outTradeNo)
                                } else if (resultStatus == "6001") {
                                    ToastUtil.showToast(
                                        this@PlacingOrderActivity,
                                        "取消了支付宝支付"
                                    )
                                } else {
                                    ToastUtil.showToast(
                                        this@PlacingOrderActivity,
                                        payResult.getMemo()
                                    )
                                }
                            }
                        }
                    })
                }

                override fun onFinish() {
                    super.onFinish()
                    if (dialog != null && dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
            })
    }

    /**
     * Checks an Alipay trade with the server by outTradeNo. It uses the base class progress dialog
     * instead of a local one, and onFinish hides it. A "1001" status posts NXBBSuccessPay and
     * closes the screen, and any other status shows the server message.
     */
    fun bbSuccessOrder(outTradeNo: String) {
        showProgressDialog()
        val requestParams = RequestParams()
        requestParams.put("token", NXSharedPreferencesUntilTools.getUserToken())
        requestParams.put("uid", NXSharedPreferencesUntilTools.getUid())
        requestParams.put("outTradeNo", outTradeNo)
        AsynHttpTools.httpPostMethodByParams(
            "https://api.member-pay.example/web/alipay/checkAlipay",
            requestParams,
            object : TextHttpResponseHandler() {
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?,
                    throwable: Throwable?,
                ) {
                    HttpStatus.errorHttp(this@PlacingOrderActivity)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?,
                ) {
                    NXLog.info("同步支付宝订单回调接口" + responseString)
                    val jsonObject = JSONObject(responseString)
                    if (jsonObject.getString("status") == "1001") {
                        EventBus.getDefault().post(NXBBSuccessPay())
                        finish()
                    } else {
                        ToastUtil.showToast(
                            this@PlacingOrderActivity,
                            jsonObject.getString("message")
                        )
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    dissProgressDialog()
                }
            })
    }

    /**
     * Creates a WeChat order and stores the parsed response in resultWX before inspecting it. A
     * null result shows the server message. Otherwise the bean goes to wxPay2, and the screen
     * stays open until a member pay event leads to findOrderByID.
     */
    fun getWXInfoOrder() {
        val dialog = NXDialogUtil.progressDialog(this)
        val requestParams = RequestParams()
        requestParams.put("tid", ids)
        requestParams.put("uid", NXSharedPreferencesUntilTools.getUid())
        requestParams.put("token", NXSharedPreferencesUntilTools.getUserToken())
        // This type parameter is the constant 1 in both order requests; it is not the local type
        // field.
        requestParams.put("type", 1)
        requestParams.put("totalFee", price)
        requestParams.put("name", name)
        AsynHttpTools.httpPostMethodByParams(
            "https://api.member-pay.example/web/weixin/wxpay",
            requestParams,
            object : TextHttpResponseHandler() {
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?,
                    throwable: Throwable?,
                ) {
                    HttpStatus.errorHttp(this@PlacingOrderActivity)
                    throwable?.printStackTrace()
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?,
                ) {
                    NXLog.info(responseString)
                    val weChatBean = GsonUtil.jsonToBean<WeChatBean>(
                        responseString,
                        WeChatBean::class.java
                    )
                    resultWX = weChatBean
                    if (weChatBean.result == null) {
                        ToastUtil.showToast(this@PlacingOrderActivity, weChatBean.message)
                    } else ContantsAPI.wxPay2(this@PlacingOrderActivity, weChatBean)
                }

                override fun onFinish() {
                    super.onFinish()
                    if (dialog != null && dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
            })
    }
}
