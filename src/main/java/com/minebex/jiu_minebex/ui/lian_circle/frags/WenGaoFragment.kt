/*
 * Shows an HTML string in a WebView, taken from the "content" argument when the view is created
 * and replaceable later through updateContent. The WebView runs JavaScript, supports zoom without
 * the built-in controls, keeps link navigation inside itself, and enlarges text. The visibility
 * hooks from NXBaseFragment are all left empty.
 */
package com.minebex.jiu_minebex.ui.lian_circle.frags

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment

class WenGaoFragment : NXBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(container!!.context).inflate(R.layout.frag_wengao, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each setting looks up the WebView again by id, and every lookup must run after the view
        // is inflated.
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webView).settings.setSupportZoom(true)
        requireView().findViewById<WebView>(R.id.webView).settings.builtInZoomControls = false
        requireView().findViewById<WebView>(R.id.webView).webChromeClient = WebChromeClient()
        requireView().findViewById<WebView>(R.id.webView).webViewClient = WebViewClient()//设置不跳转到默认浏览器打开
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        // For example, 230 shows text at 2.3 times its normal size.
        requireView().findViewById<WebView>(R.id.webView).settings.textZoom = 230 // 控制字体  数值代表百分数
        requireView().findViewById<WebView>(R.id.webView).settings.useWideViewPort = true
        requireView().findViewById<WebView>(R.id.webView).settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        requireView().findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
        // Uses a null base URL. Arguments must be present, and a missing "content" key loads an
        // empty page.
        requireView().findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, arguments!!.getString("content") ?: "", "text/html", "UTF-8", null)
    }

    fun updateContent(content: String) {
        // Throws if called before onViewCreated or after the view is destroyed, because it goes
        // through requireView.
        requireView().findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
    }

    /**
     * Empty, so visibility changes trigger no reload or other action here.
     */
    override fun onUserVisible() {

    }

    override fun onFirstUserVisible() {
    }

    override fun onUserInvisible() {
    }
}
