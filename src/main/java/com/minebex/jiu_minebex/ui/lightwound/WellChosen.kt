/*
 * Drives a fragment that shows the signed-in user's tag summary and a list of their releases, and
 * gates publishing behind a state check. Its view is inflated in onCreateView. onViewCreated
 * registers the fragment with EventBus, builds the RecyclerView adapter and binds the static
 * buttons, so every other method that touches nxAlreadProjectAdapter depends on that having run.
 * The first visibility callback, the three EventBus subscribers and pull-to-refresh all end up in
 * queryUserInfo. That method caches the profile, rebinds the role-dependent buttons and, for
 * non-zero memberLevel, chains into getUserProject to fill the list. onDestroyView unregisters
 * from EventBus, pairing with the registration in onViewCreated.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.scwang.smartrefresh.header.PhoenixHeader
import com.scwang.smartrefresh.header.TaurusHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXUserProjectBean
import com.minebex.jiu_minebex.bean.UserInfoBean
import com.minebex.jiu_minebex.event.NXBBSuccessPay
import com.minebex.jiu_minebex.event.NXRefreshUserInfo
import com.minebex.jiu_minebex.event.NXWXSuccessResult
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXAlreadProjectAdapter
import com.minebex.jiu_minebex.ui.guide.NXRoleGuideOne
import com.minebex.jiu_minebex.ui.guide.NXRoleGuideTwo
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.ui.me.mine.PersonalHomeActivity
import com.minebex.jiu_minebex.ui.me.mine.card.MembershipCardActivity
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.weiget.NXLoginPopu
import com.minebex.jiu_minebex.utils.NXLog
import com.hyphenate.easeui.utils.ToastUtil
import org.simple.nx.lib.tools.SharedPreferencesUtils

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 *
 *  精选发布 的主页面
 *
 */
class WellChosen: NXBaseFragment() {
    /**
     * Looks up the platform "status_bar_height" dimension by name. getIdentifier returns 0 when no
     * such resource exists, and that case yields -1 instead of a pixel size.
     */
    fun getStatusBarHeight() : Int {
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")

        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            -1
        }
    }

    /**
     * Runs on the main thread for each NXWXSuccessResult. For a logged-in user it hides the login
     * panel, picks the refresh header by role and reloads everything through queryUserInfo.
     * Otherwise it empties the list and shows the login panel with a button that opens the login
     * popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun WXPaySuccesss(event: NXWXSuccessResult) {
        if (NXSharedPreferencesUntilTools.isLogin()) {
            requireView().findViewById<LinearLayout>(R.id.no_login).visibility = View.GONE
            // Role "2000" gets a PhoenixHeader and role "2001" a TaurusHeader. Any other roleType
            // leaves whatever header the layout already has.
            when(NXSharedPreferencesUntilTools.roleType) {
                "2000" -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setRefreshHeader(

                            PhoenixHeader(activity as Context)
                        )
                }
                "2001" -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setRefreshHeader(

                            TaurusHeader(activity as Context)
                        )
                }
            }
            // queryUserInfo also triggers getUserProject when the member level is non-zero, so
            // this one call refreshes both the profile and the list.
            queryUserInfo()
        } else {
            // Clearing the adapter keeps a logged-out user from seeing a previous user's releases.
            // The !! relies on onViewCreated having created the adapter before any event arrives.
            nxAlreadProjectAdapter!!.run {
                clear()
                notifyDataSetChanged()
            }
            requireView().findViewById<LinearLayout>(R.id.no_login).visibility = View.VISIBLE

            // setOnClickListener replaces any earlier listener, so repeated events leave only one
            // handler on kaitong1.
            requireView().findViewById<Button>(R.id.kaitong1).setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    // The lambda given to NXLoginPopu runs queryUserInfo, so a successful login
                    // from this panel reloads the screen.
                    NXLoginPopu(activity!!) {
                        queryUserInfo()
                    }.showLoginPop(activity!!, requireView().findViewById(R.id.root))
                }
            })
        }
    }

    /**
     * Reacts to NXBBSuccessPay with exactly the same steps as WXPaySuccesss, so both payment paths
     * leave the screen in the same state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun memberPaySuccess(event: NXBBSuccessPay) {
        if (NXSharedPreferencesUntilTools.isLogin()) {
            requireView().findViewById<LinearLayout>(R.id.no_login).visibility = View.GONE
            when(NXSharedPreferencesUntilTools.roleType) {
                "2000" -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setRefreshHeader(

                            PhoenixHeader(activity as Context)
                        )
                }
                "2001" -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setRefreshHeader(

                            TaurusHeader(activity as Context)
                        )
                }
            }
            queryUserInfo()
        } else {
            nxAlreadProjectAdapter!!.run {
                clear()
                notifyDataSetChanged()
            }
            requireView().findViewById<LinearLayout>(R.id.no_login).visibility = View.VISIBLE

            requireView().findViewById<Button>(R.id.kaitong1).setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    NXLoginPopu(activity!!) {
                        queryUserInfo()
                    }.showLoginPop(activity!!, requireView().findViewById(R.id.root))
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.well_choose,container,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops event delivery once the view is gone. Each subscriber calls requireView, which
        // throws when there is no view.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Holds the list adapter, which stays null until onViewCreated runs. Every later use asserts
     * it with !!.
     */
    var nxAlreadProjectAdapter: NXAlreadProjectAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens here rather than in onCreate, so events are only received while a
        // view exists to update.
        EventBus.getDefault().register(this)
        requireView().findViewById<View>(R.id.status_height).run {
            // Sizes the status_height spacer to the system status bar, so the content starts below
            // it.
            layoutParams.height = getStatusBarHeight()
        }

        nxAlreadProjectAdapter = NXAlreadProjectAdapter(activity as Context)
        val linearLayoutManager = LinearLayoutManager(activity as Context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.xiangmu).run{
            layoutManager = linearLayoutManager
            adapter = nxAlreadProjectAdapter
        }
        // Item clicks are routed by release type to one of two detail screens.
        nxAlreadProjectAdapter!!.run {
            setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXUserProjectBean.DatesBean> {
                override fun onItemClick(t: NXUserProjectBean.DatesBean?, postion: Int) {
                    // A releaseType of 2 opens NXSocityDestailActivity. Every other value opens
                    // NXCommunityDestailActivity. Both receive the item id under the "ID" extra.
                    if (t!!.releaseType == 2) {
                        startActivity(Intent(activity  as Context,NXSocityDestailActivity::class.java).putExtra("ID",t.id))
                    } else {
                        startActivity(Intent(activity  as Context,NXCommunityDestailActivity::class.java).putExtra("ID",t.id))
                    }
                }

                // Long clicks on items are deliberately ignored.
                override fun onLogongItemClick(t: NXUserProjectBean.DatesBean?, postion: Int){

                }
            })
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).run {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // Pull-to-refresh reloads through queryUserInfo. That request's onFinish calls
                    // finishRefresh, which stops the header animation whether the request
                    // succeeded or failed.
                    queryUserInfo()
                }

            })
        }

        // 发布
        requireView().findViewById<Button>(R.id.fabu).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Logged-in users first ask the server whether they may publish. Only a "dates"
                // answer of 1 opens a publish screen, through dialogSendInfo.
                if (NXSharedPreferencesUntilTools.isLogin()) {
                    // The progress dialog stays up for the whole request and is closed in
                    // onFinish.
                    val dialog = NXDialogUtil.progressDialog(activity)
                    val requestParams = RequestParams()
                    requestParams.put("uid", NXSharedPreferencesUntilTools.getUid())
                    requestParams.put("token", NXSharedPreferencesUntilTools.getUserToken())
                    AsynHttpTools.httpPostMethodByParams("https://api.app-backend.example/jwlcWeb/eiRelease/queryState",requestParams,object: TextHttpResponseHandler() {
                        override fun onSuccess(
                            statusCode: Int,
                            headers: Array<out Header>?,
                            responseString: String?
                        ) {
                            NXLog.info(responseString)
                            // JSONObject parsing and getString or getInt throw JSONException when
                            // the body is not JSON or a key is absent.
                            val jsonObject = JSONObject(responseString)
                            // With status "1001" there are four outcomes for "dates". A value of 0
                            // prompts for membership via MembershipCardActivity, and 1 proceeds to
                            // dialogSendInfo. A value of -1 shows a toast, and 2 offers
                            // MeLightCoundActivity to edit existing releases. Any other value does
                            // nothing.
                            if (jsonObject.getString("status")=="1001"){
                                when (jsonObject.getInt("dates")) {
                                    0 -> {
                                        NXDialogUtil.nxBaseWarnning(
                                            activity as Context,
                                            "温馨提示~",
                                            "只有联创会员才能发布项目",
                                            "取消",
                                            "去开通",
                                            object : NXDialogUtil.NXDialogEventClick {
                                                // The confirm button leads to
                                                // MembershipCardActivity, and the cancel button only
                                                // closes the dialog.
                                                override fun sureOnClick(view: View?) {
                                                    startActivity(
                                                        Intent(
                                                            activity as Context,


                                                            MembershipCardActivity::class.java
                                                        )
                                                    )
                                                }

                                                override fun canclOnClick(view: View?) {
                                                }
                                            })
                                    }
                                    1 ->{
                                        dialogSendInfo()
                                    }
                                    -1 ->{
                                        ToastUtil.showToast(activity as Context, "系统异常")
                                    }
                                    2->{
                                        // Shown when "dates" is 2. The confirm button leads to
                                        // MeLightCoundActivity, where existing releases are
                                        // managed.
                                        NXDialogUtil.nxBaseWarnning(
                                            activity as Context,
                                            "温馨提示~",
                                            "您的发布数量已达上限3条，可以到【我的】—【我的发布】里面修改过期项目后，再次发布。",
                                            "取消",
                                            "去修改",
                                            object : NXDialogUtil.NXDialogEventClick {
                                                override fun sureOnClick(view: View?) {
                                                    startActivity(Intent(activity as Context,MeLightCoundActivity::class.java))
                                                }

                                                override fun canclOnClick(view: View?) {
                                                }
                                            })
                                    }
                                }
                            }else if (jsonObject.getString("status")=="1000"){
                                // Status "1000" handles only "dates" values 0 and 1, with the same
                                // actions as above. Values of -1 or 2 under this status produce no
                                // feedback.
                                when (jsonObject.getInt("dates")) {
                                    0 -> {
                                        NXDialogUtil.nxBaseWarnning(
                                            activity as Context,
                                            "温馨提示~",
                                            "只有联创会员才能发布项目",
                                            "取消",
                                            "去开通",
                                            object : NXDialogUtil.NXDialogEventClick {
                                                override fun sureOnClick(view: View?) {
                                                    startActivity(Intent(activity as Context,MembershipCardActivity::class.java))
                                                }

                                                override fun canclOnClick(view: View?) {
                                                }
                                            })
                                    }
                                    1 ->{
                                        dialogSendInfo()
                                    }
                                }
                            }
                        }

                        // A failed request shows nothing to the user. The progress dialog is still
                        // closed because onFinish follows onFailure.
                        override fun onFailure(
                            statusCode: Int,
                            headers: Array<out Header>?,
                            responseString: String?,
                            throwable: Throwable?
                        ) {

                        }

                        // onFinish runs after either success or failure, so this is the single
                        // place the dialog is dismissed.
                        override fun onFinish() {
                            super.onFinish()
                            if (dialog != null && dialog.isShowing) {
                                dialog.dismiss()
                            }
                        }
                    })
                } else {
                    // The login popup gets an empty callback here, so after logging in the user
                    // must tap publish again to run the state check.
                    NXLoginPopu(activity!!) {

                    }.showLoginPop(activity!!, requireView().findViewById(R.id.root))
                }
            }
        })

        // 填写信息
        requireView().findViewById<Button>(R.id.tianxie).run {
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    // Reopens the role guide in switch mode with the type constant that matches
                    // the current role. Any other roleType makes this button do nothing.
                    when(NXSharedPreferencesUntilTools.roleType) {
                        "2000" -> {
                            startActivity(Intent(activity as Context,NXRoleGuideTwo::class.java).putExtra("isswitch",true).putExtra("type",NXRoleGuideOne.STU_TYPE))
                        }
                        "2001" -> {
                            startActivity(Intent(activity as Context,NXRoleGuideTwo::class.java).putExtra("isswitch",true).putExtra("type",NXRoleGuideOne.BUSI_TYPE))
                        }
                    }
                }
            })
        }
    }

    /**
     * 按角色打开对应的发布页面
     */
    fun dialogSendInfo () {
        // Opens SendCommunityNeedsActivity for role "2000" and SendSocityNeedsActivity for role
        // "2001". Any other roleType starts nothing.
        when(NXSharedPreferencesUntilTools.roleType){
            "2000"->{
                startActivity(Intent(activity as Context,SendCommunityNeedsActivity::class.java))
            }
            "2001"->{
                startActivity(Intent(activity as Context,SendSocityNeedsActivity::class.java))
            }

        }

    }

    /**
     * Loads the user's releases into the adapter. It is called only from queryUserInfo, and only
     * when memberLevel is not 0.
     */
    fun getUserProject() {
        val requestParams = RequestParams()
        requestParams.put("uid", NXSharedPreferencesUntilTools.getUid())
        requestParams.put("token", NXSharedPreferencesUntilTools.getUserToken())
        AsynHttpTools.httpPostMethodByParams("https://api.app-backend.example/jwlcWeb/university/carefullyChosenRelease",requestParams,object: TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                // The response can arrive after the view is destroyed. Returning early avoids
                // requireView throwing.
                if (view == null) return
                val jsonObject = JSONObject(responseString)
                // The list is cleared before the status is checked, so an error response leaves it
                // empty rather than stale.
                nxAlreadProjectAdapter!!.run {
                    clear()
                    notifyDataSetChanged()
                }
                val status = jsonObject.getString("status")
                // The status is trimmed before comparison, so surrounding whitespace such as "
                // 1001" still counts as a match.
                if (status.trim().equals("1001")) {
                    val nxUserProjectBean = GsonUtil.jsonToBean(responseString, NXUserProjectBean::class.java)
                    nxAlreadProjectAdapter!!.run {
                        nxUserProjectBean.dates.let {
                            setList(it)
                        }
                    }

                    // An empty "dates" array shows the prject_list placeholder. For example, 0
                    // entries makes it VISIBLE, while 3 entries hides it and shows the three rows.
                    if (nxUserProjectBean.dates.size == 0) {
                        requireView().findViewById<LinearLayout>(R.id.prject_list).visibility = View.VISIBLE

                    } else {
                        requireView().findViewById<LinearLayout>(R.id.prject_list).visibility = View.GONE
                    }
                } else {
                    Toast.makeText(activity as Context,"" +  jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                }

                // person_msg is revealed after every response that reaches this point, whatever
                // the status.
                requireView().findViewById<LinearLayout>(R.id.person_msg).visibility = View.VISIBLE
            }

            override fun onStart() {
                super.onStart()
            }


            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseString: String?,
                throwable: Throwable?
            ) {
                // Network or HTTP errors are reported through HttpStatus.errorHttp. The list keeps
                // whatever it held before.
                HttpStatus.errorHttp(activity)
            }

            override fun onFinish() {
                super.onFinish()
                // finishRefresh is needed here too, because getUserProject can run during a
                // pull-to-refresh.
                if (view == null) return
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.run {
                    finishRefresh()
                }
            }
        })
    }

    /**
     * Runs on the first time the fragment becomes visible. It follows the same login split as the
     * event handlers, but when logged out it hides the progress panel instead of clearing the
     * list.
     */
    override fun onFirstUserVisible() {
        if (NXSharedPreferencesUntilTools.isLogin()) {
            requireView().findViewById<LinearLayout>(R.id.no_login).visibility = View.GONE

            when(NXSharedPreferencesUntilTools.roleType) {
                "2000" -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setRefreshHeader(

                            PhoenixHeader(activity as Context)
                        )
                }
                "2001" -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setRefreshHeader(

                            TaurusHeader(activity as Context)
                        )
                }
            }
            queryUserInfo()
        } else {
            // Nothing is loading for a logged-out user, so the progress panel would otherwise stay
            // visible.
            requireView().findViewById<LinearLayout>(R.id.progress_viwe).visibility = View.GONE

            requireView().findViewById<LinearLayout>(R.id.no_login).visibility = View.VISIBLE

            requireView().findViewById<Button>(R.id.kaitong1).setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    NXLoginPopu(activity!!) {
                        queryUserInfo()
                    }.showLoginPop(activity!!, requireView().findViewById(R.id.root))
                }
            })
        }
    }

    /**
     * Runs on the main thread for NXRefreshUserInfo and applies the same steps as the payment
     * handlers. Other screens can post this event to force a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUserInfo(nx: NXRefreshUserInfo) {
        if (NXSharedPreferencesUntilTools.isLogin()) {
            requireView().findViewById<LinearLayout>(R.id.no_login).visibility = View.GONE
            when(NXSharedPreferencesUntilTools.roleType) {
                "2000" -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setRefreshHeader(
                            PhoenixHeader(activity as Context)
                        )
                }
                "2001" -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .setRefreshHeader(TaurusHeader(activity as Context)
                        )
                }
            }
            queryUserInfo()
        } else {
            nxAlreadProjectAdapter!!.run {
                clear()
                notifyDataSetChanged()
            }
            requireView().findViewById<LinearLayout>(R.id.no_login).visibility = View.VISIBLE

            requireView().findViewById<Button>(R.id.kaitong1).setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    NXLoginPopu(activity!!) {
                        queryUserInfo()
                    }.showLoginPop(activity!!, requireView().findViewById(R.id.root))
                }
            })
        }
    }
    /**
     * Later visibility changes only toggle the login panel and rebind its button. Data is reloaded
     * by events or pull-to-refresh, not here.
     */
    override fun onUserVisible() {
        if (NXSharedPreferencesUntilTools.isLogin()) {
            requireView().findViewById<LinearLayout>(R.id.no_login).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.no_login).visibility = View.VISIBLE

            requireView().findViewById<Button>(R.id.kaitong1).setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    NXLoginPopu(activity!!) {
                        queryUserInfo()
                    }.showLoginPop(activity!!, requireView().findViewById(R.id.root))
                }
            })
        }

    }

    /**
     * Nothing needs to be paused when the fragment is hidden.
     */
    override fun onUserInvisible() {

    }

    /**
     * Fetches the profile from a role-specific endpoint, then updates shared preferences, rebinds
     * buttons and toggles panels. The uid and token from preferences are sent as POST parameters.
     */
    fun queryUserInfo() {
        val requestParams = RequestParams()
        requestParams.put("uid", NXSharedPreferencesUntilTools.getUid())
        requestParams.put("token", NXSharedPreferencesUntilTools.getUserToken())
        var url = ""
        when(NXSharedPreferencesUntilTools.roleType) {
            "2000" -> {
                url = "https://api.app-backend.example/jwlcWeb/university/queryUniversityMyInfo"
            }
            "2001" -> {
                url = "https://api.app-backend.example/jwlcWeb/queryUserRiInfo"
            }
        }
        AsynHttpTools.httpPostMethodByParams(url,requestParams,object: TextHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>?,
                responseString: String?
            ) {
                // The request may outlive the view, so the response is dropped once the view is
                // gone.
                if (view == null) return
                val jsonObject = JSONObject(responseString)
                val status = jsonObject.getString("status")
                if (status.trim().equals("1001")) {
                    // The raw response is cached under PersonalHomeActivity.USERINFO so other
                    // screens can read it without a new request.
                    SharedPreferencesUtils.init(activity as Context).put(PersonalHomeActivity.USERINFO, responseString)

                    val nxUserInfoBean = GsonUtil.jsonToBean(responseString, UserInfoBean::class.java)

                    // The parsed info is saved first, because the next two lines read it back
                    // through userInfo to copy the avatar and nickname.
                    NXSharedPreferencesUntilTools.setUserInfo(nxUserInfoBean.dates.info)
                    NXSharedPreferencesUntilTools.headerUrl = NXSharedPreferencesUntilTools.userInfo!!.headPortrait
                    NXSharedPreferencesUntilTools.nickName = NXSharedPreferencesUntilTools.userInfo!!.userNickname

                    // These listeners capture nxUserInfoBean from this response. Tags shown on the
                    // next screen are therefore those from the latest successful load, passed as
                    // "type" (text) and "typeID".
                    requireView().findViewById<TextView>(R.id.renmai).setOnClickListener(object: View.OnClickListener {
                        override fun onClick(v: View) {
                            when(NXSharedPreferencesUntilTools.roleType) {
                                "2000" -> {
                                    startActivity(Intent(context,NXFindBusinessUserActivity::class.java).putExtra("type",nxUserInfoBean.dates.info.userTagsText).putExtra("typeID",nxUserInfoBean.dates.info.userTags))
                                }
                                "2001" -> {
                                    startActivity(Intent(context,NXFindStudentUserActivity::class.java).putExtra("type",nxUserInfoBean.dates.info.userTagsText).putExtra("typeID",nxUserInfoBean.dates.info.userTags))
                                }
                            }
                        }
                    })

                    // Role "2000" opens NXFindBusinessProject and role "2001" opens
                    // NXFindStuProject, with the same tag extras as above.
                    requireView().findViewById<TextView>(R.id.xiag).setOnClickListener(object: View.OnClickListener{
                        override fun onClick(v: View) {
                            when(NXSharedPreferencesUntilTools.roleType) {
                                "2000" -> {
                                    startActivity(Intent(context,NXFindBusinessProject::class.java).putExtra("type",nxUserInfoBean.dates.info.userTagsText).putExtra("typeID",nxUserInfoBean.dates.info.userTags))
                                }
                                "2001" -> {
                                    startActivity(Intent(context,NXFindStuProject::class.java).putExtra("type",nxUserInfoBean.dates.info.userTagsText).putExtra("typeID",nxUserInfoBean.dates.info.userTags))
                                }
                            }
                        }
                    })

                    // A memberLevel of 0 shows the kaitonghuiyuan prompt and skips loading
                    // releases. Any other level hides the prompt and calls getUserProject, so a
                    // level of 1 produces a second request that fills the list.
                    if (NXSharedPreferencesUntilTools.userInfo!!.memberLevel == 0) {
                        requireView().findViewById<LinearLayout>(R.id.kaitonghuiyuan).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.kaitonghuiyuan).visibility = View.GONE
                        getUserProject()
                    }

                    // kaitong always opens MembershipCardActivity. It is bound here, so it only
                    // works after a successful load.
                    requireView().findViewById<Button>(R.id.kaitong).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            startActivity(Intent(activity as Context,MembershipCardActivity::class.java))
                        }

                    })

                    // Tags that are empty or only whitespace show the me_no prompt. Otherwise the
                    // tag text is written into usettags.
                    if (NXSharedPreferencesUntilTools.userInfo!!.userTagsText.trim().isEmpty()) {
                        // 没选择要设置
                        requireView().findViewById<LinearLayout>(R.id.me_no).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.me_no).visibility = View.GONE

                        requireView().findViewById<TextView>(R.id.usettags).text = NXSharedPreferencesUntilTools.userInfo!!.userTagsText
                    }


                } else {
                    // A non-"1001" status shows the server message in a toast and leaves the
                    // cached profile and button bindings unchanged.
                    Toast.makeText(activity as Context,"" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                }

                // The progress panel is hidden after both the success branch and the error-status
                // branch.
                requireView().findViewById<LinearLayout>(R.id.progress_viwe)?.run {
                    visibility = View.GONE
                }

            }

            override fun onStart() {
                super.onStart()
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseString: String?,
                throwable: Throwable?
            ) {
                // On failure the progress panel is hidden and an error is shown, but only while
                // the view still exists.
                if (view == null) return
                requireView().findViewById<LinearLayout>(R.id.progress_viwe)?.run {
                    visibility = View.GONE
                }
                HttpStatus.errorHttp(activity)
            }

            // Ends a pull-to-refresh that started this request. getUserProject's own onFinish does
            // the same for its request.
            override fun onFinish() {
                super.onFinish()
                if (view == null) return
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.run {
                    finishRefresh()
                }
            }
        })
    }
}
