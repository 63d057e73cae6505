package com.minebex.jiu_minebex.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.minebex.jiu_minebex.event.NXFaillPayMember
import com.minebex.jiu_minebex.event.NXSuccessPayMember
import com.minebex.jiu_minebex.pay.ContantsAPI

import org.greenrobot.eventbus.EventBus

/**
 * WeChat opens this screen with the result of a payment the app asked for (ContantsAPI.wxPay /
 * wxPay2). Error code 0 posts NXSuccessPayMember, any other code NXFaillPayMember; the order screen
 * then asks the server whether the order is paid. The screen shows nothing and closes at once.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, ContantsAPI.WX_API)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    /** An intent that carries no WeChat answer closes the screen. */
    private fun handle(intent: Intent) {
        if (!api!!.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp != null && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(NXSuccessPayMember())
        } else {
            EventBus.getDefault().post(NXFaillPayMember())
        }
        finish()
    }
}
