/*
 * Sets up the personal home screen: initCreate lets the layout draw under a status bar with dark
 * text and icons, passes every vertical scroll offset of the nested scroll view to
 * CommonUtil.setStatusBar together with the title bar, and closes the screen from the back icon.
 * initLabel passes a UserInfoBean.DatesBean on to getMenu only when it is non-null. USERINFO is
 * the preferences key under which SwitchMerchantActivity stores the raw user-info response body.
 */
package com.minebex.jiu_minebex.ui.me.mine

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.base.PresenterBase
import com.minebex.jiu_minebex.bean.UserInfoBean
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXStatusBar

class PersonalHomeActivity:BaseActivity<PresenterBase>() {

    private val contentView:Int = R.layout.activity_personal_home

    /**
     * Holds the last dialog created by showProgressDialog; dissProgressDialog closes it only when
     * it exists and is showing, so calling it before any show does nothing.
     */
    private var nxZProgressDialog: AlertDialog? = null


    companion object {
        /**
         * Shared key: SwitchMerchantActivity writes the whole user-info JSON body under this name.
         */
        var USERINFO = "nx_user_date"
    }

    override fun initListener() {

    }

    fun showProgressDialog() {
        nxZProgressDialog = NXDialogUtil.progressDialog(this)
    }

    fun dissProgressDialog() {
        if (nxZProgressDialog!=null){
            if (nxZProgressDialog!!.isShowing) nxZProgressDialog!!.dismiss()
        }
    }

    override fun getContentView(): Int {
        return contentView
    }

    override fun createPresenter(): PresenterBase? {
        return null
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        setStatusBar()
        // The flags are applied only on API 23 and up, the level where
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists.
        if(Build.VERSION.SDK_INT >= 23){
            //布局延伸到状态栏下，状态栏文字及图标为深色
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        //设置状态栏文字颜色及图标为深色
        NXStatusBar.setStatusBarLightMode(this)

        findViewById<NestedScrollView>(R.id.nstscview).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ -> //列表滚动效果
            CommonUtil.setStatusBar(findViewById<RelativeLayout>(R.id.realy_title), scrollY)
        })
        findViewById<AppCompatImageView>(R.id.gobck).setOnClickListener {
            finish()
        }
    }

    private fun initLabel(bean: UserInfoBean.DatesBean?) {
        if (bean!=null) getMenu(bean)
    }

    /**
     * Builds num followed by content and colours only the digits of num; for example, num 12 and
     * content " likes" give "12 likes" with the span covering indices 0 to 2. A negative num puts
     * its minus sign inside the coloured part.
     */
    private fun getTextByContent(num: Int, content: String): CharSequence {
        val text = num.toString() + content
        val spanText = SpannableString(text)
        spanText.setSpan(

                ForegroundColorSpan(Color.parseColor("#832BD1")), 0,
                num.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanText
    }

    private fun getMenu(userInfo: UserInfoBean.DatesBean) {

    }

    private fun initView(info: UserInfoBean.DatesBean) {
    }

}
