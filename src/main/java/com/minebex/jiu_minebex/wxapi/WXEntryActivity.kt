/*
 * Forwards every WeChat response unchanged to the inherited callback handling.
 */
package com.minebex.jiu_minebex.wxapi

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity() {

    override fun onResp(resp: BaseResp?) {
        super.onResp(resp)
    }
}
