/*
 * Runs an audio lecture screen: it requests the detail for the current ids through getData, and it
 * reacts to playback events from the music service that arrive on EventBus. Those events redraw
 * the seek bar thumb, toggle the play button and chain on to the next lecture. The thumb is a
 * bitmap drawn from an inflated seek_thumb layout, so it is rebuilt each time its time text
 * changes. Four content fragments share one container and are created lazily, then shown or hidden
 * by setSelected. Playback commands go through myBinder, which MyConn sets, and most requests read
 * bean!!.dates, so bean must already be set.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.bumptech.glide.Glide
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.ChenJingET
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.support.NXAlphaScrollView
import com.minebex.jiu_minebex.ui.lian_circle.bean.LianPlayerBean
import com.minebex.jiu_minebex.ui.lian_circle.frags.KeChengFragment
import com.minebex.jiu_minebex.ui.lian_circle.frags.LianShareFragment
import com.minebex.jiu_minebex.ui.lian_circle.frags.PingLunFragment
import com.minebex.jiu_minebex.ui.lian_circle.frags.WenGaoFragment
import com.minebex.jiu_minebex.ui.service.NXMusicService
import com.minebex.jiu_minebex.ui.service.UpdateUI
import com.minebex.jiu_minebex.utils.AndroidBug5497Workaround
import com.minebex.jiu_minebex.utils.DateUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXStatusBar
import com.minebex.jiu_minebex.weiget.NXLoginPopu

import kotlinx.android.synthetic.main.nx_player_lianchuang.*

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class NXLecturePlayActivity : NXBaseActivity() {
    var view: View? = null

    /**
     * These two flags are read when a load completes (flag 1 in changeMusicUI): if either is set,
     * the play button is clicked in code and the flag is cleared, so the new track starts on its
     * own.
     */
    var isAuto = false
    var isNextAuto = false
    var bean: LianPlayerBean? = null
    var tr: FragmentTransaction? = null
    /**
     * Stays true while the top bar is collapsed; the scroll listeners flip it so each visibility
     * change happens once per transition rather than on every scroll event.
     */
    var isFirst = true
    /**
     * While this is true, progress events (flag 3) leave the thumb and the seek bar untouched; the
     * completion branch resets it to false.
     */
    var isTracking = false
    /**
     * Set to 3 when playback completes; from then on, flag 3 progress events return early without
     * touching the UI.
     */
    var status = 0
    /**
     * The track duration reported when loading finishes; the seek bar works in this value divided
     * by 1000, so 185000 gives a max of 185.
     */
    var mpsLength = 0

    /**
     * The id of the lecture being shown; it is sent as the id parameter of the detail and like
     * requests, and it is replaced when switching to the next lecture or a picked one.
     */
    var ids = ""

    fun update() {
        // The login popup is anchored on root; its callback reloads the detail, which now carries
        // uid and token because getData adds them only when logged in.
        NXLoginPopu(this) { getData(false) }.showLoginPop(this, root as View)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NXStatusBar.setStatusBarLightMode(this)
        setContentView(R.layout.nx_player_lianchuang)
        //设置布局自动适应键盘
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content))
        ids = intent.getStringExtra("ids")
        // EventBus throws if an object registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        myConn = MyConn()
        getData(true)
        // The initial thumb is a snapshot of the seek_thumb layout; the padding of half the thumb
        // width on each side keeps the thumb inside the bar at 0 and at max.
        view = LayoutInflater.from(this).inflate(R.layout.seek_thumb, null)
        val bmpDraw = BitmapDrawable(resources, ChenJingET.getViewBitmap(view))
        music_seekbar.thumb = bmpDraw
        music_seekbar.setPadding(bmpDraw.intrinsicWidth / 2, 0, bmpDraw.intrinsicWidth / 2, 0)
        goback.setOnClickListener { finish() }
        // Posting a comment needs a login; without one, the login popup is shown instead.
        send_pingl.setOnClickListener { if (NXSharedPreferencesUntilTools.isLogin) addComment() else update() }
        nxsn.setOnScrollChangedListener(object : NXAlphaScrollView.OnScrollChangedListener {
            override fun onScrollChanged(scrollView: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Events that arrive while the view is scrolled fully to the bottom are ignored,
                // e.g. with a child height of 2000, a view height of 800 and scrollY 1200, the
                // difference is 0.
                if (nxsn.getChildAt(0).height - nxsn.height - nxsn.scrollY == 0)
                    return
                // Both directions act the same way: a jump of more than 30 pixels since the last
                // event shows the top bar and title once, and isFirst blocks repeats until the
                // view scrolls back to the start.
                if (oldScrollY > scrollY) {
                    if (oldScrollY - scrollY > 30) {
                        if (isFirst) {
                            isFirst = false
                            topb_kian.visibility = View.VISIBLE
                            stitle.visibility = View.VISIBLE
                        }
                    }
                } else if (oldScrollY < scrollY) {
                    if (scrollY - oldScrollY > 30) {
                        if (isFirst) {
                            isFirst = false
                            topb_kian.visibility = View.VISIBLE
                            stitle.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
        nxsn.NXSetOnScrollChangeListener(object : NXAlphaScrollView.NXOnScrollChangeListener {
            override fun onScrolling() {

            }

            // Reaching the top hides the top bar again and re-arms isFirst, so the next large
            // scroll shows it once more.
            override fun onScrollToStart() {
                if (!isFirst) {
                    topb_kian.visibility = View.GONE
                    stitle.visibility = View.VISIBLE
                    isFirst = true
                }
            }

            override fun onScrollToEnd() {


            }
        })

    }

    var wengaoFrag: WenGaoFragment? = null
    private var kechengFrag: Fragment? = null
    private var pinglunFrag: PingLunFragment? = null
    private var shareFrag: Fragment? = null

    /**
     * Valid indexes are 0 to 3, and any other value only hides every fragment. Each fragment is
     * built on its first selection, with arguments taken from bean, so indexes 0, 2 and 3 need
     * bean to be set. commitAllowingStateLoss lets the switch commit even after the state has been
     * saved.
     */
    fun setSelected(index: Int) {

        tr = supportFragmentManager.beginTransaction()
        hideFragments(tr!!)
        when (index) {
            0 ->
                if (wengaoFrag == null) {
                    val bundle = Bundle()
                    bundle.putString("content", bean!!.dates.afContent)
                    wengaoFrag = WenGaoFragment()
                    wengaoFrag!!.arguments = bundle
                    tr!!.add(R.id.fl_frags, wengaoFrag!!)
                } else tr!!.show(wengaoFrag!!)

            1 -> if (kechengFrag == null) {
                kechengFrag = KeChengFragment()
                tr!!.add(R.id.fl_frags, kechengFrag!!)
            } else tr!!.show(kechengFrag!!)

            2 -> if (pinglunFrag == null) {
                val bundle = Bundle()
                bundle.putString("ids", bean!!.dates.ttid)
                pinglunFrag = PingLunFragment()
                pinglunFrag!!.arguments = bundle
                tr!!.add(R.id.fl_frags, pinglunFrag!!)
            } else tr!!.show(pinglunFrag!!)

            3 -> if (shareFrag == null) {
                val bundle = Bundle()
                bundle.putString("ids", bean!!.dates.ttid)
                bundle.putString("name", bean!!.dates.courseName)

                bundle.putString("des", bean!!.dates.afTitle)

                bundle.putString("img", bean!!.dates.afImg)
                shareFrag = LianShareFragment()
                shareFrag!!.arguments = bundle
                tr!!.add(R.id.fl_frags, shareFrag!!)
            } else tr!!.show(shareFrag!!)

            else -> {
            }
        }
        tr!!.commitAllowingStateLoss()
    }

    // 隐藏Fragment
    fun hideFragments(tr: FragmentTransaction) {
        // Only fragments that already exist are hidden, so this works with any subset created so
        // far.
        if (wengaoFrag != null) tr.hide(wengaoFrag!!)
        if (kechengFrag != null) tr.hide(kechengFrag!!)
        if (pinglunFrag != null) tr.hide(pinglunFrag!!)
        if (shareFrag != null) tr.hide(shareFrag!!)
    }

    /**
     * Branches on the event flag: 1 means loading finished, 2 means playback completed, and 3 is a
     * progress tick whose duration field holds the current position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeMusicUI(upateUI: UpdateUI) {
        when (upateUI.flag) {
            1 -> {
                //加载完
                dissProgressDialog()
                NXLog.info("获取到长度${upateUI.duration}")
                mpsLength = upateUI.duration
                music_seekbar.max = mpsLength / 1000
                music_seekbar.progress = 0
                val str = DateUtil.generateTime(mpsLength)
                NXLog.info(str + "创世神")
                // The thumb is a bitmap snapshot, so showing new text means inflating the layout
                // again; the old thumb's bounds are copied over so its size on the bar stays the
                // same.
                view = LayoutInflater.from(this).inflate(R.layout.seek_thumb, null)
                view!!.findViewById<TextView>(R.id.progress_text).text = "00:00/" + str
                val bmpDraw = music_seekbar.thumb
                val bounds = bmpDraw.bounds
                val bmpDraw1 = BitmapDrawable(resources, ChenJingET.getViewBitmap(view))
                bmpDraw1.bounds = bounds
                music_seekbar.thumb = bmpDraw1
                if (isAuto) {
                    player_btn.performClick()
                    isAuto = false
                }
                if (isNextAuto) {

                    player_btn.performClick()
                    isNextAuto = false
                }
            }

            // On completion, the thumb is reset to 00:00/total, the progress goes to 0 and the
            // play button is deselected.
            2 -> {
                status = 3
                view = LayoutInflater.from(this).inflate(R.layout.seek_thumb, null)
                view!!.findViewById<TextView>(R.id.progress_text).text = "00:00/" + DateUtil.generateTime(mpsLength)
                music_seekbar.thumb = BitmapDrawable(resources, ChenJingET.getViewBitmap(view))
                isTracking = false
                music_seekbar.progress = 0
                player_btn.isSelected = false
                NXLog.info("下一个音频" + bean!!.dates.nextId.trim())

                // A blank nextId stops the chain. Otherwise ids is replaced and the detail
                // reloaded, and isAuto makes the flag 1 branch start playback once the next track
                // has loaded.
                if (bean!!.dates.nextId.trim().isEmpty()) isAuto = false else {
                    isAuto = true
                    if (isAuto) {
                        nextId.visibility = View.VISIBLE
                        nextId.isSelected = false
                        ids = bean!!.dates.nextId
                        getData(false)
                    }
                }
            }

            3 -> {
                if (status == 3)
                    return
                if (!isTracking) {
                    view = LayoutInflater.from(this).inflate(R.layout.seek_thumb, null)
                    // The text reads elapsed/total, both formatted by DateUtil.generateTime, and
                    // the progress is the position divided by 1000.
                    view!!.findViewById<TextView>(R.id.progress_text).text = DateUtil.generateTime(upateUI.duration) + "/" + DateUtil.generateTime(mpsLength)
                    music_seekbar.thumb = BitmapDrawable(resources, ChenJingET.getViewBitmap(view))
                    music_seekbar.progress = upateUI.duration / 1000

                    // Integer division decides the warning: with mpsLength 185000 and position
                    // 181500, (3500)/1000 is 3, so the toast shows; at position 179000 the result
                    // is 6, so nothing shows. It repeats on every tick within that window.
                    if (bean!!.dates.nextId.trim().isNotEmpty() && (mpsLength - upateUI.duration) / 1000 <= 4) {
                        ToastUtil.showToast(this, "马上播放下一个")
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun next(event: NXMusicService.NextEvent) {
        NXLog.info("执行更新" + event.type)
        if (event.type == 1) findViewById<View>(R.id.pre).performClick() else nextId.performClick()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUI(musi: NXMusicService.MUSIBean) {
        if (musi.isFinish) {
            finish()
            return
        }
        if (musi.isIsplay) {
            player_btn.isSelected = true
            myBinder!!.play()
        } else {
            player_btn.isSelected = false
            myBinder!!.pause()
        }

    }

    var myConn: MyConn? = null
    /**
     * A progress dialog is shown here; uid and token are sent only when logged in, and
     * GetDataResponseHandler receives isRefresh to handle the reply.
     */
    fun getData(isRefresh: Boolean) {
        showProgressDialog()
        var params = RequestParams()
        if (NXSharedPreferencesUntilTools.isLogin) {
            params.put("uid", NXSharedPreferencesUntilTools.uid)
            params.put("token", NXSharedPreferencesUntilTools.userToken)
        }
        params.put("id", ids)
        AsynHttpTools.httpPostMethodByParams("https://api.service.example/appWeb/project/queryJccThinktankAudioDetail",
                params, GetDataResponseHandler(this, isRefresh))
    }

    fun checkIsCollection() {
        // This needs bean to be set, because ttid comes from it; CheckIsCollectionHandler handles
        // the reply.
        var params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        params.put("ttid", bean!!.dates.ttid)
        AsynHttpTools.httpPostMethodByParams("https://api.service.example/appWeb/project/checkIsCollection", params, CheckIsCollectionHandler(this))
    }

    /**
     * Posts addThinkTank with type 1 and the given operationType; Audition posts to the same
     * endpoint with type 0.
     */
    fun lijidingyue(type: Int) {
        showProgressDialog()
        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        params.put("type", 1)
        params.put("operationType", type)
        params.put("ttid", bean!!.dates.ttid)
        AsynHttpTools.httpPostMethodByParams("https://api.service.example/appWeb/project/addThinkTank", params, object : TextHttpResponseHandler() {
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@NXLecturePlayActivity)
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info(responseString)
                val obj = JSONObject(responseString)
                // A status of 1001 or 1000 turns the button into a greyed success label; any other
                // status shows the server's message.
                if (obj.getString("status") == "1001" || obj.getString("status") == "1000") {
                    ToastUtil.showToast(this@NXLecturePlayActivity, "订阅成功")
                    lijidingyue.text = "订阅成功"
                    lijidingyue.setTextColor(Color.parseColor("#FFCCCCCC"))
                    lijidingyue.setBackgroundResource(R.drawable.nx_light_shape)
                } else ToastUtil.showToast(this@NXLecturePlayActivity, obj.getString("message"))
            }

            // onFinish runs after both success and failure, so the dialog is dismissed either way.
            override fun onFinish() {
                super.onFinish()
                dissProgressDialog()
            }
        })
    }

    override fun onDestroy() {
        // The object is unregistered before super.onDestroy, so no event reaches views that are
        // being torn down.
        EventBus.getDefault().unregister(this)
        unbindService(myConn)
        super.onDestroy()
    }

    /**
     * Toggles a like for ids. On status 1001, the count label is set from dates.likesNum;
     * statueLikes 0 deselects both rblike and headr_im, and any other value selects them.
     */
    fun addDelLikes(type: Int) {
        var params = RequestParams()
        params.put("type", type)
        params.put("id", ids)
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        AsynHttpTools.httpPostMethodByParams("https://api.service.example/appWeb/userLikes/addDelLikes", params, object : TextHttpResponseHandler() {
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@NXLecturePlayActivity)
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info("点赞结果" + responseString)
                val obj = JSONObject(responseString)
                if (obj.getString("status") == "1001") {
                    rblike.text = "赞" + obj.getJSONObject("dates").getInt("likesNum")
                    if (obj.getJSONObject("dates").getInt("statueLikes") == 0) {
                        rblike.isSelected = false
                        headr_im.isSelected = false
                    } else {
                        rblike.isSelected = true
                        headr_im.isSelected = true
                    }
                }
            }
        })

    }

    fun addComment() {
        // Blank or whitespace-only input is rejected, but the text sent below is untrimmed.
        if (et_comment.text.toString().trim().isEmpty()) {
            ToastUtil.showToast(this, "评论内容不能为空。")
            return
        }

        val params = RequestParams()
        params.put("type", 2)
        params.put("id", bean!!.dates.ttid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("text", et_comment.text.toString())
        AsynHttpTools.httpPostMethodByParams("https://api.service.example/appWeb/userComment/addComment", params, object : TextHttpResponseHandler() {
            override fun onStart() {
                super.onStart()
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@NXLecturePlayActivity)
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                val obj = JSONObject(responseString)
                if (obj.getString("status") == "1001") {
                    ToastUtil.showToast(this@NXLecturePlayActivity, "评论成功")

                    //重新获取数据
                    pinglunFrag!!.getData()
                } else
                    ToastUtil.showToast(this@NXLecturePlayActivity, obj.getString("message"))
                // The input is cleared on any successful HTTP reply, including replies where the
                // server rejected the comment.
                et_comment.setText("")

            }

            override fun onFinish() {
                super.onFinish()
            }
        })

    }

    companion object {
        /**
         * The request code that onActivityResult matches when a lecture has been picked.
         */
        var Code = 100
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Code && resultCode == Activity.RESULT_OK) {
            // Picking the lecture that is already playing only shows a toast and playback goes on.
            if (ids == data!!.getStringExtra("ids")) {
                ToastUtil.showToast(this, "与当前播放同一个音频")
                return
            }
            ids = data.getStringExtra("ids")
            // The current track is paused and isNextAuto is set, so the picked lecture starts
            // playing once its load event arrives.
            isNextAuto = true
            player_btn.isSelected = false
            myBinder!!.pause()
            getData(false)
        }
    }

    fun Audition(type: Int) {
        // This reports with type 0 to addThinkTank; failures are ignored and success only logs the
        // response.
        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        params.put("type", 0)
        params.put("operationType", type)
        params.put("ttid", bean!!.dates.ttid)
        AsynHttpTools.httpPostMethodByParams("https://api.service.example/appWeb/project/addThinkTank", params, object : TextHttpResponseHandler() {
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info("收听释放情况" + responseString)
            }
        })
    }

    /**
     * Stays null until onServiceConnected runs; updateUI and onActivityResult dereference it with
     * !!.
     */
    var myBinder: NXMusicService.NXBinder? = null
    inner class MyConn:ServiceConnection{
        override fun onServiceDisconnected(name: ComponentName?) {
            NXLog.info("开始前" + name)
        }

        /**
         * The binder is cast straight to NXMusicService.NXBinder, so the bound service must return
         * that type.
         */
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) { myBinder = service as NXMusicService.NXBinder
            NXLog.info("开始Hout" + name)
        }

    }
}
