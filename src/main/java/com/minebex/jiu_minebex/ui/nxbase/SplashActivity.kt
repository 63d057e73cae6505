/*
 * Launch screen that prepares shared state and then chooses the next screen. When the chat client
 * reports an earlier login, its groups and conversations are loaded first. After the permission
 * dialog finishes, a location request is started and the class label list is requested; the
 * location result is saved to preferences whenever it arrives. getClassLabel caches a successful
 * response and calls jumpActivity on both success and failure, so leaving the splash depends only
 * on that request. jumpActivity shows the introduction once for each higher local version and
 * MainActivity otherwise.
 */
package com.minebex.jiu_minebex.ui.nxbase

import android.content.Intent
import android.os.Bundle

import com.hyphenate.chat.EMClient
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.bean.NXClassLabel
import com.minebex.jiu_minebex.bean.NXMeLocation
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_map.NXMapLocation
import com.minebex.jiu_minebex.ui.main.MainActivity
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.utils.NXStatusBar

import me.weyye.hipermission.PermissionCallback

import org.simple.nx.lib.permisson.NXPermission
import org.simple.nx.lib.tools.SharedPreferencesUtils

class SplashActivity : NXBaseActivity(){


    /**
     * Preference keys: LOCATIONCITY holds the last located city, ISWELCOME holds the version
     * number for which the introduction was last shown.
     */
    companion object {
        var LOCATIONCITY="locationCity"
        var ISWELCOME="isWelcome"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NXStatusBar.setStatusBarLightMode(this)
        setContentView(R.layout.nx_splash_activity)

        if ( EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().groupManager().loadAllGroups();
            EMClient.getInstance().chatManager().loadAllConversations();
        }


        NXPermission.getPermissionWithAndroidM(this,object:PermissionCallback{
            override fun onGuarantee(permisson: String?, position: Int) {

            }

            // Location and the label request start only from this callback, so neither begins
            // until the permission flow ends.
            override fun onFinish() {
                // The location request is not awaited; the splash may finish before this callback
                // stores anything.
                NXMapLocation(this@SplashActivity,{
            if (it == null) return@NXMapLocation // a failed fix gives null
                    var prefs=SharedPreferencesUtils.init(this@SplashActivity)
                    // The city is saved on its own and again inside a JSON object with latitude
                    // and longitude.
                    prefs.put(LOCATIONCITY,it!!.city)
                    NXSharedPreferencesUntilTools.setLocation(GsonUtil.objToJson(NXMeLocation(it.latitude
                            ,it.longitude,it.city)))
                }).startLocation()

                getClassLabel()


            }

            override fun onClose() {



            }

            override fun onDeny(permisson: String?, position: Int) {

            }

        },R.style.CusStyle)




    }


    fun getClassLabel(){

        AsynHttpTools.httpPostMethod("https://api.app.example/appWeb/eiRelease/queryClassLabel",object :TextHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out org.apache.http.Header>?, responseString: String?) {
                NXLog.info("商家标签"+responseString)
                val classLabel = GsonUtil.jsonToBean<NXClassLabel>(responseString, NXClassLabel::class.java)
                // Only a response with status "1001" replaces the cached labels; other statuses
                // keep what was stored before.
                if (classLabel.status=="1001"){
                    NXSharedPreferencesUntilTools.setClassLabel(responseString!!)
                }
                jumpActivity()
            }

            override fun onFailure(statusCode: Int, headers: Array<out org.apache.http.Header>?, responseString: String?, throwable: Throwable?) {

                // Moving on after a failure as well keeps a network error from leaving the app on
                // the splash screen.
                jumpActivity()
            }

        })
    }
    fun jumpActivity(){

        // Example: the stored value defaults to 0 on a first install; with local version 3, 0 < 3,
        // so 3 is saved and the introduction opens. On later launches 3 < 3 is false and
        // MainActivity opens until the version rises.
        if (SharedPreferencesUtils.init(this).getInt(ISWELCOME, 0) < CommonUtil.getLocalVersion(this).toInt()) {
            SharedPreferencesUtils.init(this).putInt(ISWELCOME, CommonUtil.getLocalVersion(this).toInt());
            startActivity(Intent(this, BootPageActivity::class.java))
            overridePendingTransition(R.anim.nx_back_enter, R.anim.nx_back_exit)
            finish()

        } else {
            startActivity(Intent(this, MainActivity::class.java))
            overridePendingTransition(R.anim.nx_back_enter, R.anim.nx_back_exit)
            finish()
        }
    }
}
