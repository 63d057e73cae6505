/*
 * Shows one of two agreement pages in a WebView, with a matching title, chosen by the boolean
 * MEMBER intent extra. It sizes the top spacer to the status bar height, and the back button
 * closes the activity.
 */
package com.minebex.jiu_minebex.ui.base

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity

/**
 *用户协议的WebView
 */
class NXUserAgreementActivity : NXBaseActivity() {

    companion object {
        /**
         * Key of the intent extra read in onCreate. Callers put true under it to get the member
         * service agreement.
         */
        var MEMBER = "member"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nx_user_agreemeng)

        findViewById<View>(R.id.status_height).layoutParams.height = statusBarHeight

        // Without the extra the default false applies, so the user service agreement loads.
        if (intent.getBooleanExtra(MEMBER, false)) {
            findViewById<TextView>(R.id.titlse).setText("会员服务协议")
            findViewById<WebView>(R.id.nx_user_agree_webview).loadUrl("http://www.agreement-site.example/service.html")
        } else {
            findViewById<TextView>(R.id.titlse).setText("用户服务协议")
            findViewById<WebView>(R.id.nx_user_agree_webview).loadUrl("http://api.agreement-site.example/agreement.html")
        }

        findViewById<ImageView>(R.id.goback).setOnClickListener(View.OnClickListener {
            finish()
        })
    }
}
