/*
 * Fills the project detail screen from one HTTP response. onSuccess reads the JSON "status" field
 * and picks one of three outcomes. "1000" shows the no-data panel with the server message, and
 * "1010" shows the message as a toast. Any other status is mapped by Gson into
 * NXProjectDestailBean, stored on destail.infoBean, and its first entry is bound to the views.
 * Every click listener gets the screen and one shared holder for the bean. onFinish closes the
 * progress dialog after both success and failure.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.LightTagAdapter
import com.minebex.jiu_minebex.ui.partner.TagAdapter
import com.minebex.jiu_minebex.utils.NXLog

import de.hdodenhof.circleimageview.CircleImageView

import org.apache.http.Header
import org.json.JSONObject
import org.simple.nx.lib.flow_tag.FlowTagLayout
import kotlin.jvm.internal.Ref

/**
 * Every view is looked up with destail.findViewById, so the screen's layout must already be set
 * when the response arrives.
 */
class NXProjectDestailDataHandler(private val destail: NXLookProjectDestail) : TextHttpResponseHandler() {
    /**
     * Adds nothing to the library's start handling; the progress dialog is not opened here.
     */
    override fun onStart() {
        super.onStart()
    }

    /**
     * A failed request shows the user nothing, and no views change; only the dialog dismissal in
     * onFinish runs.
     */
    override fun onFailure(statusCode: Int,
                           headers: Array<Header>?,
                           responseString: String?,
                           throwable: Throwable?) {

    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
        NXLog.info(responseString)
        // Throws JSONException when the body is null or not JSON, or when getString finds no
        // "status" key, so none of the branches below run.
        val jsonObject = JSONObject(responseString)
        if (jsonObject.getString("status") == "1000") {//没有数据或者没有更多数据
            val noData = destail.findViewById<LinearLayout>(R.id.noData)
            noData.visibility = View.VISIBLE
            val data_title = destail.findViewById<TextView>(R.id.no_data_title)
            data_title.text = jsonObject.getString("message")
        } else if (jsonObject.getString("status") == "1010") {
            ToastUtil.showToast(destail, jsonObject.getString("message"))
        } else {
            // The same raw string is parsed a second time, this time into the typed bean, and only
            // for statuses other than 1000 and 1010.
            val destailBean = GsonUtil.jsonToBean(responseString, NXProjectDestailBean::class.java)
            destail.infoBean = destailBean
            val noData = destail.findViewById<LinearLayout>(R.id.noData)
            noData.visibility = View.GONE
            //详情信息
            val bean = destailBean.dates[0]
            // The line above takes index 0 of dates, so only the first project in the response is
            // shown.
            if (bean != null) {
                // A trailing comma is cut off before splitting, so "a.jpg,b.jpg," gives ["a.jpg",
                // "b.jpg"] and "a.jpg," gives the one-item list ["a.jpg"].
                if (bean.projectImage_s != null && bean.projectImage_s.endsWith(",")) {
                    if (!bean.projectImage_s.substring(0, bean.projectImage_s.length - 1).contains(",")) {
                        val strings = ArrayList<String>()
                        strings.add(bean.projectImage_s.substring(0, bean.projectImage_s.length - 1))
                        NXLog.info("图片路径$strings")
                        destail.initSlider(strings)
                    } else {
                        destail.initSlider(bean.projectImage_s.substring(0, bean.projectImage_s.length - 1).split(","))
                    }
                } else {
                    // Without a trailing comma the list is split directly, so "a.jpg" gives
                    // ["a.jpg"]; a null or blank value leaves the slider untouched.
                    if (bean.projectImage_s != null && bean.projectImage_s.trim().isNotEmpty()) {
                        destail.initSlider(bean.projectImage_s.split(","))
                    }
                }
                val name_t = destail.findViewById<TextView>(R.id.project_name)
                name_t.text = bean.projectName_s
                //项目分期
                if (bean.projectPhase_s != null && bean.projectPhase_s.isNotEmpty()) {
                    val project_phase_s = destail.findViewById<TextView>(R.id.phcha)
                    project_phase_s.text = bean.projectPhase_s
                } else {
                    // An empty phase hides the field instead of showing a blank label; the amount
                    // below is handled the same way.
                    val project_phase_s = destail.findViewById<TextView>(R.id.phcha)
                    project_phase_s.visibility = View.GONE
                }
                //项目金额
                if (bean.projectAmount_s != null && bean.projectAmount_s.isNotEmpty()) {
                    val rmb = destail.findViewById<TextView>(R.id.monery)
                    rmb.text = bean.projectAmount_s
                } else {
                    val rmb = destail.findViewById<TextView>(R.id.monery)
                    rmb.visibility = View.GONE
                }
                //点击头像跳转到个人信息
                val uid_s = Ref.ObjectRef<String>().also { it.element = bean.uid_s }
                // The uid and the bean are wrapped in Ref.ObjectRef holders, and this one bean
                // holder instance is handed to every listener set below.
                val finalDestailBean = Ref.ObjectRef<NXProjectDestailBean>().also { it.element = destailBean }
                destail.findViewById<View>(R.id.linear_user_info).setOnClickListener(PartnerClickListener(uid_s, destail, finalDestailBean))
                //浏览 关注 收藏
                // 浏览数
                val project_see_t = destail.findViewById<TextView>(R.id.see)
                project_see_t.text = bean.pageviews.toString()
                // 评论数
                val pinglunshu = destail.findViewById<TextView>(R.id.msg)
                pinglunshu.text = bean.commentVolume.toString()
                // 点赞数
                val zanshu = destail.findViewById<TextView>(R.id.like)
                zanshu.text = bean.followNum.toString()
                val iv_dianzanxiangmu = destail.findViewById<AppCompatImageView>(R.id.iv_dianzanxiangmu)
                // The like icon is only selected when followNum is above 1, so a count of 1 leaves
                // it unselected and 2 selects it.
                iv_dianzanxiangmu.isSelected = bean.followNum > 1
                // A followStatue of 4 counts as not followed; every other value shows the followed
                // text and icon and sets destail.followStatus to true.
                if (bean.followStatue == 4) {
                    // 没有关注
                    destail.findViewById<TextView>(R.id.tv_follow).text = "关注"
                    destail.findViewById<ImageView>(R.id.iv_follow).setImageResource(R.mipmap.nx_heart_border)
                    destail.followStatus = false
                } else {
                    destail.findViewById<TextView>(R.id.tv_follow).text = "已关注"
                    destail.followStatus = true
                    destail.findViewById<ImageView>(R.id.iv_follow).setImageResource(R.mipmap.nx_heart_white)
                }
                val finalBean = finalDestailBean
                destail.findViewById<View>(R.id.linear_follow).setOnClickListener(FollowClickListener(destail, finalBean))
                // The raw followStatue is kept as the like icon's tag for code that reads the tag
                // later.
                iv_dianzanxiangmu.tag = bean.followStatue
                destail.findViewById<TextView>(R.id.tv_send).setOnClickListener(AddCommentClickListener(destail, finalDestailBean))
                // The listener is chosen once, when the data is bound: isPerfect 0 opens the
                // profile-completion path, and any other value opens chat.
                val b = bean.isPerfect == 0
                if (b) {
                    destail.findViewById<TextView>(R.id.lijigotong).setOnClickListener(PerfectProfileClickListener(destail, finalDestailBean))
                } else {
                    destail.findViewById<TextView>(R.id.lijigotong).setOnClickListener(ChatClickListener(destail, finalDestailBean))
                }
                val need_t = destail.findViewById<TextView>(R.id.nedd)
                // The recruit count is placed inside the sentence, so "3" becomes "寻找3位合伙人".
                need_t.text = "寻找" + bean.recruitmentNum_s + "位合伙人"
                //合伙人条件
                val tags = bean.projectTargeting_s
                if (!tags.isNullOrEmpty()) {
                    val flow = destail.findViewById<FlowTagLayout>(R.id.tags)
                    flow.setAdapter(TagAdapter<Any>(destail))
                    val tagList = ArrayList<String>()
                    var index = 0
                    // Each comma-separated condition loses the word "合伙人", so "技术合伙人,运营合伙人"
                    // becomes the tags ["技术", "运营"].
                    for (s in tags.split(",")) {
                        //进行一些分离头，重新加入到数据里面
                        tagList.add(s.replace("合伙人", ""))
                        index++
                    }
                    (flow.getAdapter() as TagAdapter<String>).clearAndAddAll(tagList)
                    destail.findViewById<View>(R.id.tags).visibility = View.VISIBLE

                }
                val address = destail.findViewById<TextView>(R.id.address)
                // Province and city are joined with one space between them.
                address.text = bean.province_s + " " + bean.city_s
                //项目详情
                if (bean.projectProfileText_s != null && bean.projectProfileText_s.isNotEmpty()) {
                    // The HTML profile is shown with JavaScript off, text zoom at 250% and a wide
                    // viewport in overview mode. It is loaded with a null base URL, so relative
                    // links have no base to resolve against.
                    val webView = destail.findViewById<WebView>(R.id.webview_info)
                    val settings = webView.settings
                    settings.javaScriptEnabled = false
                    webView.settings.setSupportZoom(true)
                    webView.settings.builtInZoomControls = false
                    webView.settings.textZoom = 250
                    webView.settings.useWideViewPort = true
                    webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
                    webView.settings.loadWithOverviewMode = true
                    //WebView加载web资源
                    webView.loadDataWithBaseURL(null, bean.projectProfileText_s, "text/html", "UTF-8", null)
                    webView.visibility = View.VISIBLE
                } else {
                    // With no HTML profile, projectProfileId_s is shown as plain text in a
                    // TextView instead.
                    val webView = destail.findViewById<TextView>(R.id.projectProfileId_s)
                    webView.text = bean.projectProfileId_s
                    webView.visibility = (View.VISIBLE)
                }
                //设置默认头像
                val requestOptions = RequestOptions()
                // If the avatar fails to load, the default head icon is shown in its place.
                requestOptions.error(R.mipmap.icon_head_default)
                // Glide is tied to the screen, so the load follows that screen's lifecycle.
                Glide.with(destail).asBitmap().apply(requestOptions).load(bean.headPortrait).into(destail.findViewById<CircleImageView>(R.id.header))
                val nickname = bean.userNickName
                val name_s = destail.findViewById<TextView>(R.id.name)
                name_s.text = nickname
                //个人相关所关注
                val user_mine_flow = destail.findViewById<FlowTagLayout>(R.id.flowtag)
                val mAdapter = LightTagAdapter<String>(destail)
                user_mine_flow.adapter = mAdapter
                val tags_mine = bean.industryLabelId_s
                // Industry labels are split on commas into the light tag adapter.
                mAdapter.clearAndAddAll(tags_mine.split(","))
                // The label row is only made visible when the label string is not empty.
                if (bean.industryLabelId_s.isNotEmpty()) {
                    val flow = destail.findViewById<FlowTagLayout>(R.id.flowtag)
                    flow.visibility = View.VISIBLE
                }
                destail.findViewById<View>(R.id.linear_who_care).setOnClickListener(WhoCareClickListener(destail, finalBean))
            }
        }
    }

    override fun onFinish() {
        super.onFinish()
        // Runs after success and after failure alike, so the dialog is closed whatever the
        // outcome.
        destail.dissProgressDialog()
    }
}
