/*
 * Shows a screen with the Impact font on the number view, three benefit lines rendered from HTML
 * with bold spans, and three exits. The back image and the norezheng text both only finish the
 * activity. The torencheng button opens RealNameAuthenticationActivity and then finishes this one.
 * The hardware back key is swallowed, so these controls are the only way to leave.
 */
package com.minebex.jiu_minebex.ui.guide

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.ui.me.mine.RealNameAuthenticationActivity

class NXGuideFour : NXBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
       setContentView(R.layout.activity_resigter_success)
       val mtypeface=Typeface.createFromAsset(getAssets(),"fonts/impact.ttf")
       val number=findViewById<TextView>(R.id.number)
       number.setTypeface(mtypeface)
       findViewById<ImageView>(R.id.gobakc).setOnClickListener(object:View.OnClickListener{
           override fun onClick(v:View){
               finish()
           }
       })
       findViewById<TextView>(R.id.norezheng).setOnClickListener(object:View.OnClickListener{
           override fun onClick(v:View){
               finish()
           }
       })
       findViewById<Button>(R.id.torencheng).setOnClickListener(object:View.OnClickListener{
           override fun onClick(v:View){
               // Finishing right after starting lets the authentication screen replace this one,
               // so returning from it skips this screen.
               startActivity(Intent(this@NXGuideFour,RealNameAuthenticationActivity:: class.java))
               finish()
           }
       })
       val one1=findViewById<TextView>(R.id.one_one)
       one1.setText(Html.fromHtml("<b><tt>诚信度</b></tt>高，更容易被链接"))
       val two2=findViewById<TextView>(R.id.two_two)
       two2.setText(Html.fromHtml("专属<b><tt>认证</b></tt>图标，彰显您的身份"))
       val stree=findViewById<TextView>(R.id.stree_stree)
       stree.setText(Html.fromHtml("发布内容即刻<b><tt>审核</b></tt>上线"))
       val statusHeight=findViewById<View>(R.id.status_height)
       // Sizes the spacer view to the status bar height so the content sits below it; setting the
       // height in onCreate, before the first layout pass, is enough for it to take effect.
       statusHeight.getLayoutParams().height=getStatusBarHeight()
    }
    override fun dispatchKeyEvent(event:KeyEvent?):Boolean{
        // Consumes every back key event, both down and up, so back does nothing here; all other
        // keys go through the default dispatch.
        if(event!!.getKeyCode()== KeyEvent.KEYCODE_BACK){
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
