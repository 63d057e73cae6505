/*
 * Stand-in for Umeng share (com.umeng.socialize), which the registry does not serve: a plain stand-in with the
 * members the app calls. No WeChat, QQ or Weibo app is installed here: sharing and sign-in report an error.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** The screen WeChat answers to (the app's wxapi/WXEntryActivity). No WeChat app is here to answer. */
public class WXCallbackActivity extends Activity {
    /** A response from WeChat: nothing waits for it here, so the screen just closes. */
    public void onResp(BaseResp resp) {
        finish();
    }
}
