/*
 * Drives the main screen's registration, login and verification-code requests and sets up its
 * five-page bottom-navigation pager. Each click handler checks its inputs in a fixed order, shows
 * a toast for the first failure and returns. Otherwise it fills a map from
 * NetWorkUtils.getBaseMap() and passes it to the MainMode built by createModel.
 * getAuthCodeSuccess, loginSuccess and loginFail pass results on to the MainView. Third-party
 * login enters through authListener, whose onComplete sends requests through the same mode.
 * initFragmentAdapter keeps the pager's page and the checked navigation item in step.
 */
package com.minebex.jiu_minebex.ui.main.presenter

import android.text.TextUtils
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hyphenate.easeui.utils.ToastUtil
import com.cyrerio.library.uitils.LogUtils
import com.cyrerio.library.uitils.RegularUtil
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.App
import com.minebex.jiu_minebex.base.MPresenter
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.network.NetWorkUtils
import com.minebex.jiu_minebex.nx_view.NoScrollViewPager
import com.minebex.jiu_minebex.ui.lian_circle.NXLinkageCircle
import com.minebex.jiu_minebex.ui.lightwound.NXAllHomeFragment
import com.minebex.jiu_minebex.ui.lightwound.WellChosen
import com.minebex.jiu_minebex.ui.main.MainActivity
import com.minebex.jiu_minebex.ui.main.mode.MainMode
import com.minebex.jiu_minebex.ui.main.view.MainView
import com.minebex.jiu_minebex.ui.me.mine.AboutMeFragment
import com.minebex.jiu_minebex.ui.msg.HomeMsgFragment

class MainPresenter(val view: MainView) : MPresenter<MainMode>(view) {

    /**
     * Built once on first access. The list order sets each page's position, so entry n must match
     * item n of the bottom navigation menu, because onPageSelected calls menu.getItem(position).
     */
    val mMainFragments: List<Fragment> by lazy {
        mutableListOf<Fragment>().apply {
            //首页
            add(NXAllHomeFragment())
            //陪你找啊
            add(NXLinkageCircle())
            //精选
            add(WellChosen())
            //消息
            add(HomeMsgFragment())
            //我的
            add(AboutMeFragment())
        }
    }

    /**
     * Passes this presenter to the mode, so the mode holds a reference back to it.
     */
    override fun createModel(): MainMode {
        return MainMode(this)
    }

    /**
     * 注册
     */
    fun registerClick(phone: String?, code: String?, passWord: String?,invisitonCode: String) {
        // The checks run in this order: phone empty, phone format, code empty, password empty,
        // password characters. Only the first failing check shows a toast.
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showToast(getContext(),getContext()?.getString(R.string.input_phone))
            return
        }
        if (!RegularUtil.isPhone(phone)){
            ToastUtil.showToast(getContext(),"请输入正确的手机号")
            return
        }
        if (TextUtils.isEmpty(code)){
            ToastUtil.showToast(getContext(),getContext()?.getString(R.string.input_code))
            return
        }

        if (TextUtils.isEmpty(passWord)){
            ToastUtil.showToast(getContext(),getContext()?.getString(R.string.input_password))
            return
        }
        if (!RegularUtil.isNumberOrLetter(passWord!!)){
            ToastUtil.showToast(getContext(),"请输入8-10位英文或数字组成的密码")
            return
        }
        // Reaching this point means phone, code and passWord are all non-empty, so the !!
        // assertions cannot throw. invisitonCode is sent without any check, even when it is empty.
        val baseMap = NetWorkUtils.getBaseMap()
        baseMap["userName"] = phone!!
        baseMap["VCode"] = code!!
        baseMap["userPassword"] = passWord
        baseMap["invitationCode"] = invisitonCode
        mode.register(baseMap)

        showLoading()
    }

    fun loginClick(phone: String?, code: String?) {
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showToast(getContext(),getContext()?.getString(R.string.input_phone))
            return
        }
        if (!RegularUtil.isPhone(phone)){
            ToastUtil.showToast(getContext(),"请输入正确的手机号")
            return
        }
        if (TextUtils.isEmpty(code)){
            ToastUtil.showToast(getContext(),getContext()?.getString(R.string.input_code))
            return
        }
        val baseMap = NetWorkUtils.getBaseMap()
        baseMap["userName"] = phone!!
        baseMap["VCode"] = code!!
        // This is the same loginPhone call used by password login. This map carries VCode where
        // that one carries userPassword.
        mode.loginPhone(baseMap)

        showLoading()
    }

    fun loginByPasswordClick(phone: String?,userPassword: String?) {
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showToast(getContext(),getContext()?.getString(R.string.input_phone))
            return
        }
        if (!RegularUtil.isPhone(phone)){
            ToastUtil.showToast(getContext(),"请输入正确的手机号")
            return
        }
        if (TextUtils.isEmpty(userPassword)){
            ToastUtil.showToast(getContext(),getContext()?.getString(R.string.input_password))
            return
        }
        if (!RegularUtil.isNumberOrLetter(userPassword!!)){
            ToastUtil.showToast(getContext(),"请输入8-10位英文或数字组成的密码")
            return
        }
        val baseMap = NetWorkUtils.getBaseMap()
        baseMap["userName"] = phone!!
        baseMap["userPassword"] = userPassword

        // Unlike the other handlers, this one does not call showLoading. When the view is a
        // MainActivity it stores a progress dialog on it instead; for any other MainView no
        // progress indicator is shown.
        if (view is MainActivity) {
            (view as MainActivity).progressDialog = NXDialogUtil.progressDialog((view as MainActivity))
        }
        mode.loginPhone(baseMap)
    }

    /**
     * 手机号获取验证码
     */
    fun getAuthCode(phone: String?, shortMessageType: String) {
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showToast(getContext(),getContext()?.getString(R.string.input_phone))
            return
        }
        if (!RegularUtil.isPhone(phone)){
            ToastUtil.showToast(getContext(),"请输入正确的手机号")
            return
        }

        val baseMap = NetWorkUtils.getBaseMap()
        baseMap["mobile"] = phone!!
        baseMap["shortMessageType"] = shortMessageType
        // shortMessageType goes into the map and is also passed on its own, so the success path
        // can tell which screen asked for the code.
        mode.getAuthCode(baseMap,shortMessageType)
        showLoading()
    }

    /**
     * Type 1 goes to the registration callback and type 2 to the login callback. Any other value
     * matches no branch, and no callback fires.
     */
    fun getAuthCodeSuccess( shortMessageType: String) {
        when (shortMessageType) {
            "1" -> {
                view.getRegisterAuthCodeSuccess()
            }
            "2" -> {
                view.getLoginAuthCodeSuccess()
            }
        }
    }

    fun loginSuccess(msg: String) {
        view.loginSuccess(msg)
    }

    fun loginFail(msg: String) {
        view.loginFail(msg)
    }


    var authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
        }

        // Builds the third-party login request from the returned data. A missing uid or name
        // becomes the text "null" through toString, so the request is still sent.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {

            LogUtils.e("uid==" + data["uid"])
            LogUtils.e("iconurl==" + data["iconurl"])
            LogUtils.e("name==" + data["name"])

            val baseMap = NetWorkUtils.getBaseMap()
            baseMap["thirdId"] = data["uid"].toString()
            baseMap["thirdNickname"] = data["name"].toString()

            mode.loginByWX(baseMap,data["uid"].toString(),data["iconurl"].toString())

            showLoading()

        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            // This uses the context held by UMSLEnvelopeBuild, while onError uses
            // App.getInstance().
            Toast.makeText(UMSLEnvelopeBuild.mContext, "取消授权", Toast.LENGTH_LONG).show()
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            // 2008 表示未安装微信
            if (t.message!!.contains("2008")) {
                Toast.makeText(App.getInstance(),"您没有安装微信，请选择其他的登录方式",Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(App.getInstance(), "授权失败：" + t.message, Toast.LENGTH_SHORT)
                    .show()
            }
        }


    }

    fun initFragmentAdapter(activity: MainActivity, viewPager: NoScrollViewPager
                            ,navigation: BottomNavigationView
    ) {
        // getItem returns the shared instances in mMainFragments rather than creating new ones, so
        // each page keeps a single fragment object.
        viewPager.adapter = object: FragmentPagerAdapter(activity.supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mMainFragments[position]
            }

            override fun getCount(): Int {
                return mMainFragments.size
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // 不销毁页面，保留已创建的Fragment
            }
        }

        // With the limit equal to the page count, every page stays attached once it is created,
        // which fits the empty destroyItem.
        viewPager.offscreenPageLimit = mMainFragments.size

        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The pager's tag holds the last checked MenuItem. The old item is unchecked before
            // the new one is checked and stored; moving from page 0 to page 3 unchecks item 0,
            // then checks and stores item 3. If the tag is not a MenuItem, as on a first selection
            // with nothing stored, the uncheck step is skipped.
            override fun onPageSelected(position: Int) {
                val tag = viewPager.tag
                if (tag is MenuItem) {
                    tag.isChecked = false
                }
                val menuItem = navigation.menu.getItem(position)
                viewPager.tag = menuItem
                menuItem.isChecked = true
            }

        })
    }
}
