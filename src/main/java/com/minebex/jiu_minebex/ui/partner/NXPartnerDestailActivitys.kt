/*
 * Shows a partner's profile page. onCreate reads the partner id from the intent, wires the toolbar
 * fade and the bottom comment bar, and starts separate POST requests for visitors, the first page
 * of comments and the partner's projects, plus the classification menu when no label list is
 * cached. Each response handler writes straight into views found by id, so the requests can finish
 * in any order. The `ids` field set in onCreate feeds every request and the share URL, so it must
 * be set before any of them run. Follow, comment, share and report start from click listeners and
 * either reload part of the page or flip the followStatue flag. A report passes through three
 * steps: reportDialog picks a reason, checkReport confirms it, and reportMethod posts it.
 */
package com.minebex.jiu_minebex.ui.partner

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.bean.NXMenuBean
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.support.NXAlphaScrollView
import com.minebex.jiu_minebex.ui.comment.NXCommentActivity
import com.minebex.jiu_minebex.ui.lian_circle.frags.PingLunFragment
import com.minebex.jiu_minebex.ui.look_project.NXCommentAdapter
import com.minebex.jiu_minebex.ui.look_project.NXCommentProject
import com.minebex.jiu_minebex.ui.look_project.NXLookProjectDestail
import com.minebex.jiu_minebex.ui.look_project.WhoCareBean
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity
import com.minebex.jiu_minebex.ui.support.NestedListView
import com.minebex.jiu_minebex.ui.wocare.NXWhoCarActivity
import com.minebex.jiu_minebex.utils.AndroidBug5497Workaround
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXSneaker
import com.minebex.jiu_minebex.utils.NXStatusBar
import com.minebex.jiu_minebex.utils.UmengUtil
import com.minebex.jiu_minebex.weiget.popmenu.DropPopMenu

import de.hdodenhof.circleimageview.CircleImageView

import org.apache.http.Header
import org.json.JSONObject
import org.simple.nx.lib.tools.SharedPreferencesUtils

class NXPartnerDestailActivitys : NXBaseActivity() {
    /**
     * Id of the partner shown, read from the "ids" extra in onCreate. It is sent as id, lookedId,
     * rid or uid depending on the endpoint, and is put into the share URL.
     */
    var ids = ""
    private var END_ALPHA = 255
    private var START_ALPHA = 0
    private var fadingHeight = 100
    /**
     * Adapter for the partner's projects. getPoject fills it, and tapping an item opens
     * NXLookProjectDestail.
     */
    var nxTagProjectAdapter: NXTaProjectAdapter? = null
    /**
     * Built with ids in onCreate before the first getComment call. getComment clears and refills
     * it, so it must exist before the first comment response arrives.
     */
    var nxcom: NXCommentAdapter? = null
    /**
     * Taken from the "isResult" extra, defaulting to false. When true, a successful follow or
     * unfollow calls setResult with the new status and rid so the caller can update itself.
     */
    var isResult = false
    /**
     * Lazy, so the URL is built from ids and the uid on first access, which happens when the share
     * sheet's buttons are wired after onCreate has set ids. A later change to ids would not change
     * the URL. One listener serves all four share-sheet buttons and switches on the view id.
     */
    val onClickListener by lazy {
        var url = "https://www.partner-app.example/project/partnercontent.html?partnerID=$ids&uid=${NXSharedPreferencesUntilTools.getUid()}"
        View.OnClickListener {
            when (it.id) {
                R.id.tv_share_weixin_friend -> {
                    // Sharing runs only when nxPartnerDestial and its dates are non-null;
                    // otherwise the tap does nothing. Nickname, profile id and head portrait come
                    // from that bean.
                    nxPartnerDestial?.dates?.let {
                        UmengUtil.showShare(this, it.userNickname, it.personalProfileId, url, it.headPortrait, SHARE_MEDIA.WEIXIN_CIRCLE)
                    }
                }
                R.id.tv_share_weixin -> {
                    nxPartnerDestial?.dates?.let {
                        UmengUtil.showShare(this, it.userNickname, it.personalProfileId, url, it.headPortrait, SHARE_MEDIA.WEIXIN)
                    }
                }
                // Dismisses only the sheet stored in shareDialog, which is the one the popup menu
                // handler assigned from setShareDialog.
                R.id.iv_close -> {
                    shareDialog?.dismiss()
                }
                // Copies the same URL that the share buttons send.
                R.id.tv_copoy_url -> {
                    UmengUtil.copyUrl(this, url)
                }
            }
        }
    }
    /**
     * Supplies the nickname, profile id and portrait for sharing. While it is null, the share
     * buttons have no effect.
     */
    var nxPartnerDestial: NXPartnerDestialBean? = null
    var shareDialog: BottomSheetDialog? = null

    var _calCount = 0

    override fun onBackPressed() {
        super.onBackPressed()

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Wires every view and listener before firing the initial requests, so the adapters that the
     * handlers write into are in place when responses arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nx_partner_destail)
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content))
        NXStatusBar.setStatusBarLightMode(this)

        ids = intent.getStringExtra("ids")
        NXLog.info("ids" + ids)
        // Missing extra means false, so by default no result is set on follow changes.
        isResult=intent.getBooleanExtra("isResult",false)
        findViewById<ImageView>(R.id.goback).setOnClickListener {
            finish()
        }


        // mutate() gives this background its own drawable state, so changing its alpha does not
        // alter other views that use the same drawable resource. Starting at 0 keeps the toolbar
        // transparent until the user scrolls.
        val bac = findViewById<RelativeLayout>(R.id.tobar).getBackground().mutate()
        bac.setAlpha(0)
        // On reaching the bottom, the comment list and the bottom input bar are shown. The
        // visibility check skips the calls when the list is already visible.
        findViewById<NXAlphaScrollView>(R.id.nxalphascv).NXSetOnScrollChangeListener(
                object : NXAlphaScrollView.NXOnScrollChangeListener {
                    override fun onScrollToEnd() {
                        NXLog.info("执行底部")
                        if (findViewById<LinearLayout>(R.id.linear_comment_nx).getVisibility() != View.VISIBLE) {
                            findViewById<LinearLayout>(R.id.linear_comment_nx).setVisibility(View.VISIBLE)
                            findViewById<LinearLayout>(R.id.bootom).setVisibility(View.VISIBLE)
                        }
                    }

                    override fun onScrollToStart() {
                    }

                    override fun onScrolling() {
                    }

                }
        )

        findViewById<NXAlphaScrollView>(R.id.nxalphascv).setOnScrollChangedListener(object : NXAlphaScrollView.OnScrollChangedListener {
            override fun onScrollChanged(who: NestedScrollView, l: Int, t: Int, oldl: Int, oldt: Int) {
                // The distance left to the bottom is content height minus viewport height minus
                // scrollY. For example, 2000 - 800 - 1150 = 50 px, which is at least 30, so a move
                // of more than 30 px in either direction hides the comment list. Within the last
                // 30 px the list keeps its state, so the reveal from onScrollToEnd is not undone.
                if (findViewById<NXAlphaScrollView>(R.id.nxalphascv).getChildAt(0).height - findViewById<NXAlphaScrollView>(R.id.nxalphascv).height - findViewById<NXAlphaScrollView>(R.id.nxalphascv).scrollY >= 30) {
                    if (oldt > t && (oldt - t) > 30) {
                        findViewById<LinearLayout>(R.id.linear_comment_nx).setVisibility(View.GONE)
                    } else if (oldt < t && t - oldt > 30) {
                        findViewById<LinearLayout>(R.id.linear_comment_nx).setVisibility(View.GONE)

                    }
                }
                // Past 20 px of scroll the toolbar becomes nearly opaque (alpha 230 of 255) and
                // the title appears. At 20 or less it goes back to transparent with the title
                // hidden, so this is a two-state switch rather than a gradual fade.
                if (t > 20) {
                    val bac = findViewById<RelativeLayout>(R.id.tobar).getBackground().mutate()
                    bac.setAlpha(230)
                    findViewById<TextView>(R.id.nxtitle).setVisibility(View.VISIBLE)

                } else {
                    val bac = findViewById<RelativeLayout>(R.id.tobar).getBackground().mutate()
                    bac.setAlpha(0)
                    findViewById<TextView>(R.id.nxtitle).setVisibility(View.GONE)

                }
            }
        })


        // Passes the current followStatue, which picks the delete or add endpoint. The field
        // itself is flipped only when the server answers with a success status.
        findViewById<LinearLayout>(R.id.linear_follow).setOnClickListener { follow(followStatue) }
        findViewById<TextView>(R.id.tv_send).setOnClickListener { addComment() }
        // The same type value 1 is also sent by the comment, follow and report requests in this
        // activity.
        findViewById<LinearLayout>(R.id.linear_who_care).setOnClickListener {
            startActivity(Intent(this, NXWhoCarActivity::class.java).putExtra("ids", ids).putExtra("type", 1))
        }

        // Started for result with PingLunFragment.requestCode. onActivityResult reloads the
        // comment preview when that screen returns RESULT_OK.
        findViewById<TextView>(R.id.allcomment).setOnClickListener {
            startActivityForResult(Intent(this, NXCommentActivity::class.java).putExtra("ID", ids).putExtra("type", 1), PingLunFragment.requestCode)
        }
        nxTagProjectAdapter = NXTaProjectAdapter()
        findViewById<NestedListView>(R.id.ta_nlv_project).setAdapter(nxTagProjectAdapter)
        findViewById<NestedListView>(R.id.ta_nlv_project).setOnItemClickListener(object :
                AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The items are the NXPartnerProjectBean.DatesBean entries that getPoject appended
                // to this adapter, so the cast matches the adapter's content.
                val items: NXPartnerProjectBean.DatesBean? = parent.getItemAtPosition(position) as NXPartnerProjectBean.DatesBean
                // Project details open only for logged-in users; otherwise a toast asks the user
                // to log in first.
                if (NXSharedPreferencesUntilTools.isLogin()) {
                    startActivity(Intent(this@NXPartnerDestailActivitys, NXLookProjectDestail::class.java).putExtra("ids", items!!.id))

                } else {
                    Toast.makeText(this@NXPartnerDestailActivitys, "你还没登录，去登陆吧！", Toast.LENGTH_SHORT).show()

                }
            }
        })

        findViewById<NestedListView>(R.id.ta_nlv_lianchuang).setAdapter(NXTaLianChuangAdapter())


        nxcom = NXCommentAdapter(ids)
        findViewById<NestedListView>(R.id.nlv_pinglun).setAdapter(nxcom)
        // The overflow icon opens a drop menu. Index 0 builds and shows the share sheet and index
        // 1 the report sheet. Each sheet is kept in its field so later handlers can dismiss it.
        findViewById<ImageView>(R.id.iv_moren_btn).setOnClickListener {
            CommonUtil.onClickPopIcon(it, this@NXPartnerDestailActivitys, DropPopMenu.OnItemClickListener { adapterView, view, i, l, menuItem ->
                if (i == 0) {
                    shareDialog = setShareDialog()
                } else if (i == 1) {
                    reportDialog = reportDialog()
                }
            })
        }
        // The classification menu is fetched only while no label bean is cached. A successful
        // getMenu fills that cache, so later openings of this screen skip the request.
        if (NXSharedPreferencesUntilTools.getLabelBean() == null) {

            getMenu()
        }


        // These three loads run at the same time, and each handler updates its own views.
        whoCareMe()
        getComment()
        getPoject()

    }


    /**
     * Builds a new sheet on every call and shows it before returning. The caller stores it in
     * shareDialog so the close button can dismiss it.
     */
    fun setShareDialog(): BottomSheetDialog {
        var shareDialog = BottomSheetDialog(this, R.style.BottomSheetDialogStyle)
        var contentView =
                LayoutInflater.from(this).inflate(R.layout.nx_share_dialog, null)
        var tv_share_weixin = contentView.findViewById<TextView>(R.id.tv_share_weixin)
        var tv_share_weixin_friend = contentView.findViewById<TextView>(R.id.tv_share_weixin_friend)
        var tv_copoy_url = contentView.findViewById<TextView>(R.id.tv_copoy_url)
        var iv_close = contentView.findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener(onClickListener)
        tv_share_weixin.setOnClickListener(onClickListener)
        tv_share_weixin_friend.setOnClickListener(onClickListener)
        tv_copoy_url.setOnClickListener(onClickListener)

        shareDialog.setContentView(contentView)
        shareDialog.show()
        return shareDialog
    }

    /**
     * Collects the avatar views that whoCareMe fills, in list order, so they can be offset by
     * right margin afterwards.
     */
    var headerviews = ArrayList<CircleImageView>()

    /**
     * Stores the raw body in SharedPreferences under NXPerfectingPersonalActivity.menu and the
     * parsed dates through setLabelBean. The failure handler is empty, so the cache stays unset
     * and the next onCreate requests the menu again.
     */
    private fun getMenu() {
        AsynHttpTools.httpPostMethod("https://api.partner-app.example/jwlcWeb/userInfo/queryUserClassificationAll", object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, body: String?) {
                NXLog.info(body)
                SharedPreferencesUtils.init(this@NXPartnerDestailActivitys).put(NXPerfectingPersonalActivity.menu, body)
                val value = GsonUtil.jsonToBean(body, NXMenuBean::class.java)
                NXSharedPreferencesUntilTools.setLabelBean(value.dates)
            }

            override fun onFinish() {
                super.onFinish()
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {

            }
        })

    }

    fun addComment() {
        // Blank input is rejected after trimming: "   " has a trimmed length of 0 and only shows a
        // toast. The text actually sent is the untrimmed original.
        if (findViewById<EditText>(R.id.et_comment).text.trim().length == 0) {
            ToastUtil.showToast(this, "评论内容不能为空")
            return
        }
        // Dismissed in onFinish, which runs after either success or failure, so the dialog does
        // not outlive the request.
        val progressDialog = NXDialogUtil.progressDialog(this)
        val params = RequestParams()
        params.put("type", 1)
        params.put("id", ids)
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        params.put("uid", NXSharedPreferencesUntilTools.getUid())
        params.put("text", findViewById<EditText>(R.id.et_comment).text.toString())
        AsynHttpTools.httpPostMethodByParams("https://api.partner-app.example/jwlcWeb/userComment/addComment", params, object : TextHttpResponseHandler() {
            override fun onStart() {
                super.onStart()
            }

            // Reloads the first comment page so the new comment and the updated count appear, then
            // hides the keyboard and clears the input.
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                getComment()
                ToastUtil.showToast(this@NXPartnerDestailActivitys, "评论成功")
                CommonUtil.hintKeyBoard(this@NXPartnerDestailActivitys)
                findViewById<EditText>(R.id.et_comment).setText("")


            }

            override fun onFinish() {
                super.onFinish()
                if (progressDialog != null && progressDialog!!.isShowing()) {
                    progressDialog!!.dismiss()
                }

            }

            // The input is not cleared on failure, so the user can retry with the same text.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@NXPartnerDestailActivitys)
            }
        })
    }

    /**
     * Requests only page 1 with 5 items, so the inline list is a preview; the full list is opened
     * through the allcomment link.
     */
    fun getComment() {
        var params = RequestParams()
        params.put("type", 1)
        params.put("id", ids)
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        params.put("curIndex", 1)
        params.put("pageSize", 5)
        params.put("uid", NXSharedPreferencesUntilTools.getUid())


        AsynHttpTools.httpPostMethodByParams("https://api.partner-app.example/jwlcWeb/userComment/queryComment", params, object : TextHttpResponseHandler() {
            override fun onStart() {
                super.onStart()
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info("评论" + responseString)

                val json = JSONObject(responseString)
                // Only status "1001" is treated as data; any other status shows the server's
                // message and leaves the list as it was.
                if (json.getString("status") == "1001") {
                    val value = GsonUtil.jsonToBean(responseString, NXCommentProject::class.java)

                    findViewById<TextView>(R.id.comment_num).setText("(" + value.dates.num.toString() + "条)")

                    // Clearing before appending makes each reload replace the list instead of
                    // adding to it.
                    nxcom!!.clear()
                    nxcom!!.append(value.dates.list)
                    nxcom!!.notifyDataSetChanged()

                    // The "all comments" link appears only from 6 comments up. With num 5 the
                    // preview already holds every comment; with num 6 one comment is not shown.
                    if (value.dates.num < 6) {
                        findViewById<TextView>(R.id.allcomment).setVisibility(View.GONE)
                    } else {
                        findViewById<TextView>(R.id.allcomment).setVisibility(View.VISIBLE)

                    }

                    // The item listener is set again on every successful load, and each call
                    // replaces the previous one.
                    findViewById<NestedListView>(R.id.nlv_pinglun).setOnItemClickListener(object :
                            AdapterView.OnItemClickListener {
                        override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                            val items: NXCommentProject.DatesBean.ListBean? = parent.getItemAtPosition(position) as NXCommentProject.DatesBean.ListBean
                            NXLog.info("items.uid" + items!!.commentUid)
                            // Opens another instance of this same activity with the commenter's
                            // uid as ids, so the commenter's profile is shown. onActivityResult
                            // does not test request code 100.
                            startActivityForResult(Intent(this@NXPartnerDestailActivitys, NXPartnerDestailActivitys::class.java).putExtra("ids", items!!.commentUid), 100)
                        }
                    })
                } else {
                    ToastUtil.showToast(this@NXPartnerDestailActivitys, json.getString("message"))
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@NXPartnerDestailActivitys)
            }

            override fun onFinish() {
                super.onFinish()
            }
        })

    }

    /**
     * Loads up to 5 visitors with lookedId set to ids. It shows the visitor count and up to five
     * overlapping avatars.
     */
    fun whoCareMe() {
        var params = RequestParams()
        params.put("type", 1)
        params.put("lookedId", ids)
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        params.put("curIndex", 1)
        params.put("pageSize", 5)


        AsynHttpTools.httpPostMethodByParams("https://api.partner-app.example/jwlcWeb/userLook/selectUserLookList", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                if (isFinishing || isDestroyed) { // 处理了在activity 销毁时不执行 返回事件
                    return
                }
                NXLog.info("关注" + responseString)
                val json = JSONObject(responseString)
                // Status "1004" is checked on the raw JSON and again on the parsed bean. Either
                // check sets the count to "0 人" and leaves the avatars hidden.
                if (json.getString("status") == "1004") {
                    findViewById<TextView>(R.id.renshu).setText("0 人")
                    return
                }

                val value = GsonUtil.jsonToBean(responseString, WhoCareBean::class.java)
                if (value.status == "1004") {
                    findViewById<TextView>(R.id.renshu).setText("0 人")
                    return
                }
                findViewById<TextView>(R.id.renshu).setText(value.dates.num.toString() + "人")

                // Placeholder and error both use the default head image, so a missing or broken
                // portrait still shows an avatar.
                val requestOptions = RequestOptions()
                requestOptions.placeholder(R.mipmap.icon_head_default)
                requestOptions.error(R.mipmap.icon_head_default)
                // Indexes 0 to 4 map to one_iv through five_iv. The when has no branch for higher
                // indexes, so any further entries get no view.
                for ((index, items) in value.dates.list.withIndex()) {

                    when (index) {
                        0 -> {
                            Glide.with(this@NXPartnerDestailActivitys).asDrawable().apply(requestOptions).load(items.headPortrait).into(findViewById<CircleImageView>(R.id.one_iv))
                            headerviews.add(findViewById<CircleImageView>(R.id.one_iv))
                        }
                        1 -> {
                            headerviews.add(findViewById<CircleImageView>(R.id.two_iv))
                            Glide.with(this@NXPartnerDestailActivitys).asDrawable().apply(requestOptions).load(items.headPortrait).into(findViewById<CircleImageView>(R.id.two_iv))

                        }
                        2 -> {
                            headerviews.add(findViewById<CircleImageView>(R.id.stree_iv))
                            Glide.with(this@NXPartnerDestailActivitys).asDrawable().apply(requestOptions).load(items.headPortrait).into(findViewById<CircleImageView>(R.id.stree_iv))
                        }
                        3 -> {
                            headerviews.add(findViewById<CircleImageView>(R.id.four_iv))
                            Glide.with(this@NXPartnerDestailActivitys).asDrawable().apply(requestOptions).load(items.headPortrait).into(findViewById<CircleImageView>(R.id.four_iv))
                        }
                        4 -> {
                            headerviews.add(findViewById<CircleImageView>(R.id.five_iv))
                            Glide.with(this@NXPartnerDestailActivitys).asDrawable().apply(requestOptions).load(items.headPortrait).into(findViewById<CircleImageView>(R.id.five_iv))
                        }
                    }

                }
                // The first avatar gets the largest right margin and each later one 52 px less.
                // With 3 avatars, maxLeft = 2 * 52 = 104, so the margins are 104, 52 and 0.
                if (headerviews.size >= 1) {
                    //头像依次错开 52，叠放显示
                    var moveDis = 52
                    var maxLeft = (headerviews.size - 1) * moveDis

                    for ((index, items) in headerviews.withIndex()) {
                        // This cast requires each avatar's parent to be a FrameLayout.
                        var param = items.getLayoutParams() as FrameLayout.LayoutParams
                        param.rightMargin = maxLeft - (index * moveDis)
                        items.setLayoutParams(param)
                        items.visibility = View.VISIBLE
                    }
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {

            }
        })
    }

    /**
     * 关注/取消关注
     */
    var followStatue = false
    /**
     * The parameter picks the endpoint, while the callback reads and flips the field. The UI
     * update assumes the server did the opposite of the state before the call.
     */
    fun follow(followStatue: Boolean) {
        var params = RequestParams()
        params.put("rid", ids)
        params.put("type", "1")
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        AsynHttpTools.httpPostMethodByParams(if (followStatue) "https://api.partner-app.example/jwlcWeb/userInfo/deleteUserFollow" else "https://api.partner-app.example/jwlcWeb/userInfo/addUserFollow", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                if (isFinishing || isDestroyed) // 处理了在activity 销毁时不执行 返回事件
                {
                    return
                }
                NXLog.info(responseString)
                val json = JSONObject(responseString)
                // Either "1005" or "1001" counts as success. The follower count is changed locally
                // by parsing tv_followNum as an integer, for example "12" becomes "11" on unfollow
                // or "13" on follow, so that text must hold a plain number.
                if (json.getString("status") == "1005" || json.getString("status") == "1001") {
                    if (this@NXPartnerDestailActivitys.followStatue) {
                        findViewById<TextView>(R.id.tv_follow).setText("关注")
                        findViewById<TextView>(R.id.tv_followNum).setText((findViewById<TextView>(R.id.tv_followNum).text.toString().toInt() - 1).toString())
                        findViewById<ImageView>(R.id.iv_follow).setImageResource(R.mipmap.nx_heart_border)
                        ToastUtil.showToast(this@NXPartnerDestailActivitys, "取消关注成功")
                        if (isResult){
                            NXLog.info("执行操作")
                            // -1 is RESULT_OK. The server's statue and rid from dates go back to
                            // the caller, which receives them when this activity finishes.
                            setResult(-1,Intent().putExtra("statue",json.getJSONObject("dates").getInt("statue")).putExtra("uid",json.getJSONObject("dates").getString("rid")))
                        }
                    } else {

                        findViewById<TextView>(R.id.tv_follow).setText("已关注")
                        findViewById<TextView>(R.id.tv_followNum).setText((findViewById<TextView>(R.id.tv_followNum).text.toString().toInt() + 1).toString())
                        findViewById<ImageView>(R.id.iv_follow).setImageResource(R.mipmap.nx_heart_white)
                        ToastUtil.showToast(this@NXPartnerDestailActivitys, "关注成功")
                        if (isResult){
                            NXLog.info("执行操作")
                            setResult(-1,Intent().putExtra("statue",json.getJSONObject("dates").getInt("statue")).putExtra("uid",json.getJSONObject("dates").getString("rid")))
                        }
                    }
                    // Flipped only after a success status, so a rejected request leaves both the
                    // flag and the labels unchanged and shows a warning instead.
                    this@NXPartnerDestailActivitys.followStatue = !this@NXPartnerDestailActivitys.followStatue

                } else {
                    NXSneaker.showWarning(this@NXPartnerDestailActivitys, "提醒", json.getString("message"))
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@NXPartnerDestailActivitys)
            }

        })
    }


    /**
     * Holds the report sheet so reportMethod can dismiss it after a successful report.
     */
    var reportDialog: BottomSheetDialog? = null
    /**
     * reason is a local captured by the click listeners, so each newly built sheet starts with no
     * reason selected.
     */
    fun reportDialog(): BottomSheetDialog {
        val reportDialog = BottomSheetDialog(this, R.style.BottomSheetDialogStyle)
        var reportDialogView = LayoutInflater.from(this).inflate(R.layout.nx_report_dialog, null)
        var reason = ""
        reportDialogView.findViewById<ImageView>(R.id.shutdown).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                reportDialog.dismiss()
            }

        })
        // Unchecking all three buttons before checking the tapped one keeps exactly one selected
        // and keeps reason in step with the checked button.
        var onClickListener = View.OnClickListener {
            NXLog.info("举报执行")
            reportDialogView.findViewById<RadioButton>(R.id.rb_advertising_spam).isChecked = false
            reportDialogView.findViewById<RadioButton>(R.id.rb_plagiarism).isChecked = false
            reportDialogView.findViewById<RadioButton>(R.id.rb_other).isChecked = false
            when (it.id) {
                R.id.rb_advertising_spam -> {
                    reason = "广告或垃圾信息"
                    reportDialogView.findViewById<RadioButton>(R.id.rb_advertising_spam).isChecked = true
                }
                R.id.rb_plagiarism -> {
                    reason = "抄袭"
                    reportDialogView.findViewById<RadioButton>(R.id.rb_plagiarism).isChecked = true
                }
                R.id.rb_other -> {
                    reason = "其他"
                    reportDialogView.findViewById<RadioButton>(R.id.rb_other).isChecked = true
                }
            }

        }
        reportDialogView.findViewById<RadioButton>(R.id.rb_advertising_spam).setOnClickListener(onClickListener)
        reportDialogView.findViewById<RadioButton>(R.id.rb_plagiarism).setOnClickListener(onClickListener)
        reportDialogView.findViewById<RadioButton>(R.id.rb_other).setOnClickListener(onClickListener)
        // Submitting requires a reason. The text field is required only when the reason is "其他";
        // for the other two reasons it may be empty.
        reportDialogView.findViewById<TextView>(R.id.tv_submit_report).setOnClickListener {
            if (reason.length <= 0) {
                Toast.makeText(this@NXPartnerDestailActivitys, "请选择举报类型", Toast.LENGTH_SHORT).show()

                return@setOnClickListener
            }
            if (reportDialogView.findViewById<EditText>(R.id.et_reason).text.toString().length <= 0 && reason.contains("其他")) {
                Toast.makeText(this@NXPartnerDestailActivitys, "举报理由不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Confirmation happens in checkReport, and the sheet stays open until reportMethod
            // gets a success status.
            checkReport(reason, reportDialogView.findViewById<EditText>(R.id.et_reason).text.toString())
        }
        reportDialog.setContentView(reportDialogView)
        reportDialog.show()
        return reportDialog

    }

    /**
     * Shows a custom confirm dialog. Sure dismisses it and posts the report; cancel only dismisses
     * it, leaving the report sheet open so the choice can be changed.
     */
    fun checkReport(reason: String, text: String) {
        val builder = AlertDialog.Builder(this@NXPartnerDestailActivitys, R.style.custom_dialog2)
        var inflate = LayoutInflater.from(this).inflate(R.layout.nx_report_check, null)
        builder.setView(inflate)
        var show = builder.create()
        inflate.findViewById<Button>(R.id.sure_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                show.dismiss()
                reportMethod(reason, text)
            }

        })
        inflate.findViewById<Button>(R.id.cancel_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                show.dismiss()
            }

        })
        show.show()
    }

    /**
     * Posts the report for ids with type 1. On status "1001" the stored sheet is dismissed if it
     * is showing; any other status shows the server's message and keeps the sheet open.
     */
    fun reportMethod(reason: String, text: String) {
        var params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.getUid())
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        params.put("id", ids)
        params.put("reason", reason)
        params.put("text", text)
        params.put("type", 1)
        AsynHttpTools.httpPostMethodByParams("https://api.partner-app.example/jwlcWeb/send/feedback/userLeaveMessage", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info("举报：" + responseString)
                var json = JSONObject(responseString)
                if (json.getString("status") == "1001") {
                    if (reportDialog != null && reportDialog!!.isShowing) {
                        reportDialog!!.dismiss()
                    }
                    ToastUtil.showToast(this@NXPartnerDestailActivitys, "举报成功")
                } else {
                    Toast.makeText(this@NXPartnerDestailActivitys, json.getString("message"), Toast.LENGTH_SHORT).show()

                }

            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@NXPartnerDestailActivitys)
                NXLog.info(responseString)
                throwable!!.printStackTrace()
            }
        })
    }

    /**
     * Here ids is sent as uid, so projects are looked up by the partner's user id. The project
     * section is hidden for an empty list, shown otherwise, and the adapter's contents are
     * replaced.
     */
    fun getPoject() {
        var params = RequestParams()
        params.put("uid", ids)
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        AsynHttpTools.httpPostMethodByParams("https://api.partner-app.example/jwlcWeb/project/queryProjectListByUid", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info("发布的项目" + responseString)
                val nxPartnerProject = GsonUtil.jsonToBean(responseString, NXPartnerProjectBean::class.java)
                // Other statuses and the empty failure handler leave the section and the adapter
                // as they were.
                if (nxPartnerProject.status == "1001") {
                    if (nxPartnerProject.dates.size == 0) {
                        findViewById<LinearLayout>(R.id.linear_project).setVisibility(View.GONE)
                    } else {
                        findViewById<LinearLayout>(R.id.linear_project).setVisibility(View.VISIBLE)

                    }
                    var projectLis = nxPartnerProject.dates
                    nxTagProjectAdapter!!.clear()
                    nxTagProjectAdapter!!.append(projectLis)
                    nxTagProjectAdapter!!.notifyDataSetChanged()

                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {

            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }
 /**
  * Every result is passed to UMShareAPI so the share SDK can finish its own callbacks. Comments
  * are reloaded only for the comment screen's request code with RESULT_OK.
  */
 override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (requestCode== PingLunFragment.requestCode&&resultCode==Activity.RESULT_OK){
            getComment()
        }

    }
}
