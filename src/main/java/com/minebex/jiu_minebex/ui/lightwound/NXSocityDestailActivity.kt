/*
 * Shows the detail screen for one listing whose id arrives in the "ID" extra. onCreate wires the
 * back button and a vertical recommendation list, then getData posts id, uid and token and fills
 * the views from the parsed NXSocityDestailResult. Tapping a recommended item opens another copy
 * of this same activity for that item. Login prompts are given callbacks that call getData again,
 * so the page and its click listeners are rebuilt from a fresh response after the user logs in.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.CoordinateConverter
import com.amap.api.location.DPoint
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.makeramen.roundedimageview.RoundedImageView
import com.hyphenate.easeui.utils.ToastUtil
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXSocityDestailResult
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXSocietyAdapter2
import com.minebex.jiu_minebex.ui.me.mine.card.MembershipCardActivity
import com.minebex.jiu_minebex.ui.msg.HxEaseuiHelper
import com.minebex.jiu_minebex.ui.msg.NXChatActivity
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.weiget.NXLoginPopu

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat

import org.apache.http.Header

class NXSocityDestailActivity : NXBaseActivity() {
    /**
     * Created in onCreate before getData runs; the response handler uses it with !!, so that order
     * must be kept.
     */
    var nxSocietyAdapter2: NXSocietyAdapter2? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_socity_destail)
        findViewById<ImageButton>(R.id.goback).setOnClickListener { finish() }
        nxSocietyAdapter2 = NXSocietyAdapter2()
        nxSocietyAdapter2!!.setItemRecylerViewListener(object :
            NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXSocityDestailResult.DatesBean.RecommendBean?> {
            // Stacks a new instance of this activity for the tapped item, passing its id under
            // "ID", the same key getData reads; t!! throws if the adapter hands back a null item.
            override fun onItemClick(t: NXSocityDestailResult.DatesBean.RecommendBean?, postion: Int) {
                val intent = Intent(this@NXSocityDestailActivity, NXSocityDestailActivity::class.java)
                this@NXSocityDestailActivity.startActivity(intent.putExtra("ID", t!!.id))
            }

            // onLogongItemClick is left empty, so that event does nothing on this screen.
            override fun onLogongItemClick(t: NXSocityDestailResult.DatesBean.RecommendBean?, postion: Int) {}
        })

        //使用listview
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        findViewById<RecyclerView>(R.id.tuijian).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.tuijian).adapter = nxSocietyAdapter2
        // Sizes the status_height spacer to statusBarHeight so the content starts below the status
        // bar.
        findViewById<View>(R.id.status_height).layoutParams.height = statusBarHeight
        // Called last so the adapter is already attached when the response appends the
        // recommendations.
        getData()
    }

    /**
     * Each call shows its own progress dialog and sends one request; a call made again from a
     * login callback rebinds every click listener and reloads the list.
     */
    fun getData() {
        // Captured by the handler and closed in onFinish, which runs after both success and
        // failure.
        val dialog = NXDialogUtil.progressDialog(this)
        val params = RequestParams()
        params.put("id", intent.getStringExtra("ID"))
        params.put("uid", NXSharedPreferencesUntilTools.uid)
        params.put("token", NXSharedPreferencesUntilTools.userToken)
        AsynHttpTools.httpPostMethodByParams("https://api.example/jwlcWeb/eiRelease/queryById", params, object : TextHttpResponseHandler() {

            // Failures show the app's request error. onFinish still runs and closes the progress
            // dialog.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@NXSocityDestailActivity)
            }
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info(responseString)
                val bean = GsonUtil.jsonToBean(responseString, NXSocityDestailResult::class.java) as NXSocityDestailResult
                // Only status "1001" updates the screen; any other status leaves the views as laid
                // out and shows no message.
                if (bean.status == "1001") {
                    // Only the exact string "0" hides the badge; every other value, including an
                    // unexpected one, shows it.
                    if (bean.dates.detail.realNameState == "0") {
                        findViewById<ImageView>(R.id.isAuthentication).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.isAuthentication).visibility = View.VISIBLE

                    }

                    findViewById<TextView>(R.id.phone).text = bean.dates.phone
                    // An isvip of 0 shows the warning and makes the button lead to the membership
                    // card screen, or to a login popup whose callback reruns getData so the button
                    // is rebound from the new response.
                    if (bean.dates.isvip == 0) {
                        findViewById<TextView>(R.id.show_waring).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.phone_btn).text = "去开通"
                        findViewById<TextView>(R.id.phone_btn).setOnClickListener {
                            if (NXSharedPreferencesUntilTools.isLogin) {
                                startActivity(Intent(this@NXSocityDestailActivity,MembershipCardActivity::class.java))
                            }else{
                                NXLoginPopu(this@NXSocityDestailActivity,{getData()}).showLoginPop(this@NXSocityDestailActivity, findViewById<LinearLayout>(R.id.root))
                            }
                        }
                    } else {
                        findViewById<TextView>(R.id.show_waring).visibility = View.GONE
                        findViewById<TextView>(R.id.phone_btn).text = "呼叫TA"
                        // Any isvip other than 0 makes the same button dial bean.dates.phone
                        // directly.
                        findViewById<TextView>(R.id.phone_btn).setOnClickListener {
                            CommonUtil.diallPhone(this@NXSocityDestailActivity, bean.dates.phone)
                        }
                    }

                    // The distance is only computed when a stored location string exists;
                    // otherwise juli keeps the text from the layout.
                    if (NXSharedPreferencesUntilTools.location.isNotEmpty()) {
                    val option = DPoint();

                    val option2 = DPoint();
                    val sdf = com.minebex.jiu_minebex.bean.NXMeLocation::class.java
                    // The stored location is a JSON string that is parsed into NXMeLocation to get
                    // the user's lat and lon.
                    val location: com.minebex.jiu_minebex.bean.NXMeLocation = GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.location, sdf) as com.minebex.jiu_minebex.bean.NXMeLocation
                    option.latitude = location.lat
                    option.longitude = location.lon
                    option2.latitude = bean.dates.detail.latitude.toDouble()
                    option2.longitude = bean.dates.detail.longitude.toDouble()
                    // The result is in metres, as the log label shows, and it is turned into
                    // kilometres below.
                    val distance = CoordinateConverter.calculateLineDistance(option, option2)
                    NXLog.info("米$distance")
                    // With RoundingMode.DOWN and "#0.00", 1234.567 m becomes 1.234567 and is shown
                    // as "1.23km"; 999 m shows "0.99km" and 5 m shows "0.00km", because the digits
                    // are cut off, not rounded.
                    val df = DecimalFormat("#0.00")
                    df.roundingMode = RoundingMode.DOWN

                    findViewById<TextView>(R.id.juli).text = (df.format((distance as Float / 1000).toDouble()) + "km")
                    }
                    // Clearing before appending makes a repeated getData replace the
                    // recommendations instead of adding a second copy.
                    nxSocietyAdapter2!!.clear()
                    nxSocietyAdapter2!!.append(bean.dates.recommend)

                    // The coordinates and address are read from the captured bean at tap time and
                    // handed to NXNavigationMapActivity.
                    findViewById<LinearLayout>(R.id.daohang).setOnClickListener {
                        startActivity(Intent(this@NXSocityDestailActivity, NXNavigationMapActivity::class.java)
                                .putExtra("latitude", bean.dates.detail.latitude.toDouble())//纬度
                                .putExtra("longitude", bean.dates.detail.longitude.toDouble())//经度
                                .putExtra("address", bean.dates.detail.address))
                    }

                    // The same icon is used while loading and on error, so an empty or failing
                    // header URL still shows the company icon.
                    val options = RequestOptions()
                    options.error(R.mipmap.icon_company)
                    options.placeholder(R.mipmap.icon_company)
                    // Tap-to-enlarge is only bound when the header URL is non-empty, while Glide
                    // loads in both cases and falls back to the icon.
                    if (bean.dates.detail.corporateHead != null && bean.dates.detail.corporateHead.length > 0) {
                        findViewById<RoundedImageView>(R.id.company_header).setOnClickListener {
                            CommonUtil.startPhotoActivity(this@NXSocityDestailActivity,findViewById<RoundedImageView>(R.id.company_header), bean.dates.detail.corporateHead)
                        }
                    }
                    Glide.with(this@NXSocityDestailActivity)
                            .load(bean.dates.detail.corporateHead)
                            .apply(options)
                            .into(findViewById<RoundedImageView>(R.id.company_header))

                    findViewById<TextView>(R.id.name).text = bean.dates.detail.title //活动名称

                    // format(Long) treats auditTime as epoch milliseconds and uses the device's
                    // default time zone and locale.
                    val sdf2 = SimpleDateFormat("yyyy.MM.dd HH:mm")
                    bean.dates.detail.auditTime
                    // auditTime is compared with 0L, so null (whose string is "null") and 0 both
                    // take the not-yet-published branch.
                    if (bean.dates.detail.auditTime.toString().length > 0 && bean.dates.detail.auditTime.toString() != "null" && bean.dates.detail.auditTime != 0L) {

                        findViewById<TextView>(R.id.time).text = sdf2.format(bean.dates.detail.auditTime) + "发布"//审核通过的时间
                    } else {
                        findViewById<TextView>(R.id.time).text = "该项目还未发布"//审核通过的时间
                    }


                    findViewById<TextView>(R.id.address).text = bean.dates.detail.address//活动地址

                    findViewById<TextView>(R.id.date_time).text = bean.dates.detail.activityDate//活动日期

                    findViewById<TextView>(R.id.price).text = "￥" + bean.dates.detail.price.toInt()//价格
                    findViewById<TextView>(R.id.price_unit).text = "/" + bean.dates.detail.priceUnit//单位

                    findViewById<TextView>(R.id.activityPlan).text = bean.dates.detail.activityPlan//活动详情
                    findViewById<TextView>(R.id.companyProfile).text = bean.dates.detail.companyProfile//公司简介
                    findViewById<TextView>(R.id.type).text = bean.dates.detail.classLabelText //project_Type

                    // The "isMe" extra only hides the contact button; the listener below is still
                    // set either way.
                    if (intent.getBooleanExtra("isMe", false)) {
                        findViewById<TextView>(R.id.gotong).visibility = View.GONE

                    } else {
                        findViewById<TextView>(R.id.gotong).visibility = View.VISIBLE
                    }
                    // When logged in, the trimmed stored uid is compared with the listing owner's
                    // uid as a string; a match shows a toast and blocks chatting with oneself,
                    // otherwise the owner's avatar and nickname go to HxEaseuiHelper before
                    // NXChatActivity opens with userId, chatType 1 and name.
                    findViewById<TextView>(R.id.gotong).setOnClickListener {
                        if (NXSharedPreferencesUntilTools.isLogin) {
                            if (NXSharedPreferencesUntilTools.uid!!.trim() == bean.dates.detail.uid.toString()) {
                                ToastUtil.showToast(this@NXSocityDestailActivity, "自己和自己不能聊天沟通.")
                            } else {
                                HxEaseuiHelper.initUserInfos(this@NXSocityDestailActivity, bean.dates.detail.uid, bean.dates.detail.headPortrait, bean.dates.detail.userNickname)
                                this@NXSocityDestailActivity.startActivity(Intent(this@NXSocityDestailActivity, NXChatActivity::class.java)
                                        .putExtra("userId", bean.dates.detail.uid)
                                        .putExtra("chatType", 1)
                                        .putExtra("name", bean.dates.detail.userNickname));
                            }
                        }else{
                            // When logged out, the login popup's callback runs the same self-check
                            // and chat launch after login, then calls getData to refresh the page;
                            // the two branches are duplicated and must be changed together.
                            NXLoginPopu(this@NXSocityDestailActivity,{
                                if (NXSharedPreferencesUntilTools.uid!!.trim() == bean.dates.detail.uid.toString()) {
                                    ToastUtil.showToast(this@NXSocityDestailActivity, "自己和自己不能聊天沟通.")
                                } else {
                                    HxEaseuiHelper.initUserInfos(this@NXSocityDestailActivity, bean.dates.detail.uid, bean.dates.detail.headPortrait, bean.dates.detail.userNickname)
                                    this@NXSocityDestailActivity.startActivity(Intent(this@NXSocityDestailActivity, NXChatActivity::class.java)
                                            .putExtra("userId", bean.dates.detail.uid)
                                            .putExtra("chatType", 1)
                                            .putExtra("name", bean.dates.detail.userNickname));
                                }

                                getData()
                            }).showLoginPop(this@NXSocityDestailActivity, findViewById<LinearLayout>(R.id.root))

                        }
                    }
                }
            }

            // Runs after either onSuccess or onFailure and closes this call's dialog only if it is
            // still showing.
            override fun onFinish() {
                super.onFinish()
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            }
        })
    }

}
