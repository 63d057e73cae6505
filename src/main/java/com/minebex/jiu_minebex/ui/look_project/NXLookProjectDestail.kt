/*
 * Shows one project's detail screen for the id passed in the "ids" extra. onCreate fires three
 * independent POST requests: the detail through NXProjectDestailDataHandler, the recent visitors,
 * and the first comment page through GetCommentHandler. Their responses arrive in no fixed order
 * and fill separate parts of the layout. User actions such as like, follow, comment, share and
 * report each send their own request and then update the views in place. Several of these views
 * carry state between calls: the like icon's Int tag and the like count text hold the like state,
 * and the field followStatus holds the follow state, so the handlers read and rewrite them instead
 * of reloading.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import com.daimajia.slider.library.Tricks.ViewPagerEx
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.umeng.socialize.UMShareAPI
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.event.NXChangeLike
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.support.NXAlphaScrollView
import com.minebex.jiu_minebex.ui.lian_circle.frags.PingLunFragment
import com.minebex.jiu_minebex.ui.partner.NXPartnerDestailActivitys
import com.minebex.jiu_minebex.ui.support.NestedListView
import com.minebex.jiu_minebex.utils.AndroidBug5497Workaround
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import de.hdodenhof.circleimageview.CircleImageView

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * 查看项目详情
 */
class NXLookProjectDestail : NXBaseActivity(), BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    /**
     * Project id read from the intent in onCreate; every request on this screen sends it, as "id",
     * "lookedId" or "rid".
     */
    var ids = ""
    var infoBean : NXProjectDestailBean? = null
    /**
     * Visitor avatar views collected by whoCareMe in list order, so the margin loop can stack them
     * right to left.
     */
    var headerviews = ArrayList<CircleImageView>()
    var shareDialog : BottomSheetDialog? = null
    /**
     * Stays null until initSlider builds the banner, which is why onResume and onPause check it
     * first.
     */
    var sliderLayout : SliderLayout? = null
    // 分享弹窗中各按钮的点击处理
    val onClickListener : View.OnClickListener by lazy(NXLookProjectDestailShareClickListenerFactory(this))
    /**
     * Read by follow's success handler to pick the UI branch, and flipped after each accepted
     * response.
     */
    var followStatus = false //关注和取消关注
    var nxcom : NXCommentAdapter? = null //评论adapter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the share SDK so it can finish its share callbacks, before this
        // screen checks for its own request code.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data)
        // A comment screen that returns RESULT_OK under PingLunFragment.requestCode triggers a
        // reload of the first comment page.
        if(requestCode == PingLunFragment.requestCode && resultCode == Activity.RESULT_OK){
            getComment()
        }
    }

    override fun onResume() {
        super.onResume()
        // Auto-cycling runs only while the activity is in the foreground. It is stopped in onPause
        // before super is called.
        if (sliderLayout != null)
            sliderLayout?.startAutoCycle()
    }
    override fun onPause() {
        if (sliderLayout != null)
            sliderLayout?.stopAutoCycle()
        super.onPause()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nx_look_project_destail)
        val status_height = findViewById<View>(R.id.status_height)
        val params = status_height.layoutParams
        // Changes the existing params object in place, so the spacer view takes the status bar
        // height when the first layout pass runs.
        params.height = getStatusBarHeight()
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content))
        // The !! throws if the caller left out the "ids" extra, so this screen has to be started
        // with one.
        ids = intent.getStringExtra("ids")!!
        findViewById<ImageButton>(R.id.goback).setOnClickListener { finish() }
        // These three requests are independent and asynchronous. Each response updates only its
        // own views.
        getData()
        whoCareMe()
        getComment()
        findViewById<ImageView>(R.id.iv_moren_btn).setOnClickListener(NXLookProjectDestailPopIconClickListener(this))
        nxcom = NXCommentAdapter(ids)
        findViewById<NestedListView>(R.id.nlv_pinglun).adapter = nxcom

        // Tapping a comment opens that commenter's profile, using request code 100 and the
        // isResult flag set to false.
        findViewById<NestedListView>(R.id.nlv_pinglun).setOnItemClickListener { parent, view, position, id ->
            val list = parent.getItemAtPosition(position) as NXCommentProject.DatesBean.ListBean
            startActivityForResult(Intent(this,NXPartnerDestailActivitys::class.java).putExtra("isResult",false).putExtra("ids",list.commentUid),100)
        }
        // 滑动监听
        findViewById<NXAlphaScrollView>(R.id.nxalsciv).NXSetOnScrollChangeListener(object : NXAlphaScrollView.NXOnScrollChangeListener {
            override fun onScrolling() {
                // The visibility checks skip assignments that would change nothing.
                if(findViewById<LinearLayout>(R.id.linear_comment_nx).visibility != View.GONE)
                    findViewById<LinearLayout>(R.id.linear_comment_nx).visibility = View.GONE
            }

            override fun onScrollToStart() {
                if(findViewById<LinearLayout>(R.id.linear_comment_nx).visibility != View.GONE)
                    findViewById<LinearLayout>(R.id.linear_comment_nx).visibility = View.GONE

            }

            override fun onScrollToEnd() {
                NXLog.info("执行底部")
                if(findViewById<LinearLayout>(R.id.linear_comment_nx).visibility != View.VISIBLE)
                    findViewById<LinearLayout>(R.id.linear_comment_nx).visibility = View.VISIBLE
            }
        })
    }

    /**
     * 点赞请求接口
     */
    fun dianzan(){
        val params = RequestParams()
        // The cast requires the tag to already hold an Int, 0 for not liked and anything else for
        // liked. A null or non-Int tag throws here.
        val likeTag = findViewById<AppCompatImageView>(R.id.iv_dianzanxiangmu).tag as Int
        // The request asks for the opposite of the current state: tag 0 sends type 1, and any
        // other value sends type 0.
        if(likeTag == 0)
            params.put("type",1)
        else
            params.put("type",0)
        params.put("id",ids)
        params.put("uid",NXSharedPreferencesUntilTools.uid)
        params.put("token",NXSharedPreferencesUntilTools.userToken)

        AsynHttpTools.httpPostMethodByParams("https://api.sample-app.example/appWeb/userLikes/addDelLikes",params,object :TextHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                val resultObject = JSONObject(responseString)
                // Any status other than "1001" shows the server message and leaves the tag and the
                // count unchanged.
                if(resultObject.getString("status") != "1001"){
                    ToastUtil.showToast(this@NXLookProjectDestail, resultObject.getString("message"))
                    return
                }
                // The tag is read again when the response arrives, and the toggle is based on that
                // value instead of on what was sent.
                val resultTage = findViewById<AppCompatImageView>(R.id.iv_dianzanxiangmu).tag as Int
                if(resultTage == 0){
                    findViewById<AppCompatImageView>(R.id.iv_dianzanxiangmu).tag = 1
                    NXLog.info("选中")
                    findViewById<AppCompatImageView>(R.id.iv_dianzanxiangmu).isSelected = true
                    // The count is parsed from the TextView text, so text that is not a number
                    // throws NumberFormatException. Example: "7" becomes "8".
                    findViewById<TextView>(R.id.like).text = (findViewById<TextView>(R.id.like).text.toString().toInt() + 1).toString()
                    // Sets isSelected again from the new tag, which gives the same result as the
                    // line before it (tag 1 means selected).
                    findViewById<AppCompatImageView>(R.id.iv_dianzanxiangmu).isSelected = findViewById<AppCompatImageView>(R.id.iv_dianzanxiangmu).tag as Int == 1
                }else{
                    NXLog.info("未选中")
                    findViewById<AppCompatImageView>(R.id.iv_dianzanxiangmu).tag = 0
                    findViewById<AppCompatImageView>(R.id.iv_dianzanxiangmu).isSelected = false
                    // Example: "8" becomes "7". Nothing here stops the count from going below
                    // zero.
                    findViewById<TextView>(R.id.like).text = (findViewById<TextView>(R.id.like).text.toString().toInt() - 1).toString()
                    findViewById<AppCompatImageView>(R.id.iv_dianzanxiangmu).isSelected = findViewById<AppCompatImageView>(R.id.iv_dianzanxiangmu).tag as Int == 1
                }

            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                NXLog.info(responseString)
                // The !! assumes the library always passes a throwable on failure.
                throwable!!.printStackTrace()
            }

        })
    }

    /**
     * 获取用户评论
     */
    fun getComment(){

        val params = RequestParams()
        params.put("type",0)
        params.put("id",ids)
        params.put("token",NXSharedPreferencesUntilTools.userToken)
        // Asks for page 1 with 5 items. GetCommentHandler receives this activity so it can fill
        // the list that nxcom backs.
        params.put("curIndex",1)
        params.put("pageSize",5)
        params.put("uid",NXSharedPreferencesUntilTools.uid)

        AsynHttpTools.httpPostMethodByParams("https://api.sample-app.example/appWeb/userComment/queryComment",params,GetCommentHandler(this))

    }
    /**
     * 获取谁看了我
     */
    fun whoCareMe(){
        val params = RequestParams()
        params.put("type",0)
        params.put("lookedId",ids)
        params.put("token",NXSharedPreferencesUntilTools.userToken)
        params.put("curIndex",1)
        params.put("pageSize",5)

        AsynHttpTools.httpPostMethodByParams("https://api.sample-app.example/appWeb/userLook/selectUserLookList",params,object :TextHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                // Skips all view work when the response arrives after the activity is finishing or
                // already destroyed.
                if (! isDestroyed && !isFinishing ){
                    val jasonObject = JSONObject(responseString)
                    // Status "1004" shows a visitor count of zero and loads no avatars.
                    if(jasonObject.getString("status") == "1004"){
                        findViewById<TextView>(R.id.renshu).text = 0.toString() + " 人"
                    }else if(jasonObject.getString("status") == "1001"){
                        val bean = GsonUtil.jsonToBean<WhoCareBean>(responseString,WhoCareBean::class.java)
                        // The number shown comes from dates.num, which is independent of how many
                        // avatars the list holds.
                        findViewById<TextView>(R.id.renshu).text = (bean.dates.num).toString() + "人"
                        val options = RequestOptions()
                        options.placeholder(R.mipmap.icon_head_default)
                        options.error(R.mipmap.icon_head_default)
                        // Only the first five visitors map to the five fixed CircleImageViews. Any
                        // further list entries match no branch and are ignored.
                        for((i,value) in bean.dates.list.withIndex()){
                            when (i){
                                0 ->{
                                    // asBitmap loads into the circular view using the default head
                                    // icon as both placeholder and error image.
                                    Glide.with(this@NXLookProjectDestail).asBitmap().apply(options).load(value.headPortrait).into(findViewById<CircleImageView>(R.id.one_iv))
                                    headerviews.add(findViewById<CircleImageView>(R.id.one_iv))

                                }
                                1 ->{
                                    Glide.with(this@NXLookProjectDestail).asBitmap().apply(options).load(value.headPortrait).into(findViewById<CircleImageView>(R.id.two_iv))
                                    headerviews.add(findViewById<CircleImageView>(R.id.two_iv))

                                }
                                2 ->{
                                    Glide.with(this@NXLookProjectDestail).asBitmap().apply(options).load(value.headPortrait).into(findViewById<CircleImageView>(R.id.stree_iv))
                                    headerviews.add(findViewById<CircleImageView>(R.id.stree_iv))

                                }
                                3 ->{
                                    Glide.with(this@NXLookProjectDestail).asBitmap().apply(options).load(value.headPortrait).into(findViewById<CircleImageView>(R.id.four_iv))
                                    headerviews.add(findViewById<CircleImageView>(R.id.four_iv))

                                }
                                4 ->{
                                    Glide.with(this@NXLookProjectDestail).asBitmap().apply(options).load(value.headPortrait).into(findViewById<CircleImageView>(R.id.five_iv))
                                    headerviews.add(findViewById<CircleImageView>(R.id.five_iv))

                                }
                            }
                        }
                        val headerCount = headerviews.size
                        if(headerCount >= 1){
                            // Each avatar is offset 52 px further left than the next one. Example:
                            // with 3 avatars, right is 104 and the margins come out as 104, 52 and
                            // 0, so the last visitor sits at the right edge.
                            val right = (headerviews.size - 1) * 52
                            for((i,view) in headerviews.withIndex()){
                                val viewParams = view.layoutParams as FrameLayout.LayoutParams
                                viewParams.rightMargin = right - i * 52
                                // Assigning the params back makes the view request a new layout
                                // with the changed margin.
                                view.layoutParams = viewParams

                                // The avatars become visible only here, after their margins are
                                // set.
                                view.visibility = View.VISIBLE

                            }
                        }
                    }else{
                        // Any other status shows the server's message.
                        ToastUtil.showToast(this@NXLookProjectDestail,jasonObject.getString("message"))
                    }
                }

            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                NXLog.info("谁看我"+ responseString)
            }

        })
    }

    /**
     * 执行具体的关注/取消关注
     */
    fun follow(followStatus : Boolean){
        val params = RequestParams()
        params.put("rid",ids)
        // The type is sent as the string "0" here, while other requests on this screen put an Int.
        params.put("type","0")
        params.put("token",NXSharedPreferencesUntilTools.userToken)

        // The endpoint is chosen by the parameter: true sends delete-follow and false sends
        // add-follow. The UI branch below reads the field this.followStatus instead.
        AsynHttpTools.httpPostMethodByParams(if (followStatus) "https://api.sample-app.example/appWeb/userInfo/deleteUserFollow" else "https://api.sample-app.example/appWeb/userInfo/addUserFollow", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                val resultObject = JSONObject(responseString)
                // Both "1005" and "1001" count as accepted. On any other status the field, the
                // text and the icons stay as they were.
                if (resultObject.getString("status") == "1005" || resultObject.getString("status") == "1001") {
                    ToastUtil.showToast(this@NXLookProjectDestail, resultObject.getString("message"))
                    if (this@NXLookProjectDestail.followStatus) {
                        findViewById<TextView>(R.id.tv_follow).text = "关注"
                        findViewById<ImageView>(R.id.iv_follow).setImageResource(R.mipmap.nx_heart_border)
                        // Unfollowing also lowers the like count by one. The like icon stays
                        // selected only while the count is still above 1, so a count of 2 becoming
                        // 1 clears it.
                        findViewById<TextView>(R.id.like).text = (findViewById<TextView>(R.id.like).text.toString().toInt() - 1).toString()
                        findViewById<AppCompatImageView>(R.id.iv_dianzanxiangmu).isSelected = findViewById<TextView>(R.id.like).text.toString().toInt() > 1

                        // Broadcasts the new follow state on the default EventBus so other screens
                        // can update, then flips the field below.
                        EventBus.getDefault().post(NXChangeLike(false))
                        ToastUtil.showToast(this@NXLookProjectDestail, "取消关注成功")
                    } else {
                        findViewById<TextView>(R.id.tv_follow).text = "已关注"
                        // Following raises the like count by one. Example: 1 becomes 2, which
                        // selects the like icon through the > 1 test below.
                        findViewById<TextView>(R.id.like).text = (findViewById<TextView>(R.id.like).text.toString().toInt() + 1).toString()

                        findViewById<ImageView>(R.id.iv_follow).setImageResource(R.mipmap.nx_heart_white)
                        findViewById<AppCompatImageView>(R.id.iv_dianzanxiangmu).isSelected = findViewById<TextView>(R.id.like).text.toString().toInt() > 1

                        EventBus.getDefault().post(NXChangeLike(true))
                        ToastUtil.showToast(this@NXLookProjectDestail, "关注成功")
                    }
                    // Flipped only after an accepted response, so a failed request leaves the next
                    // call's UI branch unchanged.
                    this@NXLookProjectDestail.followStatus = !this@NXLookProjectDestail.followStatus
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@NXLookProjectDestail)
            }

        })
    }
    /**
     * 获取数据
     */
    fun getData(){
        // Shows the base activity's progress dialog. Dismissing it is left to
        // NXProjectDestailDataHandler. addComment also calls this method again after a successful
        // post.
        showProgressDialog()
        val param = RequestParams()
        param.put("id",ids)
        param.put("uid",NXSharedPreferencesUntilTools.uid)
        param.put("token",NXSharedPreferencesUntilTools.userToken)
        AsynHttpTools.httpPostMethodByParams("https://api.sample-app.example/appWeb/project/queryProjectDetail",param,NXProjectDestailDataHandler(this))
    }
    /**
     * Builds a new full-size SliderLayout holding one DefaultSliderView per image URL, and assigns
     * it to sliderLayout so the lifecycle methods can pause it.
     */
    fun initSlider(imags : List<String>){

        val params=RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        sliderLayout=SliderLayout(this)
        sliderLayout?.layoutParams = params
        sliderLayout?.requestLayout()
        for(value in imags){

            NXLog.info(value)
            val textSliderView = DefaultSliderView(this)
            textSliderView
                    .image(value)
                    .empty(R.mipmap.nx_project_long_default)
                    .error(R.mipmap.nx_project_long_default)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this@NXLookProjectDestail)

            sliderLayout?.addSlider(textSliderView)
        }
        sliderLayout?.setPresetTransformer(SliderLayout.Transformer.Accordion)
        sliderLayout?.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom)
        // Starts cycling with a 4000 ms first delay and a 4000 ms interval. The true flag resumes
        // cycling after the user swipes.
        sliderLayout?.startAutoCycle(4000,4000,true)
        sliderLayout?.addOnPageChangeListener(this)

        // Adding at index 0 puts the slider first among banner_rot's children, so every other
        // child draws above it.
        findViewById<RelativeLayout>(R.id.banner_rot).addView(sliderLayout,0)

    }
    /**
     * These page and click callbacks are required by the implemented interfaces and do nothing.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onSliderClick(slider: BaseSliderView?) {
    }

    /**
     * 初始化shareDialog
     */
    fun setShareDialog() : BottomSheetDialog{
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialogStyle)
        val shareView = LayoutInflater.from(this).inflate(R.layout.nx_share_dialog,null)
        val wechatTv = shareView.findViewById<TextView>(R.id.tv_share_weixin)
        val weixinCircleTv = shareView.findViewById<TextView>(R.id.tv_share_weixin_friend)
        val tv_copoy_url = shareView.findViewById<TextView>(R.id.tv_copoy_url)
        shareView.findViewById<ImageView>(R.id.iv_close).setOnClickListener(onClickListener)
        wechatTv.setOnClickListener(onClickListener)
        weixinCircleTv.setOnClickListener(onClickListener)
        tv_copoy_url.setOnClickListener(onClickListener)
        dialog.setContentView(shareView)
        dialog.show()
        return dialog
    }

    /**
     * 二次确认举报
     */
    fun checkReport(reason : String,text : String){
        val checkDialog = AlertDialog.Builder(this, R.style.custom_dialog2)
        val checkView = LayoutInflater.from(this).inflate(R.layout.nx_report_check,null)
        checkDialog.setView(checkView)
        val checkDialogReal = checkDialog.create()
        // Confirming dismisses the dialog before the report request is sent, so a second tap
        // cannot send it again.
        checkView.findViewById<Button>(R.id.sure_btn).setOnClickListener {
            checkDialogReal.dismiss()
            reportMethod(reason,text)
        }
        // Cancel gets the dialog through a Ref holder so that CheckReportClickListener can dismiss
        // it.
        checkView.findViewById<Button>(R.id.cancel_btn).setOnClickListener(CheckReportClickListener(Ref.ObjectRef<AlertDialog>().also { it.element = checkDialogReal }))
        checkDialogReal.show()
    }

    /**
     * Sends the chosen reason and the free text as report type 0. A failed request leaves the
     * report sheet open.
     */
    fun reportMethod(reason : String,text : String){
        val params = RequestParams()

        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token",NXSharedPreferencesUntilTools.userToken)
        params.put("id",ids)
        params.put("reason",reason)
        params.put("text",text)
        params.put("type",0)

        AsynHttpTools.httpPostMethodByParams("https://api.sample-app.example/appWeb/send/feedback/userLeaveMessage",params,object : TextHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info("举报：" + responseString)
                val resultOBJ = JSONObject(responseString)

                if(resultOBJ.getString("status") == "1001"){
                    // On success this closes whatever sheet the reportDialog field holds, if any
                    // is showing. It stays open if the field was never assigned.
                    if(reportDialog != null){
                        if(reportDialog!!.isShowing){
                            reportDialog!!.dismiss()
                        }
                    }
                    ToastUtil.showToast(this@NXLookProjectDestail,"举报成功")
                }else{
                    Toast.makeText(this@NXLookProjectDestail,resultOBJ.getString("message"),Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@NXLookProjectDestail)
                NXLog.info(responseString)
                throwable!!.printStackTrace()
            }

        })
    }

    var reportDialog : BottomSheetDialog? = null  //举报dialog
    /**
     * Builds and shows a report sheet whose option rows write into a shared holder. Submitting
     * checks that holder and then asks for confirmation through checkReport.
     */
    fun reportDialog(): BottomSheetDialog {
        val dialog = BottomSheetDialog(this, R.style.BottomSheetDialogStyle)
        val reportView = LayoutInflater.from(this).inflate(R.layout.nx_report_dialog, null)

        // Holds the selected reason. It starts empty, which is the "nothing chosen" state tested
        // on submit.
        val reason = Ref.ObjectRef<String>().also { it.element = "" }

        reportView.findViewById<ImageView>(R.id.shutdown).setOnClickListener(NXLookProjectDestailReportDialogDismissListener(dialog))

        // 选中的举报类型作为举报原因
        val onReadioClickListener = NXLookProjectDestailReportReasonClickListener(Ref.ObjectRef<View>().also { it.element = reportView }, reason)
        reportView.findViewById<View>(R.id.ll_advertising_spam).setOnClickListener(onReadioClickListener)
        reportView.findViewById<View>(R.id.ll_plagiarism).setOnClickListener(onReadioClickListener)
        reportView.findViewById<View>(R.id.ll_other).setOnClickListener(onReadioClickListener)
        reportView.findViewById<TextView>(R.id.tv_submit_report).setOnClickListener {
            // Example: submitting before picking a row shows the choose-a-type toast and sends
            // nothing.
            if(reason.element.length <= 0){
                Toast.makeText(this@NXLookProjectDestail,"请选择举报类型",Toast.LENGTH_SHORT).show()
            }else{
                // Free text is required only when the reason contains "其他". Any other reason may
                // be sent with empty text.
                if(reportView.findViewById<EditText>(R.id.et_reason).text.toString().length <= 0 && reason.element.contains("其他")){
                    Toast.makeText(this@NXLookProjectDestail,"举报理由不能为空",Toast.LENGTH_SHORT).show()
                }else{
                    var reasonStr = reason.element
                    var textStr = reportView.findViewById<EditText>(R.id.et_reason).text.toString()
                    // Values are copied at tap time and handed to the confirmation dialog, which
                    // sends them only after the user confirms.
                    checkReport(reasonStr,textStr)
                }
            }
        }
        dialog.setContentView(reportView)
        dialog.show()
        return dialog
    }
    /**
     * 添加评论
     */
    fun addComment(){
        // Whitespace-only input is rejected by the trimmed check, but the untrimmed text is what
        // gets sent below.
        if(findViewById<EditText>(R.id.et_comment).text.trim().length == 0){
            ToastUtil.showToast(this@NXLookProjectDestail,"评论内容不能为空。")
            return
        }
        // This local progress dialog is separate from the base activity's dialog and is closed in
        // onFinish.
        val dialog = NXDialogUtil.progressDialog(this)
        val params = RequestParams()
        params.put("type",0)
        params.put("id",ids)
        params.put("token",NXSharedPreferencesUntilTools.userToken)
        params.put("uid",NXSharedPreferencesUntilTools.uid)
        params.put("text",findViewById<EditText>(R.id.et_comment).text.toString())

        AsynHttpTools.httpPostMethodByParams("https://api.sample-app.example/appWeb/userComment/addComment",params,object : TextHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                val resultObject = JSONObject(responseString)
                if(resultObject.getString("status") != "1001"){
                    ToastUtil.showToast(this@NXLookProjectDestail, resultObject.getString("message"))
                    return
                }
                // After a successful post this reloads the first comment page, clears the input,
                // and reloads the detail so its counts catch up.
                getComment()
                findViewById<EditText>(R.id.et_comment).setText("")
                getData()
                CommonUtil.hintKeyBoard(this@NXLookProjectDestail)
                ToastUtil.showToast(this@NXLookProjectDestail,"评论成功")
            }

            override fun onStart() {
                super.onStart()
            }

            override fun onFinish() {
                super.onFinish()
                // onFinish runs after both success and failure, so the progress dialog closes on
                // either path.
                if(dialog != null && dialog.isShowing)
                    dialog.dismiss()
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@NXLookProjectDestail)
            }

        })

    }

}
