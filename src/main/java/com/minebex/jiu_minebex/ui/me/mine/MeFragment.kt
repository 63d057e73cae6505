/*
 * Shows and maintains the signed-in user's profile tab inside MainActivity: avatar, nickname, sex
 * icon, real-name badge, follow count with a badge, and the bound WeChat name. Data arrives over
 * HTTP in queryUserInfo, is cached in SharedPreferences and UserManger, and is then written
 * straight into views looked up by id on each use. Loading starts through a two-call handshake in
 * initPrepare, which both onActivityCreated and the first setUserVisibleHint(true) feed. It also
 * runs on pull-to-refresh and on NXRefreshUserInfo events. Logout, either from the exit dialog or
 * from an NXLogotEvent, resets the same views to their signed-out look.
 */
package com.minebex.jiu_minebex.ui.me.mine

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.cyrerio.library.uitils.GlideUtils
import com.cyrerio.library.uitils.PermissionUtil
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseFragment
import com.minebex.jiu_minebex.bean.NXMenuBean
import com.minebex.jiu_minebex.bean.UserInfoBean
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.event.NXLogotEvent
import com.minebex.jiu_minebex.event.NXRefreshUserInfo
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.ui.login.ReplacePhoneAuthActivity
import com.minebex.jiu_minebex.ui.main.MainActivity
import com.minebex.jiu_minebex.ui.me.ContrastProjectActivity
import com.minebex.jiu_minebex.ui.me.InvitingFriendsActivity
import com.minebex.jiu_minebex.ui.me.feedback.FeedbackActivity
import com.minebex.jiu_minebex.ui.me.follow.FollowActivity
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity
import com.minebex.jiu_minebex.ui.me.presenter.MePresenter
import com.minebex.jiu_minebex.ui.me.project.MeFollowProjectActivity
import com.minebex.jiu_minebex.ui.me.project.MeProjectListActivity
import com.minebex.jiu_minebex.ui.me.view.MeView
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.ToastUtils
import com.minebex.jiu_minebex.utils.UserManger

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.simple.nx.lib.until.SharedPreferencesUtils

import q.rorbin.badgeview.QBadgeView

/**
 * Acts as the MeView for MePresenter, which handles avatar choice, nickname editing and the WeChat
 * bind dialog and reports back through updateHeaderSuccess, updateNickSuccess and
 * queryUserInfoSuccess.
 */
class MeFragment : BaseFragment<MePresenter>(), MeView {
    /**
     * Builds the dialog through NXDialogUtil and keeps it in progressDialog, so that
     * dissProgressDialog can close it later.
     */
    override fun progressDialogs() {
        //创建一个进度条对话框/
        progressDialog = NXDialogUtil.progressDialog(activity)
    }

    /**
     * Calls dismiss only when the host activity is still alive and the dialog exists and is
     * showing, which avoids dismissing a dialog whose window is gone or was never shown.
     */
    override fun dissProgressDialog() {
        if (!activity!!.isFinishing && progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * Set only by progressDialogs; null until that has run.
     */
    var progressDialog: AlertDialog? = null
    /**
     * Created lazily on the first successful queryUserInfo response, so before that the logout
     * paths' safe calls skip the badge reset.
     */
    var qBadgeView: QBadgeView? = null
    var handler: Handler = Handler()





    //销毁时停止用eventbus
    override fun onDestroyView() {
        // Pairs with the register call in onCreateView; subscribers write to view!!, so events
        // must stop arriving before the view is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread because queryUserInfo's callbacks update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUserInfo(nx: NXRefreshUserInfo) {
       queryUserInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration is tied to view creation, so each new view registers once and onDestroyView
        // unregisters it before the next view is made.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.home_me_old, container, false)
    }

    /**
     * Applies the signed-out look when a logout event is posted; the avatar and sex icon go back
     * to their default resources and the follow count to "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cancalLogin(event: NXLogotEvent) {
        // Uses view!!, so this throws if the event arrives while no view exists; registration is
        // limited to the view's lifetime for that reason.
        view!!.findViewById<CircleImageView>(R.id.ivPortrait).setImageResource(R.mipmap.nx_project_default)
        view!!.findViewById<AppCompatImageView>(R.id.ivRealName).visibility = View.GONE
        view!!.findViewById<AppCompatImageView>(R.id.ivRealName).isSelected = false
        view!!.findViewById<AppCompatTextView>(R.id.tvFollow).text = "0"
        qBadgeView?.setBadgeNumber(0)
        view!!.findViewById<AppCompatTextView>(R.id.tvNick).text = "登录/注册"
        view!!.findViewById<AppCompatImageView>(R.id.ivSex).setImageResource(R.mipmap.man_sex)
    }

    /**
     * Shows a custom confirm dialog; only the sure button signs out, and the cancel button just
     * closes the dialog.
     */
    fun exitUser() {
        var view = LayoutInflater.from(activity).inflate(R.layout.nx_dialog_exit, null)
        // The builder needs a non-null activity, so this may only run while the fragment is
        // attached.
        val builder = AlertDialog.Builder(activity!!, R.style.custom_dialog2)
        builder.setView(view)
        val dialog = builder.create()

        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        // Clears the session first, then the message state in MainActivity, then resets every
        // profile view, and finally signs out of the chat SDK.
        view.findViewById<TextView>(R.id.tv_sure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Local session state is cleared before the chat logout, so the user counts as
                // signed out even if the chat logout later fails.
                UserManger.exitLogin()
                (activity as MainActivity).resetMsg()
                // Uses the same resets as cancalLogin and also blanks the WeChat name.
                this@MeFragment.view!!.findViewById<CircleImageView>(R.id.ivPortrait).setImageResource(R.mipmap.nx_project_default)
                this@MeFragment.view!!.findViewById<AppCompatImageView>(R.id.ivRealName).visibility = View.GONE
                this@MeFragment.view!!.findViewById<AppCompatImageView>(R.id.ivRealName).isSelected = false
                this@MeFragment.view!!.findViewById<AppCompatTextView>(R.id.tvFollow).text = "0"
                qBadgeView?.setBadgeNumber(0)
                this@MeFragment.view!!.findViewById<AppCompatTextView>(R.id.tvNick).text = "登录/注册"
                this@MeFragment.view!!.findViewById<TextView>(R.id.tv_weixin_name).text = ""
                this@MeFragment.view!!.findViewById<AppCompatImageView>(R.id.ivSex).setImageResource(R.mipmap.man_sex)
                Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show();
                // Calls the chat SDK logout only when it reports an earlier login, so a session
                // that never reached the chat service skips it.
                if (EMClient.getInstance().isLoggedInBefore()) {
                    // The dialog closes right after this call without waiting for the result; only
                    // onError gives the user feedback.
                    EMClient.getInstance().logout(false, object : EMCallBack {
                        override fun onSuccess() {

                        }

                        override fun onProgress(progress: Int, status: String?) {

                        }

                        // A chat logout failure does not undo the local sign-out done above.
                        override fun onError(code: Int, error: String?) {
                            Toast.makeText(context, "退出失败，稍后重试。", Toast.LENGTH_SHORT).show()
                        }
                    })
                }
                dialog.dismiss()

            }
        })
        dialog.show()
    }

    /**
     * Wires the version-check, refresh and loading hooks once the host activity exists, because
     * the handlers below need both the view and MainActivity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only a logged-in user can ask MainActivity for a version check; the true argument is
        // passed straight through to checkVersion.
        view!!.findViewById<AppCompatTextView>(R.id.atv_checkapp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    (activity as MainActivity).checkVersion(true)
                }
            }
        })
        // The Resources.getColor call without a theme is deprecated on newer APIs but still
        // returns the colour.
        view!!.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).setColorSchemeColors(resources.getColor(android.R.color.black))
        // This is one of the two initPrepare calls. If setUserVisibleHint(true) already ran, this
        // call starts the first load; otherwise it only marks the fragment as prepared.
        initPrepare()
        // A pull reloads both profile and menu only when token and uid are non-blank.
        // queryUserInfo's onFinish then stops the spinner, while getMenu does not touch it.
        view!!.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                NXLog.info("执行刷新")
                // The !! operators assume UserManger never returns null for token or uid, even
                // when signed out; a null here throws inside the refresh callback.
                if (UserManger.getUserToken()!!.trim().length > 0 && UserManger.getUid()!!.trim().length > 0) {
                    queryUserInfo()
                    getMenu()
                } else {
                    // Without a login no request runs to clear the spinner, so it is stopped here
                    // by hand.
                    view!!.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).isRefreshing = false
                    Toast.makeText(activity, "您还未登录", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * 是否第一次显示（防止使用ViewPager+fragment时，会多次调用onFirstUserVisible）
     */
    private var isFirstVisible = true
    /**
     * 第一次不显示
     */
    private var isFirstInvisible = true




    /**
     * 预加载在onCreateView()之后，onActivityCreated()之前调用（setUserVisibleHint()有可能在fragment的生命周期外被调用 ）
     */
    private var isPrepared = false

    /**
     * ViewPager calls this, sometimes before the view exists. The first visible call goes through
     * initPrepare, later visible calls go to onUserVisible, and invisible calls split the same way
     * into first and later.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Example: if the pager marks this page visible before onActivityCreated, initPrepare here
        // only sets isPrepared, and the call from onActivityCreated then loads. If the page first
        // becomes visible later, onActivityCreated sets the flag and this call loads.
        if (isVisibleToUser) {
            // Cleared on the first visible call, so at most one initPrepare call comes from here.
            if (isFirstVisible) {
                isFirstVisible = false
                initPrepare()
            } else {
                onUserVisible()
            }
        } else {
            // Cleared on the first invisible call, so only that call reaches onFirstUserInvisible;
            // both invisible hooks are empty bodies.
            if (isFirstInvisible) {
                isFirstInvisible = false
                onFirstUserInvisible()
            } else {
                onUserInvisible()
            }
        }
    }

    /**
     * Synchronized so that the check and the set of isPrepared happen as one step on this
     * instance. The first call only sets the flag, and each call after that runs
     * onFirstUserVisible.
     */
    @Synchronized
    fun initPrepare() {
        // If setUserVisibleHint(true) never comes, as when the fragment is not in a pager, only
        // the onActivityCreated call happens and no automatic load starts.
        if (isPrepared) {
            onFirstUserVisible()
        } else {
            isPrepared = true
        }
    }

    fun onFirstUserInvisible() {

    }

    fun onUserInvisible() {

    }

    /**
     * Starts the first load, but only for a logged-in user; a signed-out user sees the layout
     * defaults.
     */
    private fun onFirstUserVisible() {

        NXLog.info(UserManger.getUid()!!.trim())
        // Blank token or uid means not logged in, the same test as the pull-to-refresh handler.
        if (UserManger.getUserToken()!!.trim().length > 0 && UserManger.getUid()!!.trim().length > 0) {
            // Posted so that setRefreshing runs after the layout has attached; queryUserInfo's
            // onFinish turns the spinner off again.
            view!!.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).post(object : Runnable {
                override fun run() {
                    view!!.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh).isRefreshing = true
                    NXLog.info("执行第一次刷新")
                }
            })

            // The two requests run on their own with no ordering between them.
            queryUserInfo()
            getMenu()
        }


    }

    /**
     * Fetches the classification menu with an empty POST and keeps it in two places. It checks no
     * status code and ignores failures silently.
     */
    private fun getMenu() {
        // The response handler runs its callbacks on the thread that started the request, which
        // here is the main thread.
        AsynHttpTools.httpPostMethod("https://api.service-host.example/jwlcWeb/userInfo/queryUserClassificationAll", object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, body: String?) {
                NXLog.info(body)

                // Stores the raw body under NXPerfectingPersonalActivity.menu, so that screen can
                // read the menu without its own request.
                SharedPreferencesUtils.init(activity).put(NXPerfectingPersonalActivity.menu, body)
                // Parsing assumes a JSON body that maps to NXMenuBean; the cast fails if the
                // parser returns null for a null or empty body.
                UserManger.labelBean = (GsonUtil.jsonToBean(body, NXMenuBean::class.java) as NXMenuBean).dates
            }

            override fun onFinish() {
                super.onFinish()
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: String?, error: Throwable?) {


            }


        })
    }

    fun onUserVisible() {

    }

    /**
     * Needs a non-null activity, so the presenter can only be built while the fragment is
     * attached.
     */
    override fun createPresenter(): MePresenter? {
        return MePresenter(this, activity!!)
    }


    /**
     * The view parameter goes unused; the fragment's own view is read instead.
     */
    override fun initCreate(view: View, savedInstanceState: Bundle?) {
        this.view!!.findViewById<AppCompatTextView>(R.id.RecommendedFriends).text = getItemFriendsText()

    }

    /**
     * 是否第一次初始化（防止与ViewPager结合，会多次调用onResume()）
     */
    private var isFirstResume = true

    /**
     * Skips the first resume because the initial load already goes through initPrepare. Later
     * resumes call onUserVisible only while the pager reports this page visible; that hook does
     * nothing.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        if (userVisibleHint) {
            onUserVisible()
        }

    }

    /**
     * Mirrors onResume: it reaches onUserInvisible only while visible, and that hook is empty too.
     */
    override fun onPause() {
        super.onPause()
        if (userVisibleHint) {
            onUserInvisible()
        }
    }
    /**
     * 查询个人中心
     */
    private fun queryUserInfo() {
        // Sends uid and token as form parameters. On status "1001" it caches the raw JSON and
        // fills UserManger and every profile view. Any other status shows the server message, and
        // a network failure falls back to the cached JSON.
        NXLog.info("获取信息请求")
        val params = RequestParams()
        params.put("uid", UserManger.getUid())
        params.put("token", UserManger.getUserToken())
        // Success, failure and finish all run on the main thread, so the view writes in them need
        // no posting.
        AsynHttpTools.httpPostMethodByParams("https://api.service-host.example/jwlcWeb/userInfo/queryUserInfo", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, body: String?) {
                // JSONObject throws on a null or non-JSON body, and getString throws if "status"
                // is missing, so a bad response stops this callback before any view changes.
                val jsonObject = JSONObject(body)
                val status = jsonObject.getString("status")
                // Only this status counts as success; only then is the cache written, which the
                // failure path reads back.
                if (status.trim() == "1001") {
                    // Stores the raw body, not the parsed bean, under
                    // PersonalHomeActivity.USERINFO, so later readers parse it again.
                    SharedPreferencesUtils.init(activity).put(PersonalHomeActivity.USERINFO, body)
                    UserManger.userInfo = (GsonUtil.jsonToBean(body, UserInfoBean::class.java) as UserInfoBean).dates
                    // Copies the avatar URL and nickname into UserManger, so screens that read
                    // those fields also see the refreshed values.
                    UserManger.setHeaderUrl(UserManger.userInfo!!.headPortrait)
                    UserManger.setNickName(UserManger.userInfo!!.userNickname)
                    NXLog.info(UserManger.userInfo.toString())
                    view!!.findViewById<AppCompatTextView>(R.id.tvFollow).text = UserManger.userInfo!!.followNum.toString()
                    // Makes the badge once and reuses it on later refreshes; bindTarget below
                    // attaches it to the follow entry.
                    if (qBadgeView == null) qBadgeView = QBadgeView(context);
                    // isToBind 0 hides the WeChat name and 1 shows the decoded third-party
                    // nickname; any other value leaves the view as it was.
                    if (UserManger.userInfo!!.isToBind == 0) {
                        view!!.findViewById<TextView>(R.id.tv_weixin_name).visibility = View.INVISIBLE
                    } else if (UserManger.userInfo!!.isToBind == 1) {
                        view!!.findViewById<TextView>(R.id.tv_weixin_name).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tv_weixin_name).text = CommonUtil.unicodeToString(UserManger.userInfo!!.thirdNickname)
                    }
                    // The badge shows followNum, the same number written to tvFollow above.
                    qBadgeView!!.bindTarget(view!!.findViewById(R.id.mefollowpartner)).badgeNumber = UserManger.userInfo!!.followNum
                    // sex 0 gets the male icon and default avatar placeholder; every other value
                    // gets the female icon and placeholder, which also serve as Glide's error
                    // image.
                    if (UserManger.userInfo!!.sex == 0) {
                        view!!.findViewById<AppCompatImageView>(R.id.ivSex).setImageResource(R.mipmap.man_sex)
                        Glide.with(context!!)
                                .asBitmap()
                                .load(UserManger.userInfo!!.headPortrait)
                                .apply(RequestOptions().placeholder(R.mipmap.icon_head_default).error(R.mipmap.icon_head_default))
                                .into(view!!.findViewById<CircleImageView>(R.id.ivPortrait))

                    } else {
                        view!!.findViewById<AppCompatImageView>(R.id.ivSex).setImageResource(R.mipmap.women_sex)
                        Glide.with(context!!)
                                .asBitmap()
                                .load(UserManger.userInfo!!.headPortrait)
                                .apply(RequestOptions().placeholder(R.mipmap.nx_head_default_wumen).error(R.mipmap.nx_head_default_wumen))
                                .into(view!!.findViewById<CircleImageView>(R.id.ivPortrait))
                    }
                    // Long press opens the avatar in a photo viewer, with the current headPortrait
                    // URL as its only image.
                    view!!.findViewById<CircleImageView>(R.id.ivPortrait).setOnLongClickListener(object : View.OnLongClickListener {
                        override fun onLongClick(v: View?): Boolean {
                            CommonUtil.startPhotoActivity(activity, view!!.findViewById<CircleImageView>(R.id.ivPortrait), arrayOf(UserManger.userInfo!!.headPortrait))
                            return false
                        }
                    })

                    // The badge is visible in both branches; realNameStaue 1 only switches its
                    // selected state on, which lets the drawable show the verified look.
                    if (UserManger.userInfo!!.realNameStaue == 1) {
                        view!!.findViewById<AppCompatImageView>(R.id.ivRealName).visibility = View.VISIBLE
                        view!!.findViewById<AppCompatImageView>(R.id.ivRealName).isSelected = true
                    } else {
                        view!!.findViewById<AppCompatImageView>(R.id.ivRealName).visibility = View.VISIBLE
                        view!!.findViewById<AppCompatImageView>(R.id.ivRealName).isSelected = false
                    }
                    view!!.findViewById<AppCompatTextView>(R.id.tvNick).text = UserManger.userInfo!!.userNickname
                    // Replaces the listener set in initListener with one of the same behaviour,
                    // now that userInfo is known to be filled.
                    view!!.findViewById<AppCompatTextView>(R.id.personalPage).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (isLogin()){
                                if (TextUtils.isEmpty(UserManger.userInfo!!.address)) {
                                    startActivity(Intent(activity, NXPerfectingPersonalActivity::class.java))
                                } else {
                                    startActivity(Intent(activity, PersonalHomeActivity::class.java))
                                }
                            }

                        }
                    })
                } else {
                    // Any status other than "1001" leaves all views and the cache untouched and
                    // only shows the server's message.
                    Toast.makeText(activity, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                }
                NXLog.info(body)
            }

            override fun onStart() {
                super.onStart()
            }

            // Runs after either success or failure, so the spinner started by onFirstUserVisible
            // or by a pull always stops. The safe calls keep this from throwing when the view is
            // gone.
            override fun onFinish() {
                super.onFinish()
                NXLog.info("执行完成")
                // Uses safe calls, unlike the other callbacks, so it is a no-op if the view was
                // destroyed before the response came back.
                view?.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh)?.isRefreshing = false

            }

            // With no cache, the profile link gets a listener that only shows an error toast when
            // the address is empty. With a cache, userInfo is rebuilt from it and the normal
            // navigation returns.
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: String?, error: Throwable?) {
                // An empty string from the preferences means no successful response was ever
                // cached.
                if (SharedPreferencesUtils.init(activity).getString(PersonalHomeActivity.USERINFO, "").length == 0) {
                    view!!.findViewById<AppCompatTextView>(R.id.personalPage).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?)
                        {
                            if (isLogin()){
                                if (TextUtils.isEmpty(UserManger.userInfo!!.address)) {
                                    Toast.makeText(activity,"获取用户信息失败",Toast.LENGTH_SHORT).show()
                                } else {
                                    startActivity(Intent(activity, PersonalHomeActivity::class.java))
                                }
                            }else{
                                Toast.makeText(activity,"未登录",Toast.LENGTH_LONG).show()
                            }


                        }
                    })
                } else {
                    // Re-parses the cached JSON from the last success, so the profile link works
                    // offline with older data; the views are not refreshed from it.
                    UserManger.userInfo = (GsonUtil.jsonToBean(SharedPreferencesUtils.init(activity).getString(PersonalHomeActivity.USERINFO, ""), UserInfoBean::class.java) as UserInfoBean).dates
                    view!!.findViewById<AppCompatTextView>(R.id.personalPage).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?)
                        {
                            if (isLogin()){
                                if (TextUtils.isEmpty(UserManger.userInfo!!.address)) {

                                    startActivity(Intent(activity, NXPerfectingPersonalActivity::class.java))
                                } else {
                                    startActivity(Intent(activity, PersonalHomeActivity::class.java))
                                }
                            }else{
                                Toast.makeText(activity,"未登录",Toast.LENGTH_LONG).show()
                            }

                        }
                    })
                }

                // Called on every failure, after the listener is replaced, whether or not a cache
                // was found.
                HttpStatus.errorHttp(activity)
            }


        })
    }

    /**
     * 检查发布项目
     *
     */
    fun checkiSWritePersonalInfo() {
        // Asks the server whether the user may publish, and MainActivity's progress dialog covers
        // the request from start to finish.
        val params = RequestParams()
        params.put("token", UserManger.getUserToken())
        // This endpoint takes the uid under the key "id", not "uid" as the other requests do.
        params.put("id", UserManger.getUid())


        // onStart and onFinish cast the activity to MainActivity, so this fragment must be hosted
        // there.
        AsynHttpTools.httpPostMethodByParams("https://api.service-host.example/jwlcWeb/userproject/queryprojectnum", params, object : TextHttpResponseHandler() {
            override fun onStart() {
                super.onStart()
                (activity as MainActivity).showProgressDialog()
            }

            override fun onFinish() {
                super.onFinish()
                (activity as MainActivity).dissProgressDialog()
            }

            // Three outcomes: "1004" shows the complete-your-profile dialog, "1010" shows a
            // not-logged-in toast, and any other status opens the project list.
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, body: String?) {
                NXLog.info(body)
                var jsonObject = JSONObject(body)
                var status = jsonObject.getString("status")
                // Compared after trim, so surrounding whitespace in the status does not change the
                // branch.
                if (status.trim() == "1004") {
                    checkPersonalInfo()
                } else {
                    if (jsonObject.getString("status").trim() == "1010") {
                        Toast.makeText(activity, "用户未登录", Toast.LENGTH_SHORT).show()
                    } else {
                        startActivity(Intent(context!!, MeProjectListActivity::class.java))
                    }
                }

            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: String?, error: Throwable?) {
                HttpStatus.errorHttp(activity)
            }
        })

    }

    /**
     * Styles the trailing part of the recommended-friends label. The first six characters keep the
     * default look, and everything from index 6 to the end gets the hint colour and the 12sp size
     * in pixels.
     */
    private fun getItemFriendsText(): SpannableStringBuilder {
        val sizeText: CharSequence? = getString(R.string.Recommended_friends)
        val sp = SpannableStringBuilder(sizeText)
// 设置字体颜色
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.text_hint))
        // Example: for a ten-character string, the span covers indices 6 to 9, the last four
        // characters. The string needs at least six characters, otherwise setSpan throws.
        sp.setSpan(colorSpan, 6, sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
// 设置字体大小（绝对值，单位：像素）
        sp.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.base12sp)), 6, sp.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sp
    }

    /**
     * Sets each entry's click handler once the view exists. Most are gated by isLogin(); several
     * entries only show the development dialog.
     */
    override fun initListener() {

        //个人主页展示
        view!!.findViewById<AppCompatTextView>(R.id.personalPage).setOnClickListener(object : View.OnClickListener {
            // An empty address sends the user to the profile-completion screen; otherwise the
            // personal home page opens. userInfo!! throws if no profile has been loaded or
            // restored yet.
            override fun onClick(v: View?) {
                if (isLogin()) {
                    if (TextUtils.isEmpty(UserManger.userInfo!!.address)) {
                        startActivity(Intent(activity, NXPerfectingPersonalActivity::class.java))
                    } else {
                        startActivity(Intent(activity, PersonalHomeActivity::class.java))
                    }
                }


            }
        })
        view!!.findViewById<ConstraintLayout>(R.id.InterviewBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    // These entries open NXDialogUtil's development dialog instead of a screen.
                    NXDialogUtil.developmentDialog(activity)
                }
            }
        })
        // Opens FollowActivity, the same screen as followBtn below, but behind isLogin().
        view!!.findViewById<AppCompatTextView>(R.id.mefollowpartner).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    startActivity(Intent(context!!, FollowActivity::class.java))
                }
            }
        })
        //邀请好友
        view!!.findViewById<AppCompatTextView>(R.id.meInvitation).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    NXDialogUtil.developmentDialog(activity)
                }
            }
        })
        //我的名片
        view!!.findViewById<AppCompatTextView>(R.id.meBusinessCard).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    NXDialogUtil.developmentDialog(activity)
                }
            }
        })
        //更换手机号
        view!!.findViewById<AppCompatTextView>(R.id.replacePhone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    //更换手机号
                    startActivity(Intent(context!!, ReplacePhoneAuthActivity::class.java))
                }
            }
        })
        //昵称展示
        view!!.findViewById<AppCompatTextView>(R.id.tvNick).setOnClickListener(object : View.OnClickListener {
            // The result is ignored; any effect of tapping the nickname comes from isLogin()
            // itself.
            override fun onClick(v: View?) {
                isLogin()
            }
        })
        //联系客服
        view!!.findViewById<AppCompatTextView>(R.id.contack_customer).setOnClickListener(object : View.OnClickListener {
            // Asks for confirmation before dialling: the negative button only dismisses, and the
            // positive one dismisses and then dials.
            override fun onClick(v: View?){
                if (isLogin()) {
                    // The display string has spaces while the dialled string below is digits only;
                    // keep the two in step when changing either one.
                    val phone = String("400 000 0000".toCharArray())
                    val builder = AlertDialog.Builder(activity!!)
                    builder.setMessage("客服电话：" + phone)
                    builder.setTitle("联系客服")
                    builder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            dialog.dismiss()
                        }
                    })
                    builder.setPositiveButton("拨打", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            dialog.dismiss()
                            // The dialog closes first, then the number goes to
                            // CommonUtil.diallPhone.
                            CommonUtil.diallPhone(activity!!, "4000000000")
                        }
                    })
                    builder.create().show()
                }
            }
        })
        //意见反馈
        view!!.findViewById<AppCompatTextView>(R.id.feedback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    startActivity(Intent(activity, FeedbackActivity::class.java))
                }
            }
        })
        //名片剪辑
        view!!.findViewById<ConstraintLayout>(R.id.BusinessCardClip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    NXDialogUtil.developmentDialog(activity)
                }
            }
        })
        //发布项目
        view!!.findViewById<AppCompatTextView>(R.id.releaseProject).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    // Publishing never opens a screen directly; the server check decides between
                    // the list screen and the profile prompt.
                    checkiSWritePersonalInfo()
                }
            }
        })
        //粉丝列表
        view!!.findViewById<ConstraintLayout>(R.id.fansBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    NXDialogUtil.developmentDialog(activity)
                }
            }
        })
        //关注列表
        view!!.findViewById<ConstraintLayout>(R.id.followBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This entry checks UserManger.isLogin directly and asks MainActivity to show its
                // login popup, instead of going through isLogin().
                if (!UserManger.isLogin) {
                    (activity as MainActivity).showLoginPop()
                    return
                }
                startActivity(Intent(context!!, FollowActivity::class.java))
            }
        })
        //好友推荐
        view!!.findViewById<AppCompatTextView>(R.id.RecommendedFriends).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    startActivity(Intent(context!!, InvitingFriendsActivity::class.java))
                }
            }
        })
        //关注项目
        view!!.findViewById<AppCompatTextView>(R.id.followProject).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    startActivity(Intent(context!!, MeFollowProjectActivity::class.java))
                }
            }
        })

        //项目比比看
        view!!.findViewById<AppCompatTextView>(R.id.contrastProject).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    startActivity(Intent(context!!, ContrastProjectActivity::class.java))
                }
            }
        })
        //设置头像
        view!!.findViewById<CircleImageView>(R.id.ivPortrait).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Two early exits: not logged in, then a true result from the permission check
                // with code 14. Only when both pass does the photo chooser popup open.
                if (!isLogin())
                    return
                if (PermissionUtil.checkPermission(activity!!, 14)) {
                    return
                }
                // The popup is anchored to the root layout meRoot; the choice result comes back
                // through onActivityResult and then updateHeaderSuccess.
                presenter.choicePhoto.showPopup(view!!.findViewById<ConstraintLayout>(R.id.meRoot))
            }
        })
        //更改昵称
        view!!.findViewById<AppCompatImageView>(R.id.nickBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    presenter.updateNickShow()
                }

            }
        })
        //绑定微信
        view!!.findViewById<LinearLayout>(R.id.bandingWx).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    // The progress dialog is local to this click and is closed in onFinish after
                    // success or failure.
                    var dialog = NXDialogUtil.progressDialog(activity)
                    val params = RequestParams()
                    params.put("uid", UserManger.getUid())
                    params.put("token", UserManger.getUserToken())
                    AsynHttpTools.httpPostMethodByParams("https://api.service-host.example/jwlcWeb/jwlc/checkIsBindWecaht", params, object : TextHttpResponseHandler() {
                        override fun onSuccess(statusCode: Int, headers: Array<out Header>?, body: String?) {
                            var jsonObject = JSONObject(body)
                            // Only a "1001" response acts. Then dates.isToBind decides the step:
                            // "1" asks before unbinding, and "0" opens the presenter's bind
                            // dialog. Any other status is only logged.
                            if (jsonObject.getString("status") == "1001") {
                                if (jsonObject.getJSONObject("dates").getString("isToBind") == "1") {
                                    NXDialogUtil.showDialogSureAndCancl(activity, "是否解绑微信账号？", "解绑", "取消", object : NXDialogUtil.NXDialogEventClick {
                                        override fun canclOnClick(view: View?) {
                                        }

                                        override fun sureOnClick(view: View?) {
                                            unBindWeiXin()
                                        }
                                    })

                                } else if (jsonObject.getJSONObject("dates").getString("isToBind") == "0") {
                                    // Binding is left to the presenter's dialog; this fragment
                                    // only starts it.
                                    presenter.bandingWxDialog.show()
                                }
                            }

                            NXLog.info(body)
                        }

                        // Always runs, so the local progress dialog closes on success and on
                        // failure alike.
                        override fun onFinish() {
                            super.onFinish()
                            if (dialog != null && dialog!!.isShowing) {
                                dialog!!.dismiss()
                            }
                        }

                        override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: String?, error: Throwable?) {
                            HttpStatus.errorHttp(activity)
                        }

                    })
                }

            }
        })
        view!!.findViewById<AppCompatTextView>(R.id.exitBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isLogin()) {
                    exitUser()
                }
            }
        })
    }

    /**
     * Sends uid and token to the unbind endpoint and toasts the server message whatever the
     * status.
     */
    fun unBindWeiXin() {
        val params = RequestParams()
        params.put("uid", UserManger.getUid())
        params.put("token", UserManger.getUserToken())
        AsynHttpTools.httpPostMethodByParams("https://api.service-host.example/jwlcWeb/jwlc/untiedWeChat", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, body: String?) {
                var jsonObject = JSONObject(body)

                if (jsonObject.getString("status") == "1001") {
                    ToastUtils.showToast(activity, jsonObject.getString("message"))
                    // On success, a profile reload hides or rewrites the WeChat name through the
                    // isToBind branch in queryUserInfo.
                    queryUserInfo()
                } else {
                    ToastUtils.showToast(activity, jsonObject.getString("message"))

                }
                NXLog.info("解除绑定result" + body)
            }

            override fun onFinish() {
                super.onFinish()
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: String?, error: Throwable?) {
                HttpStatus.errorHttp(activity)
            }

        })


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the presenter, which owns the requests this fragment starts,
        // such as photo picking. presenter!! assumes createPresenter has run.
        presenter!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 还没有填写发项目
     *
     */
    fun checkPersonalInfo() {
        // Shown when the publish check returns "1004". Its one action closes the dialog and opens
        // the profile-completion screen.
        val builder = AlertDialog.Builder(activity!!, R.style.custom_dialog2)
        val view = LayoutInflater.from(activity).inflate(R.layout.nx_report_check, null)
        view.findViewById<TextView>(R.id.title).setText("您还没有填写个人资料\n无法发布项目哦")
        view.findViewById<Button>(R.id.sure_btn).setText("去完善个人资料")
        view.findViewById<Button>(R.id.cancel_btn).setText("取消")
        builder.setView(view)
        val dialog = builder.create()
        view.findViewById<View>(R.id.cancel_btn).setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(R.id.sure_btn).setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(activity, NXPerfectingPersonalActivity::class.java))
        }
        dialog.show()
    }

    /**
     * Called by the presenter after a new avatar file is ready; the file is shown in a circle,
     * with no placeholder tied to sex.
     */
    override fun updateHeaderSuccess(file: File) {
        GlideUtils.displayCircleImage(view!!.findViewById<CircleImageView>(R.id.ivPortrait), file)
    }

    /**
     * Shows the nickname as entered; UserManger's copy is not updated here.
     */
    override fun updateNickSuccess(input: CharSequence) {
        view!!.findViewById<AppCompatTextView>(R.id.tvNick).text = input
    }

    /**
     * Presenter callback that shows avatar and nickname from the cached UserManger.userInfo. It
     * does nothing when no profile has been loaded.
     */
    override fun queryUserInfoSuccess() {
        val userInfo = UserManger.userInfo

        // A null check guards this path, unlike the click handlers that use userInfo!!.
        if (userInfo != null) {
            GlideUtils.displayCircleImage(view!!.findViewById<CircleImageView>(R.id.ivPortrait), userInfo!!.headPortrait)
            view!!.findViewById<AppCompatTextView>(R.id.tvNick).text = userInfo.userNickname
        }
    }

}
