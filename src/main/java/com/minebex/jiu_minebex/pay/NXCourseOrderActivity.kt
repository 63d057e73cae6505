/*
 * Shows a purchase confirmation screen for a course whose id, title, lesson count, buyer count,
 * cover image and price arrive as intent string extras, and posts an order request for whichever
 * of two payment paths the user picks. The bb path passes the returned order data to
 * ContantsAPI.payTask and reads the outcome from a Handler message, while the WX path passes the
 * parsed WeChatBean to ContantsAPI.wxPay. The activity registers on EventBus in onCreate and
 * unregisters in onDestroy, and any NXSuccessEvent received in between reveals the success panel.
 * Leaving by the back key or the goback view first asks for confirmation.
 */
package com.minebex.jiu_minebex.pay

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_nxmusicpay.*

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NXCourseOrderActivity:NXBaseActivity() {
    /**
     * Holds the dialog returned by payTask so the result Handler can dismiss it when the
     * SDK_PAY_FLAG message arrives.
     */
    var bbDialog: AlertDialog?=null
     /**
      * These fields are filled from intent extras in onCreate; mon is both displayed and sent as
      * totalFee, and it must parse as a Double for the formatted total.
      */
     var ids:String=""
     var dy:String=""
     var cls:String=""
     var img:String=""
     var name:String=""
     var mon:String=""
     /**
      * Selects which request linear_pay sends; it starts true, matching weixin_type being made
      * non-clickable in onCreate, so the WX option begins selected.
      */
     var isWX=true
    /**
     * Runs on the main thread because it touches views; it shows the paid amount and rebinds
     * goback to finish directly, so that view no longer asks for confirmation, though the back key
     * still does through onKeyDown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
     fun refreshStatus(evnt: NXSuccessEvent) {
         linear_success_view.visibility=View.VISIBLE
         monery_success.text="￥$mon"
         goback.setOnClickListener {finish()  }

     }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
    /**
     * Only the positive button finishes the activity; the negative one just closes the dialog and
     * keeps the order screen.
     */
    fun showWarnningDialog(){
        var builder:AlertDialog.Builder= AlertDialog.Builder(this)
        builder.setTitle("温馨提示")
        builder.setMessage("你确认不买了吗？")
        builder.setNegativeButton("再想想", object :
            DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                di.dismiss()
            }
        })
        builder.setPositiveButton("确定", object :
            DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                di.dismiss()
                finish()
            }
        })
        builder.create().show()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nxmusicpay)
        var linear=findViewById<View>(R.id.status_height)
        // Sizes the status_height spacer to the status bar height so the content sits below it.
        linear.layoutParams.height=getStatusBarHeight()
        // Registering here, before any order can be sent, lets an NXSuccessEvent posted from the
        // pay callback reach refreshStatus.
        EventBus.getDefault().register(this)
        ids = intent.getStringExtra("ids")
        dy = intent.getStringExtra("dy")
        cls = intent.getStringExtra("cls")
        img = intent.getStringExtra("img")
        name = intent.getStringExtra("name")
        mon = intent.getStringExtra("mon")
        Glide.with(this).load(img).into(imgs)
        names.setText(name)
        des.text ="共"+cls+"讲 | "+dy+"人已购"
        money.text="￥"+mon
        monney2.text="￥"+mon
        var numberFormat: DecimalFormat = DecimalFormat("0.00")
        var ss:String= numberFormat.format(mon.toDouble())
        monery3.text=ss+"元 确认支付"

        linear_pay.setOnClickListener(View.OnClickListener {
            if(isWX){
                getWXInfoOrder()
            }else{
                getBBInfoOrder()
            }
        })
        goback.setOnClickListener {
            showWarnningDialog()
        }
        // The two options act as a radio pair: the selected one is made non-clickable so tapping
        // it again does nothing, the other stays clickable, and isWX records the choice.
        bb_type.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                weixin_type.isClickable=true
                bb_type.isClickable=false
                bb_type.isChecked=true
                weixin_type.isChecked=false
                isWX=false
            }
        })
        weixin_type.isClickable=false
        weixin_type.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                weixin_type.isClickable=false
                bb_type.isClickable=true
                bb_type.isChecked=false
                weixin_type.isChecked=true
                isWX=true
            }
        })
    }

    /**
     * Posts tid, uid, token, type 0, totalFee and name; the progress dialog is closed in onFinish,
     * which follows both success and failure.
     */
    fun getBBInfoOrder() {
        var dialog:AlertDialog?=NXDialogUtil.progressDialog(this)
        var params= RequestParams()
        params.put("tid",ids)
        params.put("uid",NXSharedPreferencesUntilTools.uid)
        params.put("token",NXSharedPreferencesUntilTools.userToken)
        params.put("type",0)
        params.put("totalFee",mon)
        params.put("name",name)
        AsynHttpTools.httpPostMethodByParams("https://api.payshop.example/appWeb/alipay/order", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                var alipayBean=GsonUtil.jsonToBean(responseString,AlipayBean::class.java)
                // payTask gives back a dialog kept in bbDialog and later reports the payment
                // outcome to this Handler.
                bbDialog= ContantsAPI.payTask(this@NXCourseOrderActivity,alipayBean.dates,object :Handler(){
                    override fun handleMessage(msg: Message?) {
                        super.handleMessage(msg)
                        // Only SDK_PAY_FLAG is handled; any other message code is ignored.
                        when(msg!!.what){
                            ContantsAPI.SDK_PAY_FLAG->{
                                if(bbDialog!=null&&bbDialog!!.isShowing){
                                    bbDialog!!.dismiss()
                                }
                                // msg.obj is cast unchecked to a string map before PaymentResult
                                // reads result and resultStatus from it.
                                @Suppress("UNCHECKED_CAST")
                                val payResult = PaymentResult(msg.obj as Map<String,String>)

                                val resultInfo = payResult.result// 支付宝返回此次支付结果及加签
                                val resultStatus = payResult.resultStatus
                                // 判断resultStatus 为9000则代表支付成功
                                if (resultStatus.equals("9000")) {
                                    // Posting the event rather than updating views here lets
                                    // refreshStatus show the success panel; a status of 6001 gives
                                    // the cancel toast and any other non-9000 status the failure
                                    // toast.
                                    EventBus.getDefault().post(NXSuccessEvent ())
                                } else {
                                    // 判断resultStatus 为非“9000”则代表可能支付失败
                                    if (resultStatus.equals("6001")) {
                                        ToastUtil.showToast(this@NXCourseOrderActivity,"取消了支付宝支付")
                                    } else {
                                        ToastUtil.showToast(this@NXCourseOrderActivity,"支付宝支付失败")
                                    }
                                }
                            }

                        }
                    }
                })

            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                // Hands the failure to the shared HttpStatus error handling before printing the
                // trace.
                HttpStatus.errorHttp(this@NXCourseOrderActivity)
                throwable!!.printStackTrace()
            }
            override fun onFinish() {
                super.onFinish()
                if(dialog!=null&&dialog!!.isShowing){
                    dialog!!.dismiss()
                }
            }

        })
    }

    /**
     * Sends the same parameters as getBBInfoOrder, but to the WX order endpoint.
     */
    fun getWXInfoOrder() {
        var dialog:AlertDialog?=NXDialogUtil.progressDialog(this)
        var params= RequestParams()
        params.put("tid",ids)
        params.put("uid",NXSharedPreferencesUntilTools.uid)
        params.put("token",NXSharedPreferencesUntilTools.userToken)
        params.put("type",0)
        params.put("totalFee",mon)
        params.put("name",name)
        AsynHttpTools.httpPostMethodByParams("https://api.payshop.example/appWeb/weixin/wxpay", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                var wxBean=GsonUtil.jsonToBean(responseString,WeChatBean::class.java)
                // A null result is treated as no order: the server's message is toasted and no
                // payment is started.
                if(wxBean!!.result==null){
                    ToastUtil.showToast(App.getInstance(),wxBean.message)
                }else{
                    ContantsAPI.wxPay(this@NXCourseOrderActivity,wxBean)
                }

            }

            // On this path a failed request only prints the trace; the progress dialog is still
            // closed in onFinish.
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                throwable!!.printStackTrace()
            }
            override fun onFinish() {
                super.onFinish()
                if(dialog!=null&&dialog!!.isShowing){
                    dialog!!.dismiss()
                }
            }

        })
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            showWarnningDialog()
            // the dialog decides whether to leave; don't let the default back handling finish the activity
            return true
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event)
    }
}
