/*
 * Hosts one chat conversation. onCreate reads the peer's userId and name from the launching intent
 * and shows the name as the title, or the userId when the name is blank. It then adds an
 * NXChatFragment that gets the same extras. A new intent for a different userId finishes this
 * screen and starts a fresh one, and the back key is handed to the fragment.
 */
package com.minebex.jiu_minebex.ui.msg

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity

class NXChatActivity : NXBaseActivity() {
    var chatFragment:NXChatFragment?=null
    var toCharUserName:String?=null
    var name:String =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        setContentView(R.layout.nx_chat_activity)
        // Sizes the spacer view to the status bar height so the layout's content starts below it.
        findViewById<View>(R.id.status_height).layoutParams.height=getStatusBarHeight()
        toCharUserName=intent.extras.getString("userId")
        name=intent.extras.getString("name")
        if(name.trim().isNotEmpty()) {
            findViewById<TextView>(R.id.tv_chat_title).text=name
        } else {
            findViewById<TextView>(R.id.tv_chat_title).text= toCharUserName
        }
        chatFragment= NXChatFragment()
        chatFragment?.arguments=intent.extras
        supportFragmentManager.beginTransaction().add(R.id.fl_contents, chatFragment!!).commit()
        findViewById<ImageButton>(R.id.goback).setOnClickListener{finish()}
    }
    override fun onNewIntent(intent:Intent) {
        val stringExtra: String? = intent.getStringExtra("userId")
        // Kotlin's nullable equals is used, so two missing userIds also count as the same
        // conversation.
        if (toCharUserName.equals(stringExtra)) {
            super.onNewIntent(intent)
        } else {
            finish()
            startActivity(intent)
        }
    }

    /**
     * Back handling goes to the fragment alone, and super is not called here.
     */
    public override fun onBackPressed() {
        chatFragment!!.onBackPressed()
    }

    //get ChatUserName
    fun getToChatUsername():String {
        // Throws when the intent carried no userId extra.
        return toCharUserName!!
    }


}
