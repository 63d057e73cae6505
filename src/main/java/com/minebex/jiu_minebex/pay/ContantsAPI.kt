/*
 * Starts WeChat and Alipay payments for two flows: a plain order and a membership. The WeChat
 * methods copy the fields of a server-prepared WeChatBean result into a PayReq and send it,
 * differing only in the extData tag. The Alipay methods run payV2 on a new thread and post the raw
 * result to the caller's Handler. Message.what is SDK_PAY_FLAG for an order and SDK_PAY_MEM for a
 * membership. Each Alipay call returns its progress dialog at once, before payment ends, and
 * nothing in this object dismisses it.
 */
package com.minebex.jiu_minebex.pay

import android.app.Activity
import android.os.Handler
import android.os.Message

import androidx.appcompat.app.AlertDialog

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.minebex.jiu_minebex.dialog.NXDialogUtil

object ContantsAPI {
    /**
     * 微信支付
     */
    var WX_API: String = "YOUR_WX_APP_ID"
    /***
     * 支付宝支付业务
     */
    var SDK_PAY_FLAG = 11
    /**
     * These two codes must stay different, because the Handler tells the two Alipay flows apart
     * only by Message.what.
     */
    var SDK_PAY_MEM = 12

    /**
     * 微信快速支付
     * @param activity
     * * @param bean
     */
    fun wxPay(activity: Activity, bean: WeChatBean) {
        // The app must be registered under WX_API before sendReq. The request's appId comes from
        // the bean, so it should match WX_API.
        val msgApi = WXAPIFactory.createWXAPI(activity, WX_API)
        // 将该app注册到微信
        msgApi.registerApp(WX_API)
        val request = PayReq()//调用微信的支付

        request.appId = bean.result.appId
        request.partnerId = bean.result.partnerId
        request.prepayId = bean.result.prepayId
        request.packageValue = bean.result.packageValue
        request.nonceStr = bean.result.nonceStr
        request.timeStamp = bean.result.timeStamp
        request.sign = bean.result.sign
        // Tag carried with the request so the WeChat response handling can tell order payment from
        // member payment.
        request.extData = "OrderPay" // optinal
        msgApi.sendReq(request)
    }

    /**
     * 微信会员
     * @param activity
     * * @param bean
     */
    fun wxPay2(activity: Activity, bean: WeChatBean) {
        val msgApi = WXAPIFactory.createWXAPI(activity, WX_API)
        // 将该app注册到微信
        msgApi.registerApp(WX_API)
        val request = PayReq()//调用微信的支付

        request.appId = bean.result.appId
        request.partnerId = bean.result.partnerId
        request.prepayId = bean.result.prepayId
        request.packageValue = bean.result.packageValue
        request.nonceStr = bean.result.nonceStr
        request.timeStamp = bean.result.timeStamp
        request.sign = bean.result.sign
        request.extData = "memberPay" // optinal
        msgApi.sendReq(request)
    }

    /**
     * 支付宝快速支付
     * @param activity
     * * @param order
     */
    fun payTask(activity: Activity, order: String, handler: Handler): AlertDialog {
        val progress = NXDialogUtil.progressDialog(activity)
        // payV2 blocks until the Alipay flow finishes, so it runs on a separate thread rather than
        // the caller's thread.
        val r = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(activity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(order, true)
            // msg.obj holds the result map from payV2, with no parsing. The receiving Handler must
            // read the status from it.
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            handler.sendMessage(msg)
        }
        Thread(r).start()
        // Returned right after the thread starts, so the caller gets the dialog while payment is
        // still running.
        return progress
    }

    /**
     * 支付宝提交会员订单
     * @param activity
     * * @param order
     */
    fun payTask2(activity: Activity, order: String, handler: Handler): AlertDialog {
        val progress = NXDialogUtil.progressDialog(activity)
        val r = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(activity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(order, true)
            val msg = Message()
            // The membership code lets the same Handler route this result apart from order
            // payments.
            msg.what = SDK_PAY_MEM
            msg.obj = result
            handler.sendMessage(msg)
        }
        Thread(r).start()
        return progress
    }

}
