/*
 * Shows a web page in a WebView, using the intent extras "name" for the title and "url" for the
 * address, and lets the page's script ask for a membership claim. Script calls test.receive(),
 * which runs addHY directly when the user is logged in, or first shows NXLoginPopu, whose callback
 * then runs addHY. addHY posts the stored token and uid, shows a progress dialog until the request
 * finishes, then shows either a success dialog or the server's message. The back key steps through
 * WebView history before leaving the activity.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.event.NXRefreshUserInfo
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXStatusBar
import com.minebex.jiu_minebex.weiget.NXLoginPopu

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class NXBannerWebViewActivity : NXBaseActivity() {

    /**
     * The what code that handler reacts to; any other message code is ignored.
     */
    private val COMPLETED = 0
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs addHY there.
     */
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                COMPLETED -> {
                    addHY()

                }

            }
        }
    }

    /**
     * Posts a COMPLETED message so that addHY runs later on the handler's thread instead of inside
     * the caller.
     */
    fun onclick() {
        val msg = Message()
        msg.what = COMPLETED
        handler.sendMessage(msg)
    }

    /**
     * Registered as "test" in onCreate, so page script reaches receive() as test.receive().
     */
    inner class JSObject {

        @JavascriptInterface
        fun receive() {

            // JavaScript interface methods are called on a WebView background thread, so both
            // branches move to the UI thread before touching views or dialogs.
            if (NXSharedPreferencesUntilTools.isLogin()) {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        addHY()
                    }

                })
            } else {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        // The lambda passed to the popup is the code that runs after login, so the
                        // claim continues without the page calling receive() again.
                        val popu = NXLoginPopu(this@NXBannerWebViewActivity) {
                            addHY()
                        }
                        popu.showLoginPop(
                            this@NXBannerWebViewActivity,
                            findViewById<LinearLayout>(R.id.root)
                        )
                    }

                })
            }

        }

    }

    /**
     * Needs a stored token and uid; both are read when the request is built, so a login that
     * finishes just before this call is included.
     */
    fun addHY() {
        showProgressDialog()
        val params = RequestParams()
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        params.put("uid", NXSharedPreferencesUntilTools.getUid())


        AsynHttpTools.httpPostMethodByParams("https://api.service.example/jwlcWeb/alipay/addHY", params, object :
            TextHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>?,
                responseString: String?
            ) {
                NXLog.info("领会会员${responseString}")
                // The body must be JSON with a "status" field, and a "message" field when status
                // is not "1001".
                val json = JSONObject(responseString)
                // Only status "1001" leads to the dialog; any other status shows the server's
                // message as a toast.
                if (json.getString("status") == "1001") {
                    val builder = AlertDialog.Builder(this@NXBannerWebViewActivity)
                    builder.setCancelable(false)
                    builder.setTitle("温馨提示")
                    builder.setMessage(
                        "恭喜您，成功领取了VIP会员！"
                    )
                    builder.setPositiveButton(
                        "我知道了"
                    ) { dialog, which ->
                        dialog?.dismiss()
                        // Posted only when the user taps the button, so other screens refresh user
                        // info after the dialog closes.
                        EventBus.getDefault().post(NXRefreshUserInfo(""))

                    }
                    val dialog = builder.create()
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()

                } else {
                    ToastUtil.showToast(
                        this@NXBannerWebViewActivity,
                        json.getString("message")
                    )
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseString: String?,
                throwable: Throwable?
            ) {
                // Network or HTTP errors go to the shared error handler instead of the JSON
                // branches.
                HttpStatus.errorHttp(this@NXBannerWebViewActivity)
            }

            // Called after either onSuccess or onFailure, so the progress dialog from
            // showProgressDialog is closed on both paths.
            override fun onFinish() {
                super.onFinish()
                dissProgressDialog()
            }

        })

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nx_banner_web)
        NXStatusBar.setStatusBarLightMode(this)
        findViewById<TextView>(R.id.tilts).text = intent.getStringExtra("name")
        // Sizes the spacer view to the status bar height so the header sits below it under light
        // status bar mode.
        findViewById<View>(R.id.status_height).layoutParams.height = getStatusBarHeight()
        findViewById<ImageView>(R.id.goabck).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                finish()
            }


        })

        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {

                findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
                // When loading reaches 100 the bar is hidden and is never shown again, even for
                // later pages.
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }

                super.onProgressChanged(view, newProgress)
            }

        }

        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {

            // Loads every clicked link in this same WebView and returns true, so navigation stays
            // inside the activity.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // 根据url加载新的网页
                view!!.loadUrl(url)
                return true
            }
        }

        findViewById<WebView>(R.id.webView).settings.apply {

            // Needed for the page script to run and to call the "test" interface.
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            defaultTextEncodingName = "utf-8"
            // Skips the cache, so each load fetches the page again from the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        findViewById<WebView>(R.id.webView).addJavascriptInterface(JSObject(), "test")
        findViewById<WebView>(R.id.webView).loadUrl(intent.getStringExtra("url"))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        /**
         * 点击返回键的时候，判断有没有上一页
         */
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack() // goBack()表示返回WebView的上一页面
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
