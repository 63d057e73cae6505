/*
 * Lets the user pick a role by tapping one of two layouts. The choice is posted with the stored
 * token and uid to the addRole endpoint, and on status 1001 NXRoleGuideTwo opens with the matching
 * type extra. A progress dialog is shown before the request and dismissed in onFinish, which runs
 * after both success and failure. EventBus registration in onCreate is paired with unregistration
 * in onDestroy, and a CloseResigterEvent finishes the screen while it is registered.
 */
package com.minebex.jiu_minebex.ui.guide

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.event.CloseResigterEvent
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class NXRoleGuideOne : NXBaseActivity() {
    /**
     * Runs on the main thread for each CloseResigterEvent while registered, so one post closes
     * this screen together with NXRoleGuideTwo, which subscribes the same way.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
	fun close (evnet:CloseResigterEvent){
	   finish()
	}
	override fun onCreate(savedInstanceState:Bundle?){
	   super.onCreate(savedInstanceState)
	   setContentView(R.layout.nx_role_guide_one)
	   // Without this registration the close subscriber above never fires; it must stay balanced
	   // by the unregister in onDestroy.
	   EventBus.getDefault().register(this)
	   findViewById<RelativeLayout>(R.id.businesss).setOnClickListener(object:View.OnClickListener{
		 public override fun onClick(v:View){
			 chooseType("2001")
		 }
	   })
	   val mtypeface=Typeface.createFromAsset(getAssets(),"fonts/impact.ttf")
	   val numbers=findViewById<TextView>(R.id.number)
	   numbers.setTypeface(mtypeface)
	   val statusHeight=findViewById<View>(R.id.status_height)
	   statusHeight.getLayoutParams().height=getStatusBarHeight()
	   findViewById<RelativeLayout>(R.id.rll_student).setOnClickListener(object:View.OnClickListener{
		 public override fun onClick(v:View){
			 chooseType("2000")
		 }
	   })
	}
	public override fun dispatchKeyEvent(event:KeyEvent?):Boolean{
	   // Back presses are consumed, so only a role choice or a close event moves the user off this
	   // screen.
	   if(event!!.getKeyCode()== KeyEvent.KEYCODE_BACK){
		 return true
	   }
	   return super.dispatchKeyEvent(event)
	}
	override fun onDestroy(){
	   EventBus.getDefault().unregister(this)
	   super.onDestroy()
	}
	public fun nxGoback(v:View){
	}
	/**
	 * The role codes map to screen types: rll_student sends "2000", which opens the next step with
	 * STU_TYPE (0), and businesss sends "2001", which opens it with BUSI_TYPE (1).
	 */
	public fun chooseType(roleType:String){
	   showProgressDialog()
	   val params=RequestParams()
	   params.put("roleType",roleType)
	   params.put("token",NXSharedPreferencesUntilTools.getUserToken())
	   params.put("uid",NXSharedPreferencesUntilTools.getUid())
	   AsynHttpTools.httpPostMethodByParams("https://api.example/appWeb/app/addRole",params,object:TextHttpResponseHandler(){
		 public override fun onSuccess(statusCode:Int,headers:Array<Header>?,response:String?){
		   NXLog.info(response)
		   // JSONObject throws on a null or non-JSON body, and getString throws when status or
		   // message is absent.
		   val json=JSONObject(response)
		   // Any status other than "1001" shows the server's message as a toast and leaves the
		   // user here to try again.
		   if(json.getString("status") == "1001"){
			 when (roleType) {
			   "2000" -> {
				 this@NXRoleGuideOne.startActivity(Intent(this@NXRoleGuideOne,NXRoleGuideTwo:: class.java).putExtra("type",STU_TYPE))
				 return 
			   }
			   "2001" -> {
				 this@NXRoleGuideOne.startActivity(Intent(this@NXRoleGuideOne,NXRoleGuideTwo:: class.java).putExtra("type",BUSI_TYPE))
			   }
			 }
		   }else{
			 ToastUtil.showToast(this@NXRoleGuideOne,json.getString("message"))
		   }
		 }
		 public override fun onFinish(){
		   super.onFinish()
		   this@NXRoleGuideOne.dissProgressDialog()
		 }
		 public override fun onFailure(statusCode:Int,headers:Array<Header>?,response:String?,throwable:Throwable?){
		   // The progress dialog is still dismissed afterwards, because onFinish follows
		   // onFailure.
		   HttpStatus.errorHttp(this@NXRoleGuideOne)
		 }
	   })
	}
	companion object {
   		/**
   		 * NXRoleGuideTwo compares the type extra against the literals 0 and 1, so these values
   		 * have to stay 0 and 1.
   		 */
   		public var STU_TYPE:Int=0//学生类型标签
   		public var BUSI_TYPE:Int=1//商家类型标签
   } 
 

}
