/*
 * Shows the details of one project belonging to the signed-in user. onCreate reads the project id
 * from the launching intent and calls getData, which posts that id with the stored uid and token.
 * If the response parses with usable data, it fills the screen: audit status text, an image slider
 * built by initSlider, phase and funding labels, targeting and industry tag flows, and either an
 * HTML profile or a plain text fallback. Phase, funding, targeting and industry names come from a
 * label menu cached in shared preferences, matched by id. A progress dialog stays up from the
 * request until onFinish.
 */
package com.minebex.jiu_minebex.ui.me

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import com.daimajia.slider.library.Tricks.ViewPagerEx
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.bean.NXMenuBean
import com.minebex.jiu_minebex.event.NXSeeMoreParnter
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.LightTagAdapter
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity
import com.minebex.jiu_minebex.ui.me.project.MeProjectDestail
import com.minebex.jiu_minebex.ui.partner.NXPartnerDestailActivitys
import com.minebex.jiu_minebex.ui.partner.TagAdapter
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import de.hdodenhof.circleimageview.CircleImageView
import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.simple.nx.lib.flow_tag.FlowTagLayout
import org.simple.nx.lib.tools.SharedPreferencesUtils

/**
 * Implements the slider click and page change interfaces so initSlider can register the activity
 * itself on every slide and on the slider; the four callbacks at the end have empty bodies.
 */
class MeProjectDestailActivity : NXBaseActivity(), BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    /**
     * Project id from the "ids" extra, sent as the "id" request parameter; it must be assigned
     * before getData runs.
     */
    var ids=""
    /**
     * Holds the "status" extra; the status text on screen is set from the response's auditStatus
     * instead.
     */
    var auditStatus=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_me_project_destail)
        val status=findViewById<View>(R.id.status_height)
        // Sizes the spacer view to the status bar height so the content below starts under the
        // system bar.
        status.layoutParams.height=getStatusBarHeight()
        // Both extras are read before getData is called, because the request needs ids.
        ids=intent.extras.getString("ids")
        auditStatus=intent.extras.getString("status")
        // The request is asynchronous: onCreate returns before any data arrives, and the views are
        // filled later in the response handler.
        getData()
         findViewById<ImageButton>(R.id.goback).setOnClickListener({
             finish()
         })
    }
    /**
     * Builds a new SliderLayout with one DefaultSliderView per url, in list order; each call adds
     * another slider to slide_root, and getData calls it at most once per response.
     */
    fun initSlider(imags: List<String>){

        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val slider=SliderLayout(this)
        slider.layoutParams=params
        slider.requestLayout()
        for (i in 0 until imags.size){
            NXLog.info(imags[i])
            val sliderView= DefaultSliderView(this)
            // Each slide loads its url, uses nx_project_long_default as its empty image and is
            // scaled to fit.
            sliderView.image(imags[i])
                    .empty(R.mipmap.nx_project_long_default)
                    .empty(R.mipmap.nx_project_long_default).scaleType=BaseSliderView.ScaleType.Fit
            sliderView.setOnSliderClickListener (this)
            slider.addSlider(sliderView)
        }
        slider.setPresetTransformer(SliderLayout.Transformer.Default)
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom)
        // Sets the auto cycling interval to 4000 ms.
        slider.setDuration(4000)
        slider.addOnPageChangeListener(this)
        // Inserting at index 0 puts the slider first among slide_root's children, so it is drawn
        // beneath any views declared in the layout.
        findViewById<RelativeLayout>(R.id.slide_root).addView(slider,0)
    }
    fun getData(){
        // The dialog is dismissed in onFinish, which follows both onSuccess and onFailure.
        showProgressDialog()
        val params=RequestParams()
        params.put("id",ids)
        // Identity and session token come from the stored login, not from the intent.
        params.put("uid",NXSharedPreferencesUntilTools.uid)
        params.put("token",NXSharedPreferencesUntilTools.userToken)
        AsynHttpTools.httpPostMethodByParams("https://api.projects.example/appWeb/userproject/queryuserprojectdetail",params,object : TextHttpResponseHandler(){
            override fun onFailure(p0: Int, p1: Array<out Header>?, p2: String?, p3: Throwable?) {
                // On a transport failure, reporting is handed to HttpStatus.errorHttp and no view
                // is changed.
                HttpStatus.errorHttp(this@MeProjectDestailActivity)
            }

            @SuppressLint("SetJavaScriptEnabled")
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                val result=GsonUtil.jsonToBean(responseString,MeProjectDestail::class.java)
                // A status of "1000" leaves the screen untouched; any other status goes on to fill
                // the views when dates is present.
                if(result.status=="1000"){
                }else{
                    val dates=result.dates
                    if(dates!=null){
                        // Values 0, 2, 3 and 4 each set their own fixed message; 1 or any other
                        // value leaves the status view as laid out.
                        when(dates?.auditStatus){
                            0->{
                                val view=findViewById<TextView>(R.id.status)
                                view.setText("该项目审核中")
                            }
                            1->{

                            }
                            2->{
                                val view=findViewById<TextView>(R.id.status)
                                view.setText("审核失败，修改后在提交")
                            }
                            3->{
                                val view=findViewById<TextView>(R.id.status)
                                view.setText("项目已经下架")
                            }
                            4->{
                                val view=findViewById<TextView>(R.id.status)
                                view.setText("该项目被举报")
                            }
                        }
                        val options=RequestOptions()
                        options.placeholder(R.mipmap.icon_head_default)
                        // The avatar and name shown are the signed-in user's stored ones, with a
                        // default head image as placeholder.
                        Glide.with(this@MeProjectDestailActivity).load(NXSharedPreferencesUntilTools.headerUrl).apply(options).into(findViewById<CircleImageView>(R.id.header))
                        var view=findViewById<TextView>(R.id.name)
                        view.setText(NXSharedPreferencesUntilTools.nickName)
                        // Image urls are comma separated; a trailing comma is dropped before splitting
                        if(dates.projectImage.endsWith(",")){
                            // For example, "a.jpg," gives the single list [a.jpg], and
                            // "a.jpg,b.jpg," splits to [a.jpg, b.jpg].
                            if(!dates.projectImage.substring(0,dates.projectImage.length-1).contains(",")){
                                val imags=arrayListOf(dates.projectImage.substring(0,dates.projectImage.length-1))
                                NXLog.info("图片路径"+imags)
                                initSlider(imags)
                            }else{
                                initSlider(dates.projectImage.substring(0,dates.projectImage.length-1).split(","))
                            }
                        }else if(dates.projectImage.trim().length!=0){
                            initSlider(dates.projectImage.split(","))
                        }
                        findViewById<TextView>(R.id.project_name).setText(dates.projectName)
                        // Reloads the label menu from the JSON cached under
                        // NXPerfectingPersonalActivity.menu; the !! on the lookups below throws if
                        // the parsed menu or one of its lists is null.
                        NXSharedPreferencesUntilTools.labelBean=GsonUtil.jsonToBean(SharedPreferencesUtils.init(this@MeProjectDestailActivity).get(NXPerfectingPersonalActivity.menu,"").toString(),NXMenuBean::class.java).dates
                        // Phase ids are compared as strings against dates.projectPhase; if none
                        // match, phcha keeps its layout text.
                        NXSharedPreferencesUntilTools.labelBean?.project_phase!!.forEachIndexed {i: Int, project_phase: NXMenuBean.DatesBean.ProjectPhaseBean ->
                            if(project_phase.id.toString()==dates.projectPhase){
                                findViewById<TextView>(R.id.phcha).setText(project_phase.name)
                            }
                        }
                        // Same lookup for the total funds label; the last matching entry wins.
                        NXSharedPreferencesUntilTools.labelBean?.project_totalfunds!!.forEachIndexed( {i: Int, project_totalfunds: NXMenuBean.DatesBean.ProjectTotalfundsBean ->
                            if(project_totalfunds.id.toString()==dates.projectAmount){
                                findViewById<TextView>(R.id.monery).setText(project_totalfunds.name)
                            }
                        })
                        // Builds the partner count message around recruitmentNum.
                        findViewById<TextView>(R.id.nedd).setText("寻找"+dates.recruitmentNum+"位合伙人")
                        if(dates.projectTargeting.isNotEmpty()){
                            // The targeting tag flow is filled and shown only when
                            // projectTargeting is non-empty.
                            val adapter: TagAdapter<String> =
                                    TagAdapter(this@MeProjectDestailActivity)
                            findViewById<FlowTagLayout>(R.id.tags).adapter = adapter
                            val datas = ArrayList<String>()
                            // Map the project's targeting ids to their label names
                            NXSharedPreferencesUntilTools.labelBean?.personal_targeting!!.forEachIndexed( {i: Int, personal_targeting: NXMenuBean.DatesBean.PersonalTargetingBean ->
                                dates.projectTargeting.split(",").forEachIndexed( {i: Int, s: String ->
                                    if(s==personal_targeting.id.toString()){
                                        datas.add(personal_targeting.name.replace("合伙人",""))
                                    }
                                })
                            })
                            (findViewById<FlowTagLayout>(R.id.tags).adapter as TagAdapter<String>).clearAndAddAll(datas)
                            findViewById<FlowTagLayout>(R.id.tags).visibility=View.VISIBLE

                        }
                        findViewById<LinearLayout>(R.id.user_layout).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Opens the partner detail screen for the signed-in user's own uid
                                // with isResult false.
                                startActivity(Intent(this@MeProjectDestailActivity,NXPartnerDestailActivitys::class.java)
                                        .putExtra("isResult", false).putExtra("ids",NXSharedPreferencesUntilTools.uid))

                            }
                        })
                        findViewById<LinearLayout>(R.id.linear_see_more_parter).setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                // Posts NXSeeMoreParnter on the default EventBus and closes this
                                // screen; the event's subscribers handle the rest.
                                EventBus.getDefault().post(NXSeeMoreParnter())
                                finish()
                            }
                        })
                        // Province and city are joined with a single space.
                        findViewById<TextView>(R.id.address).setText(dates.province+" "+dates.city)
                        // An HTML profile goes to the WebView; otherwise projectProfileId is shown
                        // as plain text.
                        if(dates.projectProfileText!=null&& dates.projectProfileText.isNotEmpty()){
                            // JavaScript stays off; zoom is allowed without the built-in controls,
                            // and wide viewport with overview mode scales the page to the screen
                            // width.
                            findViewById<WebView>(R.id.webview_info).settings.javaScriptEnabled=false
                            findViewById<WebView>(R.id.webview_info).settings.setSupportZoom(true)

                            findViewById<WebView>(R.id.webview_info).settings.builtInZoomControls=false

                            findViewById<WebView>(R.id.webview_info).settings.useWideViewPort=true

                            findViewById<WebView>(R.id.webview_info).settings.layoutAlgorithm=WebSettings.LayoutAlgorithm.NARROW_COLUMNS
                            findViewById<WebView>(R.id.webview_info).settings.loadWithOverviewMode=true
                            // With a null base URL, relative links in the profile HTML have no
                            // base to resolve against.
                            findViewById<WebView>(R.id.webview_info).loadDataWithBaseURL(null,dates.projectProfileText,"text/html","UTF-8",null)
                            findViewById<WebView>(R.id.webview_info).visibility=View.VISIBLE
                        }else{
                            findViewById<TextView>(R.id.projectProfileId_s).setText(dates.projectProfileId)
                            findViewById<TextView>(R.id.projectProfileId_s).visibility=View.VISIBLE
                        }

                        val errorOptions=RequestOptions()
                        errorOptions.error(R.mipmap.icon_head_default)
                        // Industry tags use a separate adapter on the flowtag layout.
                        val adapter= LightTagAdapter<String>(this@MeProjectDestailActivity)
                        findViewById<FlowTagLayout>(R.id.flowtag).adapter = adapter
                        val datas = java.util.ArrayList<String>()
                        // Collect the names of the industry sub labels the project is tagged with
                        NXSharedPreferencesUntilTools.labelBean?.industry_label!!.forEachIndexed { i: Int, bean:NXMenuBean.DatesBean.IndustryLabelBean ->
                            bean.sub.forEachIndexed { i: Int, subBean: NXMenuBean.DatesBean.IndustryLabelBean.SubBean ->
                                dates.industryLabelId.split(",").forEachIndexed {i: Int, s: String ->
                                    if(subBean.id.toString()==s){
                                        datas.add(subBean.name);
                                    }
                                }
                            }
                        }
                        adapter.clearAndAddAll(datas)
                        // Visibility depends only on industryLabelId being non-empty, so the flow
                        // is shown even when no ids matched a name.
                        if(dates.industryLabelId.isNotEmpty()){
                            findViewById<FlowTagLayout>(R.id.flowtag).visibility=View.VISIBLE
                        }

                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                dissProgressDialog()
            }

            // Only the superclass start handling runs; the dialog is already shown by getData
            // before the request.
            override fun onStart() {
                super.onStart()


            }

        })
    }

    /**
     * Page change callbacks required by ViewPagerEx.OnPageChangeListener; the slider reports page
     * events here.
     */
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    /**
     * Slide taps arrive here from every slide initSlider registers.
     */
    override fun onSliderClick(slider: BaseSliderView?) {
    }
}
