/*
 * Shows one course's introduction page in a WebView and switches the bottom bar between buy,
 * trial, subscribe and continue-learning states based on a server lookup. onCreate reads the
 * course fields from the intent, binds click handlers that either act or open the login popup, and
 * loads the page with or without uid and token. checkIsCollection fetches the subscription flag
 * and rebinds the bottom buttons. lijidingyue posts a subscribe request and then calls
 * checkIsCollection again, so a successful subscription, a purchase event or a moments share all
 * end in a fresh status lookup. The page calls into the activity through the JavaScript bridge
 * named test, and the activity pushes login data and refresh calls into the page with
 * evaluateJavascript.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.pay.NXSuccessEvent
import com.minebex.jiu_minebex.ui.comment.NXCommentActivity
import com.minebex.jiu_minebex.ui.partner.NXPartnerDestailActivitys
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.UmengUtil
import com.minebex.jiu_minebex.weiget.NXScrollWebVIew
import com.minebex.jiu_minebex.pay.NXCourseOrderActivity
import com.minebex.jiu_minebex.weiget.NXLoginPopu

import kotlinx.android.synthetic.main.activity_class_destail.*

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ClassDestailsActivity : NXBaseActivity() {
    /**
     * True when the last status lookup showed the course as collected or free. It is sent as the
     * isSub extra to the catalog screen, so it stays false until checkIsCollection has succeeded.
     */
    var isSub = false
    /**
     * Latest zoom values, written by onScaleChanged in the WebView client.
     */
    var newScale: Float = 0.toFloat()
    var oldScale: Float = 0.toFloat()
    //分享:开始
    var shareDialog: BottomSheetDialog? = null
    /**
     * Course fields copied from intent extras in onCreate and reused for sharing, the page URL,
     * the status request and the order screen. mon is the price text, and it must parse as a
     * number unless it equals the free label tested in checkIsCollection.
     */
    var ids = ""
    var name = ""
    var img = ""
    var des = ""
    var cls = ""
    var dy = ""
    var mon = ""
    /**
     * Built on first access, which happens inside setShareDialog after onCreate, so the captured
     * share URL already holds the final ids. All four views of the general share dialog use this
     * one handler. It passes no share listener, so shares started here never trigger the subscribe
     * call.
     */
    val onClickListener by lazy {
        val url = "http://api.course-app.example/lian/introduce.html?id=$ids"

        View.OnClickListener { v ->
            when (v.id) {
                R.id.iv_close -> {
                    shareDialog?.dismiss()
                }
                R.id.tv_share_weixin -> {
                    UmengUtil.showShare(this@ClassDestailsActivity, name, des, url, img, SHARE_MEDIA.WEIXIN)
                }
                R.id.tv_share_weixin_friend -> {
                    UmengUtil.showShare(this@ClassDestailsActivity, name, des, url, img, SHARE_MEDIA.WEIXIN_CIRCLE)
                }
                R.id.tv_copoy_url -> {
                    UmengUtil.copyUrl(this@ClassDestailsActivity, url)
                }
            }
        }

    }
    //umeng分享的回调
    private var shareListener = object : UMShareListener {
        // Only a completed share to the moments target subscribes the course through
        // lijidingyue(1); results for other targets are ignored. This listener is attached by
        // setShareFriendsDialog and by the moments button bound in checkIsCollection, and results
        // reach it through the forwarding in onActivityResult.
        override fun onResult(platform: SHARE_MEDIA?) {
            if (platform==SHARE_MEDIA.WEIXIN_CIRCLE){
                ToastUtil.showToast(this@ClassDestailsActivity,"分享成功")
                lijidingyue(1)
            }


        }

        override fun onCancel(p0: SHARE_MEDIA?) {
            ToastUtil.showToast(this@ClassDestailsActivity, "取消了分享")
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        }

        override fun onStart(p0: SHARE_MEDIA?) {
        }

    }
    /**
     * 分享的dialog
     */
    fun setShareDialog(): BottomSheetDialog {
        // Inflates a new dialog on every call, shows it at once and returns it, so the caller can
        // keep it in shareDialog for the close button in onClickListener to dismiss.
        val dialog = BottomSheetDialog(this@ClassDestailsActivity, R.style.BottomSheetDialogStyle)
        val contentView = LayoutInflater.from(this@ClassDestailsActivity).inflate(R.layout.nx_share_dialog, null)
        val tv_share_weixin = contentView.findViewById<TextView>(R.id.tv_share_weixin)
        val tv_share_weixin_friend = contentView.findViewById<TextView>(R.id.tv_share_weixin_friend)
        val tv_copoy_url = contentView.findViewById<TextView>(R.id.tv_copoy_url)
        val iv_close = contentView.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener(onClickListener)
        tv_share_weixin.setOnClickListener(onClickListener)
        tv_share_weixin_friend.setOnClickListener(onClickListener)
        tv_copoy_url.setOnClickListener(onClickListener)
        dialog.setContentView(contentView)
        dialog.show()
        return dialog
    }
    //分享朋友圈的dialog
    fun setShareFriendsDialog(): BottomSheetDialog {
        // Uses the same layout as setShareDialog with the chat and copy options hidden, leaving
        // only the moments option. That option shares with shareListener attached and then closes
        // the dialog. The close button dismisses this local dialog, not shareDialog.
        val dialog = BottomSheetDialog(this@ClassDestailsActivity, R.style.BottomSheetDialogStyle)
        val contentView = LayoutInflater.from(this@ClassDestailsActivity).inflate(R.layout.nx_share_dialog, null)
        val tv_share_weixin = contentView.findViewById<TextView>(R.id.tv_share_weixin)
        tv_share_weixin.visibility = View.GONE
        val tv_share_weixin_friend = contentView.findViewById<TextView>(R.id.tv_share_weixin_friend)
        val tv_copoy_url = contentView.findViewById<TextView>(R.id.tv_copoy_url)
        tv_copoy_url.visibility = View.GONE
        val iv_close = contentView.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener { dialog.dismiss() }
        tv_share_weixin_friend.setOnClickListener {
            val url = "http://api.course-app.example/lian/introduce.html?id=$ids"
            UmengUtil.showShare(this@ClassDestailsActivity, name, des, url, img, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener)
            dialog.dismiss()
        }
        dialog.setContentView(contentView)
        dialog.show()
        return dialog
    }

    //分享:结束
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_destail)
        // Registered here and unregistered in onDestroy, so refreshStatus only receives
        // NXSuccessEvent while this screen exists.
        EventBus.getDefault().register(this) //订阅事件
        gobac.setOnClickListener{ finish() }
        goback.setOnClickListener{ finish() }
        // getStringExtra returns null for a missing extra, and assigning null to these non-null
        // properties throws, so the launching screen must supply all seven extras.
        ids = intent.getStringExtra("ids")
        name = intent.getStringExtra("name")
        des = intent.getStringExtra("des")
        img = intent.getStringExtra("img")
        cls = intent.getStringExtra("cls")
        dy = intent.getStringExtra("dy")
        mon = intent.getStringExtra("mon")
        // When the user is logged in, this handler does nothing, and checkIsCollection replaces it
        // with one that opens the catalog once the status is known. When the user is logged out,
        // the login popup's callback runs udate, which passes credentials to the page and checks
        // the status again.
        liena_shiting.setOnClickListener {
            if (NXSharedPreferencesUntilTools?.isLogin()!!) {
            } else {
                val popu = NXLoginPopu(this@ClassDestailsActivity) {
                    this@ClassDestailsActivity.udate()
                }
                popu.showLoginPop(this@ClassDestailsActivity, root)
            }
        }

        // Same pattern as the trial button. checkIsCollection later rebinds this button so that it
        // either subscribes or opens the catalog.
        linst_tv.setOnClickListener {
            if (NXSharedPreferencesUntilTools?.isLogin()!!) {
            } else {
                val popu = NXLoginPopu(this@ClassDestailsActivity) {
                    this@ClassDestailsActivity.udate()
                }
                popu.showLoginPop(this@ClassDestailsActivity, root)
            }
        }
        // Guests get no status lookup, so the bar keeps its layout defaults until a login runs
        // udate.
        if (NXSharedPreferencesUntilTools?.isLogin()!!) {
            checkIsCollection()
        }
        linear_share_circle.setOnClickListener {
            if (NXSharedPreferencesUntilTools?.isLogin()!!) {
            } else {
                val popu = NXLoginPopu(this@ClassDestailsActivity) {
                    this@ClassDestailsActivity.udate()
                }
                popu.showLoginPop(this@ClassDestailsActivity, root)
            }
        }
        // Initial buy handler. For a paid course that is not collected, checkIsCollection rebinds
        // it to start the order screen through NXStartActivity.
        tv_buy.text = "立即购买"
        tv_buy.setOnClickListener {
            if (NXSharedPreferencesUntilTools?.isLogin()!!) {
                startActivity(Intent(this@ClassDestailsActivity,NXCourseOrderActivity::class.java)
                        .putExtra("ids",ids)
                        .putExtra("cls",cls)
                        .putExtra("dy",dy)
                        .putExtra("img",img)
                        .putExtra("name",name)
                        .putExtra("mon",mon))
            } else {
                val popu = NXLoginPopu(this@ClassDestailsActivity) {
                    this@ClassDestailsActivity.udate()
                }
                popu.showLoginPop(this@ClassDestailsActivity, root)
            }
        }

        stitle.text = "课程介绍"
        content_webview.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The bar is hidden at 100 and shown again with the current value for any lower
                // progress, so it reappears on each new page load.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = newProgress
                }
            }
        })
        // JavaScript must stay enabled for the test bridge below and for the refresh() and
        // loginResult() calls made with evaluateJavascript.
        content_webview.settings.javaScriptEnabled = true
        content_webview.settings.setSupportZoom(true)
        content_webview.settings.domStorageEnabled = true
        content_webview.settings.builtInZoomControls = true

        content_webview.webViewClient = object : WebViewClient() {
            // Links whose host is not the API host are handed to another app through ACTION_VIEW;
            // if no app can handle them, the tap is dropped. Links on the API host load in this
            // WebView. Returning true on both paths stops the WebView from also loading the URL
            // itself. The cache mode is reset to default here because onKeyDown switches it to
            // cache-first for back navigation.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val settings = view!!.settings
                settings.cacheMode = WebSettings.LOAD_DEFAULT
                if (Uri.parse(url ?: "").host != "api.course-app.example") {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                    }
                    return true
                }
                view.loadUrl(url)
                return true
            }

            override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
                super.onScaleChanged(view, oldScale, newScale)
                this@ClassDestailsActivity.oldScale = oldScale
                this@ClassDestailsActivity.newScale = newScale
            }

        }
        content_webview.settings.useWideViewPort = true //将图片调整到适合webview的大小
        content_webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        content_webview.settings.loadsImagesAutomatically = true;
        content_webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS //支持内容重新布局
        content_webview.settings.loadWithOverviewMode = true
        content_webview.settings.javaScriptCanOpenWindowsAutomatically = true
        // Exposes NXJavaScriptInterface to the page under the name test, through which the page
        // calls callDetails, showComment, showList and needLogin.
        content_webview.addJavascriptInterface(NXJavaScriptInterface(this), "test")
        // Logged-in users get uid and token in the query so the page can act for them. Guests get
        // empty values and receive credentials later through udate.
        if (NXSharedPreferencesUntilTools?.isLogin()!!) {
            content_webview.loadUrl("https://api.course-app.example/lian/introduce.html?id=$ids&uid=${NXSharedPreferencesUntilTools.uid}&token=${NXSharedPreferencesUntilTools.userToken}&isApp=true")
        } else {
            content_webview.loadUrl("https://api.course-app.example/lian/introduce.html?id=$ids&uid=&token=&isApp=true")
            NXLog.info("https://api.course-app.example/lian/introduce.html?id=$ids&uid=&token=&isApp=true")
        }

        content_webview.setOnOveredScroll(object : NXScrollWebVIew.onOveredScroll {
            override fun onOvered(flag: Int) {

            }
        })

        //自定义滚动方法监听
        content_webview.setOnCustomScroolChangeListener(object : NXScrollWebVIew.ScrollInterface {
            override fun onSChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                // Compares the bottom of the visible area with the scaled content height. Example:
                // view height 800 and scrollY 0 give currentHeight 800, equal to the height, so at
                // the top the bar fades out and gobac shows. With contentHeight 1000, scale 2.0
                // and scrollY 1200, 2000 minus 2000 is 0, so at the bottom the bar fades in. Any
                // position in between also fades the bar in.
                val contentHeight = content_webview.contentHeight.toFloat()
                val currentHeight = content_webview.height + content_webview.scrollY
                val scale = content_webview.scale
                if (contentHeight * scale - currentHeight == 0f) {
                    CommonUtil.fadeIn(top_bar)
                    gobac.visibility = View.GONE
                } else {
                    if (currentHeight == content_webview.height) {
                        CommonUtil.fadeOut(top_bar)
                        gobac.visibility = View.VISIBLE
                    } else {
                        CommonUtil.fadeIn(top_bar)
                        gobac.visibility = View.GONE
                    }
                }
            }
        })

        //分享
        fenxiangBtn.setOnClickListener {
            // The dialog is kept in shareDialog so the close button in onClickListener can dismiss
            // it.
            shareDialog = setShareDialog()
        }

    }

    /**
     * Runs on the main thread for each NXSuccessEvent posted while this screen is registered. It
     * subscribes the course, and lijidingyue then refreshes the bar through checkIsCollection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshStatus(evnt: NXSuccessEvent) {
        //加入订阅
        lijidingyue(1)
    }

    /**
     * Asks the page to run its refresh() function every time the screen comes back to the
     * foreground, for example after the order or comment screen closes. The returned value is only
     * logged.
     */
    override fun onResume() {
        super.onResume()
        content_webview.evaluateJavascript("javascript:refresh();", object : ValueCallback<String> {
            override fun onReceiveValue(s: String?) {
                NXLog.info("刷新" + s)
            }
        })
    }

    /**
     * Runs as the login popup's callback. It pushes the stored uid and token into the page through
     * loginResult, quoted in single quotes inside the script, and then runs the status lookup
     * again so the bottom bar matches the new session.
     */
    fun udate() {
        //更新
        content_webview.evaluateJavascript("javascript:loginResult('${NXSharedPreferencesUntilTools.uid}','${NXSharedPreferencesUntilTools.userToken}');", object : ValueCallback<String> {
            override fun onReceiveValue(s: String?) {
                NXLog.info("执行回调问题" + s)
            }
        })
        checkIsCollection()
    }

    /**
     * Posts uid, token and the course id as ttid. Only when status is 1001 does it rebuild the
     * bottom bar from dates.isCollection and the price text mon; any other status leaves the bar
     * as it was. There are three resulting layouts: collected, paid and not collected, or free.
     * The handlers bound here replace the ones set in onCreate, so calling this again after login
     * or subscription changes the behaviour without recreating the screen.
     */
    fun checkIsCollection() {
        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        params.put("ttid", ids)
        AsynHttpTools.httpPostMethodByParams("https://api.course-app.example/appWeb/project/checkIsCollection", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info(responseString)
                val result = JSONObject(responseString)
                if (result.getString("status") == "1001") {
                    if (result.getJSONObject("dates").getInt("isCollection") != 0) {
                        //更新1001,已订阅的课程
                        isSub = true
                        linear_alread_buy.visibility = View.VISIBLE
                        linear_no_buy.visibility = View.GONE
                        linst_tv.text = "继续学习"
                        liena_shiting.visibility = View.GONE
                        liena_shiting.setOnClickListener{
                            val intent = Intent(this@ClassDestailsActivity, NXCourseCatalogActivity::class.java).putExtra("isSub", isSub).putExtra("result", false)
                                    .putExtra("ids", ids)
                            this@ClassDestailsActivity.NXStartActivity(intent, root)
                        }
                    } else if (mon != "限时免费" && mon.toDouble() != "0".toDouble()) {
                        //显示试听
                        isSub = false
                        linear_alread_buy.visibility = View.GONE
                        linear_no_buy.visibility = View.VISIBLE
                        linst_tv.text = "立即订阅"
                        liena_shiting.visibility = View.VISIBLE
                        liena_shiting.setOnClickListener{
                            val intent = Intent(this@ClassDestailsActivity, NXCourseCatalogActivity::class.java).putExtra("isSub", isSub).putExtra("result", false)
                                    .putExtra("ids", ids)
                            this@ClassDestailsActivity.NXStartActivity(intent, root)
                        }
                        //tv_buy的点击事件是用来购买课程的
                        tv_buy.text = "立即购买"
                        tv_buy.setOnClickListener {
                            val intent = Intent(this@ClassDestailsActivity,NXCourseOrderActivity::class.java)
                                    .putExtra("ids",ids)
                                    .putExtra("cls",cls)
                                    .putExtra("dy",dy)
                                    .putExtra("img",img)
                                    .putExtra("name",name)
                                    .putExtra("mon",mon)
                            this@ClassDestailsActivity.NXStartActivity(intent, root)
                        }
                        //分享到朋友圈
                        linear_share_circle.setOnClickListener {

                            UmengUtil.showShare(this@ClassDestailsActivity, name, des, "http://api.course-app.example/lian/introduce.html?id=$ids", img, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener)

                        }
                    } else {
                        // A free course that is not yet collected is shown like a collected one,
                        // with isSub true. dates.isCollection is still 0, though, so the linst_tv
                        // handler below subscribes instead of opening the catalog.
                        isSub = true
                        linear_alread_buy.visibility = View.VISIBLE
                        linear_no_buy.visibility = View.GONE
                        linst_tv.text = "继续学习"
                        liena_shiting.visibility = View.GONE
                        liena_shiting.setOnClickListener{
                            val intent = Intent(this@ClassDestailsActivity, NXCourseCatalogActivity::class.java).putExtra("isSub", isSub).putExtra("result", false)
                                    .putExtra("ids", ids)
                            this@ClassDestailsActivity.NXStartActivity(intent, root)
                        }
                    }
                    //点击试听
                    linst_tv.setOnClickListener {
                        // Reads the flag again from the captured response at click time. A value
                        // of 0 subscribes through lijidingyue(1), which runs this lookup again;
                        // any other value opens the catalog with the current isSub.
                        if (result.getJSONObject("dates").getInt("isCollection") == 0) {
                            lijidingyue(1)
                        } else {
                            val intent = Intent(this@ClassDestailsActivity, NXCourseCatalogActivity::class.java).putExtra("isSub", isSub).putExtra("result", false)
                                    .putExtra("ids", ids)
                            this@ClassDestailsActivity.NXStartActivity(intent, root)
                        }
                    }
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                // A network failure leaves the bar unchanged and only reports the error through
                // HttpStatus.
                HttpStatus.errorHttp(this@ClassDestailsActivity)
            }
        })
    }


    /**
     * Posts a request with type fixed at 1 and the caller's value as operationType; every caller
     * in this class passes 1. The progress dialog shown here is closed in onFinish, which runs
     * after both success and failure. Status 1001 or 1000 counts as success and refreshes the bar
     * through checkIsCollection. Any other status shows the server's message field as a toast.
     */
    fun lijidingyue(type: Int) {
        showProgressDialog()
        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        params.put("type", 1)
        params.put("operationType", type)
        params.put("ttid", ids)
        AsynHttpTools.httpPostMethodByParams("https://api.course-app.example/appWeb/project/addThinkTank", params, object : TextHttpResponseHandler() {
            override fun onFinish() {
                super.onFinish()
                dissProgressDialog()
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info(responseString)
                val json = JSONObject(responseString)
                if (json.getString("status") == "1001" || json.getString("status") == "1000") {
                    checkIsCollection()
                } else {
                    ToastUtil.showToast(this@ClassDestailsActivity, json.getString("message"))
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@ClassDestailsActivity)
            }
        })
    }

    /**
     * Methods marked JavascriptInterface are called on a WebView background thread, not the main
     * thread, which is why the login popup is posted with runOnUiThread. Each method checks login
     * first, and if the user is logged out it shows the popup, whose callback runs udate.
     */
    inner class NXJavaScriptInterface(var context: Context) {
        @JavascriptInterface
        fun callDetails(msg: String) {
            if (NXSharedPreferencesUntilTools?.isLogin()!!) {
                // msg is the id supplied by the page. It becomes the ids extra of the partner
                // detail screen, with isResult false.
                val intent = Intent(context, NXPartnerDestailActivitys::class.java).putExtra("isResult", false).putExtra("ids", msg)
                this@ClassDestailsActivity.NXStartActivity(intent, findViewById(R.id.root))
            } else {
                //跳转登录界面
                runOnUiThread(Runnable {
                    val popu = NXLoginPopu(this@ClassDestailsActivity) { this@ClassDestailsActivity.udate() }
                    popu.showLoginPop(this@ClassDestailsActivity, root)
                })
            }

        }

        @JavascriptInterface
        fun showComment(ids: String) {
            if (NXSharedPreferencesUntilTools?.isLogin()!!) {
                // The parameter ids shadows the activity's ids, so the comment screen receives the
                // id chosen by the page, together with type 2.
                val intent = Intent(context, NXCommentActivity::class.java).putExtra("ID", ids).putExtra("type", 2)
                this@ClassDestailsActivity.NXStartActivity(intent, findViewById(R.id.root))
            } else {
                //跳转登录界面
                runOnUiThread(Runnable {
                    val popu = NXLoginPopu(this@ClassDestailsActivity) { this@ClassDestailsActivity.udate() }
                    popu.showLoginPop(this@ClassDestailsActivity, root)
                })
            }
        }

        @JavascriptInterface
        fun showList(ids: String) {
            if (NXSharedPreferencesUntilTools?.isLogin()!!) {
                // Sends isSub as it stands at call time, so a call made before checkIsCollection
                // completes sends false.
                val intent = Intent(context, NXCourseCatalogActivity::class.java).putExtra("ids", ids).putExtra("isSub", isSub)
                this@ClassDestailsActivity.NXStartActivity(intent, findViewById(R.id.root))
            } else {
                //跳转登录界面
                runOnUiThread(Runnable {
                    val popu = NXLoginPopu(this@ClassDestailsActivity) { this@ClassDestailsActivity.udate() }
                    popu.showLoginPop(this@ClassDestailsActivity, root)
                })
            }
        }

        @JavascriptInterface
        fun needLogin() {
            // Lets the page ask for a login; a user who is already logged in gets no action.
            if (NXSharedPreferencesUntilTools?.isLogin()!!) {

            } else {
                //跳转登录界面
                runOnUiThread(Runnable {
                    val popu = NXLoginPopu(this@ClassDestailsActivity) { this@ClassDestailsActivity.udate() }
                    popu.showLoginPop(this@ClassDestailsActivity, root)
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate; the Umeng share API is released along with it.
        EventBus.getDefault().unregister(this)
        UMShareAPI.get(this).release()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first walks the page history and loads earlier pages cache-first.
        // shouldOverrideUrlLoading restores the default cache mode on the next link. Only when the
        // page history is empty does back fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && content_webview.canGoBack()) {
            val settings = content_webview.settings
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
            content_webview.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to UMShareAPI so that share outcomes reach shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
