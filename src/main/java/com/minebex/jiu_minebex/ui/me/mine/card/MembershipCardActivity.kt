/*
 * Shows the membership purchase screen: a two-column grid of card prices fetched from the server,
 * the user's avatar, nickname and membership status, and a footer with tappable agreement and
 * phone links. onCreate wires the views, registers with EventBus, then calls getData for prices
 * and queryUserInfo for the profile. Tapping a price opens PlacingOrderActivity. When either
 * payment-success event arrives, the screen shows a banner and queries the profile again.
 * queryUserInfo writes the fresh profile into shared preferences before reading it back to fill
 * the header views.
 */
package com.minebex.jiu_minebex.ui.me.mine.card

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.irozon.sneaker.Sneaker
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.UserInfoBean
import com.minebex.jiu_minebex.bean.XNMemberBean
import com.minebex.jiu_minebex.event.NXBBSuccessPay
import com.minebex.jiu_minebex.event.NXWXSuccessResult
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXCardPriceAdapter
import com.minebex.jiu_minebex.ui.base.NXUserAgreementActivity
import com.minebex.jiu_minebex.ui.me.mine.PersonalHomeActivity
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.DisplayUtils
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.RecyclerItemDecoration

import de.hdodenhof.circleimageview.CircleImageView

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.simple.nx.lib.tools.SharedPreferencesUtils

class MembershipCardActivity : NXBaseActivity() {


    /**
     * Created in onCreate before any request starts, so the later non-null assertions in the click
     * listener and getData rely on that order.
     */
    var nxCardPriceAdapter: NXCardPriceAdapter? = null

    /**
     * Inflates the banner layout against the Sneaker view with attachToRoot false, so it gets
     * layout params from that parent without being added twice; sneakCustom then displays it.
     */
    fun showSuccess(){
        var sneaker = Sneaker.with(this)
        var view = LayoutInflater.from(this)
                .inflate(R.layout.custom_view, sneaker.getView(), false);
        sneaker.sneakCustom(view)
    }

    /**
     * Both payment handlers run on the main thread because they touch views, and each re-queries
     * the profile so the status and period reflect the new purchase.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun WXPaySuccesss(event: NXWXSuccessResult){
        showSuccess();
        queryUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun memberPaySuccess(event: NXBBSuccessPay){
        showSuccess();
        queryUserInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.membership_card)

        // Must stay paired with the unregister in onDestroy; without it the payment events would
        // not reach this screen.
        EventBus.getDefault().register(this)

        findViewById<ImageButton>(R.id.goback).setOnClickListener { finish() }
        findViewById<TextView>(R.id.jiaoyijilu).setOnClickListener { var intent = Intent(this,NXOrderRecordActivity::class.java);startActivity(intent) }
        // Sizes the top spacer view to the status bar height so content starts below it.
        var v = findViewById<View>(R.id.status_height)
        var lp = v.layoutParams
        lp.height = getStatusBarHeight()


        nxCardPriceAdapter = NXCardPriceAdapter(this)
        findViewById<RecyclerView>(R.id.ptice_list).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.ptice_list).addItemDecoration(RecyclerItemDecoration(DisplayUtils.dp2px(this, 15f)))
        findViewById<RecyclerView>(R.id.ptice_list).adapter = nxCardPriceAdapter
        // Only a normal tap acts; the long-press callback is left empty.
        nxCardPriceAdapter!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<XNMemberBean.DatesBean?> {
            override fun onItemClick(t: XNMemberBean.DatesBean?, postion: Int) {
                var intent = Intent(this@MembershipCardActivity,PlacingOrderActivity::class.java)
                    // Passes the tapped plan's id, price and name as extras; t is asserted
                    // non-null, so a null item would crash here.
                    startActivity(intent.putExtra("ids", t!!.id).putExtra("price", t!!.price).putExtra("name", t!!.name))

            }

            override fun onLogongItemClick(t: XNMemberBean.DatesBean?, postion: Int) {
            }

        })

        // The span offsets below are character indices into this exact string, so editing the text
        // means recounting them.
        var ssb = SpannableStringBuilder("付费即表示同意《星河兼职会员服务协议》，如您需要批量购买，请联系客服 400-555-0100");
        var sp = object: ClickableSpan(){
            override fun onClick(widget: View) {
                startActivity(Intent(this@MembershipCardActivity,NXUserAgreementActivity::class.java).putExtra(NXUserAgreementActivity.MEMBER,true))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true  //下划线
                ds.color = resources.getColor(R.color.colorPrimary)    //字体颜色
            }
        };
        // Indices 7 to 19 cover the twelve characters of the bracketed agreement title: seven
        // characters precede the opening bracket, and the end is exclusive.
        ssb.setSpan(sp,7,19,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        var dc = StrikethroughSpan()
        var xhx = UnderlineSpan()
        var phone = object: ClickableSpan() {
            override fun onClick(widget: View) {
               CommonUtil.diallPhone(this@MembershipCardActivity,"4005550100")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true  //下划线
                ds.color = resources.getColor(R.color.colorPrimary)    //字体颜色
            }
        }
        // Indices 35 to 47 cover the twelve-character phone number at the end of the text (35 + 12
        // = 47). Tapping it passes the digits without dashes to the dialer helper.
        ssb.setSpan(phone,35,47,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        findViewById<TextView>(R.id.wenzi).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.wenzi).setText(ssb)
        // A transparent highlight keeps a tapped span from showing a colored selection background.
        findViewById<TextView>(R.id.wenzi).highlightColor = Color.TRANSPARENT
        // The two requests run independently, so prices and profile may arrive in either order.
        getData()
        queryUserInfo()
    }

    /**
     * Unregistering before super.onDestroy stops EventBus from keeping a reference to the
     * destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    //获取会员卡信息
    fun getData(){
        // Any failure is handed to HttpStatus.errorHttp; a response whose status is not 1001 is
        // ignored silently.
        AsynHttpTools.httpPostMethod("https://api.example/web/alipay/getPayPrice", object :TextHttpResponseHandler(){
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(this@MembershipCardActivity)
            }

            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                var beanData = GsonUtil.jsonToBean(responseString, XNMemberBean::class.java)
                // The list is cleared before appending, so a repeated call replaces the plans
                // instead of adding duplicates.
                if(beanData.status.equals("1001")){
                    nxCardPriceAdapter!!.clear()
                    nxCardPriceAdapter!!.append(beanData.dates)
                }
            }
        })
    }


    /***************************              获取用户基本信息          ********************************/
    private fun queryUserInfo() {
        val params = RequestParams()
        // The uid and token come from shared preferences stored at login; this request sends no
        // other parameters.
        params.put("uid", NXSharedPreferencesUntilTools.getUid())
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        var url = ""
        // The role type picks the endpoint; any value other than 2001 or 2000 leaves url as an
        // empty string.
        when (NXSharedPreferencesUntilTools.getRoleType()) {
        //根据角色定义请求地址
            "2001" -> {

                url = "https://api.example/web/queryUserRiInfo"
            }
            "2000" -> {
                url = "https://api.example/web/university/queryUniversityMyInfo"
            }
        }
        // Failures are ignored, and the onStart and onFinish overrides only call super, so on
        // error the header keeps whatever it showed before.
        AsynHttpTools.httpPostMethodByParams(url, params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header?>?, responseString: String?) {
                // responseString is asserted non-null and parsed as JSON; a missing or malformed
                // body throws here.
                val status = JSONObject(responseString!!).getString("status").trim()
                if (status == "1001") {
                    //保存用户基本信息
                    SharedPreferencesUtils.init(this@MembershipCardActivity).put(PersonalHomeActivity.USERINFO, responseString)

                    // The response is parsed a second time into UserInfoBean; its dates.info
                    // becomes the stored user info, which later lines read back through
                    // getUserInfo.
                    val userInfoBean = GsonUtil.jsonToBean(responseString, UserInfoBean::class.java)
                    NXSharedPreferencesUntilTools.setUserInfo(userInfoBean.dates.info)
                    NXSharedPreferencesUntilTools.setHeaderUrl(NXSharedPreferencesUntilTools.getUserInfo()!!.headPortrait)
                    NXSharedPreferencesUntilTools.setNickName(NXSharedPreferencesUntilTools.getUserInfo()!!.userNickname)

                    // Glide is given the application context, so the load is not tied to this
                    // activity's lifecycle.
                    Glide.with(this@MembershipCardActivity.applicationContext).load(NXSharedPreferencesUntilTools.getUserInfo()!!.headPortrait).into(findViewById<CircleImageView>(R.id.header))
                    findViewById<TextView>(R.id.name).text = NXSharedPreferencesUntilTools.getUserInfo()!!.userNickname

                    // A memberLevel of 0 only hides the badge. The status and period texts are
                    // updated only in the else branch, so they keep their layout defaults for
                    // non-members.
                    if(NXSharedPreferencesUntilTools.getUserInfo()!!.memberLevel == 0){
                        findViewById<ImageView>(R.id.yikaitonghuiyuan).visibility = View.GONE
                    }else{
                        findViewById<TextView>(R.id.status).text = "已开通"
                        findViewById<ImageView>(R.id.yikaitonghuiyuan).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.info).text = "会员期限："+NXSharedPreferencesUntilTools.getUserInfo()!!.membershipPeriod
                    }
                }
            }

            override fun onStart() {
                super.onStart()
            }

            override fun onFinish() {
                super.onFinish()
            }

            override fun onFailure(statusCode: Int, headers: Array<Header?>?, responseString: String?, throwable: Throwable?) {
            }
        })
    }

}
