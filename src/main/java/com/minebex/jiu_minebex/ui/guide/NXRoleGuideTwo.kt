/*
 * Second guide step, which reads the type extra (0 student, 1 business) to set the two heading
 * texts. It then fills a two-column grid with the business category labels parsed from JSON cached
 * in shared preferences. Tapping a label marks it selected, stores its id in categoryID and opens
 * a confirmation dialog. Confirming starts NXRoleGuideStree for type 0 or NXBusinessGuideStree for
 * type 1, passing categoryID and the incoming isswitch flag. Like the first step, it closes on
 * CloseResigterEvent and ignores back.
 */
package com.minebex.jiu_minebex.ui.guide

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.base.NXNeXTRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXClassLabel
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.event.CloseResigterEvent
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXGuideAdapter
import com.minebex.jiu_minebex.utils.DisplayUtils
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.SpacesItemDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NXRoleGuideTwo : NXBaseActivity(){
    var  nxGuideAdapter:NXGuideAdapter?=null
    @Subscribe(threadMode= ThreadMode.MAIN)
	public fun close (evnet:CloseResigterEvent){
	   finish()
	}
	/**
	 * Empty until a label is tapped; it is set before the dialog opens, so the confirm handler
	 * always sends the most recent choice.
	 */
	public var categoryID:String=""

	public override fun onCreate(savedInstanceState:Bundle?){
	   super.onCreate(savedInstanceState)
	   setContentView(R.layout.nx_role_guide_two)
	   EventBus.getDefault().register(this)
	   // Falls back to -1 when the extra is absent; any value other than 0 or 1 leaves both
	   // heading views with their layout text.
	   val roguidetype=getIntent().getIntExtra("type",-1)
	   when (roguidetype) {
		 0 -> {
		   val titless=findViewById<TextView>(R.id.titless)
		   titless.setText("您的身份是“学生”")
		   val titles=findViewById<TextView>(R.id.titles)
		   titles.setText(Html.fromHtml("把您的优势展现出来！让更多人<b><tt>链接</b></tt>您~ 来选择一个体现您<b><tt>优势</b></tt>或<b><tt>兼职意向</b></tt>的标签吧！"))
		 }
		 1 -> {
		   val titless=findViewById<TextView>(R.id.titless)
		   titless.setText("您的身份是“商家”")
		   val titles=findViewById<TextView>(R.id.titles)
		   titles.setText(Html.fromHtml("您想链接哪方面牛人或展示什么样的优势呢？请选择对应<b><tt>标签</b></tt>，我们会为您<b><tt>定向推荐</b></tt>！"))
		 }
	   }
	   val mtypeface=Typeface.createFromAsset(getAssets(),"fonts/impact.ttf")
	   val numbers=findViewById<TextView>(R.id.number)
	   numbers.setTypeface(mtypeface)
	   val statusHeight=findViewById<View>(R.id.status_height)
	   statusHeight.getLayoutParams().height=getStatusBarHeight()
	   nxGuideAdapter=NXGuideAdapter()
	   findViewById<RecyclerView>(R.id.tags).setAdapter(nxGuideAdapter)
	   // Both role types get the same list, because only the business category labels are appended
	   // to the adapter.
	   val classbean=GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.getClassLabel(),NXClassLabel:: class.java)
	   //设置列表间距
	   findViewById<RecyclerView>(R.id.tags).addItemDecoration(SpacesItemDecoration(DisplayUtils.dp2px(this,15f),DisplayUtils.dp2px(this,20f)))
	   // Two columns means labels fill row by row: items 0 and 1 share the first row, items 2 and
	   // 3 the second, and so on.
	   findViewById<RecyclerView>(R.id.tags).setLayoutManager( GridLayoutManager(this,2))
	   nxGuideAdapter!!.append(classbean.getDates().getBusiness_ategory_label())
	   nxGuideAdapter!!.setItemRecylerViewListener(object:NXNeXTRecyclerAdapter.NXOnItemRecylerViewListener<NXClassLabel.DatesBean.BusinessAtegoryLabelBean>{
		   public override fun onItemClick(t:NXClassLabel.DatesBean.BusinessAtegoryLabelBean?,postion:Int){
			// The highlight updates before the dialog, so it stays even if the user cancels; a
			// later tap replaces both the selection and categoryID.
			nxGuideAdapter!!.setSeleted(postion)
			categoryID=t!!.getId().toString()
			// Reads the type extra again with the same 0/1 mapping as the headings; other values
			// mark the label but show no dialog.
			when (getIntent().getIntExtra("type",-1)) {
			  0 -> {
				NXDialogUtil.warnningTagDialog(this@NXRoleGuideTwo,"我们会根据选择，为您匹配对应资源！ 从现在起，利用自己的技能赚钱，用更 有价值的方式赚钱吧！",object:NXDialogUtil.NXDialogEventClick{
				  public override fun sureOnClick(view:View?){
					// isswitch defaults to false when absent and is forwarded unchanged, along
					// with the chosen categoryID.
					val isswitch=this@NXRoleGuideTwo.getIntent().getBooleanExtra("isswitch",false)
					this@NXRoleGuideTwo.startActivity(Intent(this@NXRoleGuideTwo,NXRoleGuideStree:: class.java).putExtra("isswitch",isswitch).putExtra("categoryID",categoryID))
				  }
				  public override fun canclOnClick(view:View?){
				  }
				})
			  }
			  1 -> {
				NXDialogUtil.warnningTagDialog(this@NXRoleGuideTwo,"我们会根据选择，匹配对应资源给您！ 从现在起，展示自己的优势，让更多人 链接，被您优势所吸引吧~",object:NXDialogUtil.NXDialogEventClick{
				  public override fun sureOnClick(view:View?){
					// The business path forwards the same two extras as the student path but
					// targets NXBusinessGuideStree.
					this@NXRoleGuideTwo.startActivity(Intent(this@NXRoleGuideTwo,NXBusinessGuideStree:: class.java).putExtra("isswitch",this@NXRoleGuideTwo.getIntent().getBooleanExtra("isswitch",false)).putExtra("categoryID",categoryID))
				  }
				  public override fun canclOnClick(view:View?){
				  }
				})
			  }
			}
		   }
		   public override fun onLogongItemClick(t:NXClassLabel.DatesBean.BusinessAtegoryLabelBean?,postion:Int){
		   }
	   })
	}
	public override fun dispatchKeyEvent(event:KeyEvent?):Boolean{
	   if(event!!.getKeyCode()== KeyEvent.KEYCODE_BACK){
		 return true
	   }
	   return super.dispatchKeyEvent(event)
	}
	override fun onDestroy(){
	   // Unregistering before super.onDestroy stops close events from reaching a destroyed
	   // activity.
	   EventBus.getDefault().unregister(this)
	   super.onDestroy()
	}
	public fun nxGoback(v:View){
	   // Since back is consumed, this and the close event are the ways to leave this screen
	   // backwards.
	   finish()
	}
}
