/*
 * A fragment that shows the signed-in user's followed projects in a pull-to-refresh list and
 * covers the list with status layouts while loading or when there is nothing to show. getData
 * posts the user's token and uid to the follow endpoint. The handler then runs in a fixed order:
 * onStart shows the progress overlay, then onSuccess or onFailure picks the list or a status
 * screen, then onFinish stops the refresh spinner and hides the progress layout. Data loads on the
 * first visibility, on a pull-down and from the retry buttons. Tapping a row sends the user to a
 * project detail screen or to a dialog, depending on the row's audit status.
 */
package com.minebex.jiu_minebex.ui.me.project

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.event.NXLoolProjectEvent
import com.minebex.jiu_minebex.event.NXSeeMoreParnter
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_view.NXOnRefreshListener
import com.minebex.jiu_minebex.status.NXStatus
import com.minebex.jiu_minebex.ui.look_project.NXLookProjectDestail
import com.minebex.jiu_minebex.ui.me.ContrastProjectActivity
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The only state kept between requests is the adapter field. Every view lookup goes through
 * requireView, so each call site must run while the fragment's view exists.
 */
class MeFollowProjectActivity : NXBaseFragment() {

    /**
     * The list loads once, on the first time the fragment becomes visible to the user. Later loads
     * happen only through a pull-down or a retry button.
     */
    override fun onFirstUserVisible() {
        getData()
    }
    /**
     * Does nothing, so coming back to the fragment does not refetch. The list keeps whatever the
     * last successful response put in the adapter.
     */
    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    /**
     * Created in onViewCreated and refilled by onSuccess. It stays null until the view exists,
     * which is why every use of it in onSuccess is null-guarded.
     */
    var mxAdapter: NXMeFollowProjectAdapter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_me_follow_project, container, false)
    }

    /**
     * Wires the bottom button, the list's adapter, pull-down refresh and row clicks. It sends no
     * request itself; the first load comes from onFirstUserVisible.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bottom button only opens ContrastProjectActivity. It passes no extras and does not
        // depend on the list contents.
        requireView().findViewById<AppCompatTextView>(R.id.BottomBtn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    startActivity(Intent(activity, ContrastProjectActivity::class.java))
                }
            })
        setPulltoRefeshText(requireView().findViewById<PullToRefreshListView>(R.id.id_meproject_list))
        // The adapter must be attached before any response arrives, because onSuccess writes into
        // it instead of replacing it.
        mxAdapter = NXMeFollowProjectAdapter(activity)//创建Adapter并设置数据
        requireView().findViewById<PullToRefreshListView>(R.id.id_meproject_list).setAdapter(mxAdapter)//设置适配器

        //去掉后拉监听；
        // 设置刷新模式为下拉刷新
        requireView().findViewById<PullToRefreshListView>(R.id.id_meproject_list).setMode(PullToRefreshBase.Mode.PULL_FROM_START)
        //实现监听
        requireView().findViewById<PullToRefreshListView>(R.id.id_meproject_list)
            .setOnRefreshListener(object : NXOnRefreshListener<ListView>(activity) {
                // A pull-down reruns the full request. onFinish calls onRefreshComplete, which
                // stops the spinner whether the request succeeded or failed.
                override fun onPullDown(refreshView: PullToRefreshBase<ListView>?) {
                    getData()
                }

                override fun onPullUp(refreshView: PullToRefreshBase<ListView>?) {
                }
            })
        requireView().findViewById<PullToRefreshListView>(R.id.id_meproject_list)
            .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // The cast assumes every item the list returns is a DatesBean from the
                    // adapter. Any other item type throws ClassCastException.
                    val bean = parent.getItemAtPosition(position) as NXMeFollowProjectBean.DatesBean
                    // Nothing is checked or opened when the user is not logged in; a toast is the
                    // only reaction.
                    if (NXSharedPreferencesUntilTools.isLogin()) {
                        // auditStatus 3 and 4 each show a confirm dialog with their own message.
                        // Any other value, including 0, opens the detail screen with the row's id
                        // under the "ids" extra.
                        if (bean.auditStatus == 3) {
                            //已下架
                            NXDialogUtil.showDialogSureAndCancl(
                                activity,
                                "该项目已下架\n您去看看其他项目吧！",
                                "找项目",
                                "取消",
                                object : NXDialogUtil.NXDialogEventClick {
                                    // Confirming posts an NXSeeMoreParnter with type 100 on the
                                    // default EventBus, then finishes the host activity.
                                    // Cancelling leaves everything as it was.
                                    override fun sureOnClick(view: View?) {
                                        var parnter: NXSeeMoreParnter = NXSeeMoreParnter()
                                        parnter.type = 100
                                        EventBus.getDefault().post(parnter)
                                        activity.finish()
                                    }

                                    override fun canclOnClick(view: View?) {
                                    }
                                })
                        } else if (bean.auditStatus == 4) {
                            //被举报
                            NXDialogUtil.showDialogSureAndCancl(
                                activity,
                                "该项目被举报\n您去看看其他项目吧！",
                                "找项目",
                                "取消",
                                object : NXDialogUtil.NXDialogEventClick {
                                    // Handles status 4 exactly like status 3: it posts the same
                                    // event with type 100, then finishes the host activity.
                                    override fun sureOnClick(view: View?) {
                                        var parnter: NXSeeMoreParnter = NXSeeMoreParnter()
                                        parnter.type = 100
                                        EventBus.getDefault().post(parnter)
                                        activity.finish()
                                    }

                                    override fun canclOnClick(view: View?) {
                                    }
                                })
                        } else {
                            //正常进入
                            startActivity(
                                Intent(activity, NXLookProjectDestail::class.java)
                                    .putExtra("ids", bean.id)
                            )
                        }
                    } else {
                        // The toast only informs the user; no login screen is opened from here.
                        Toast.makeText(activity, "你还没登录，去登陆吧！", Toast.LENGTH_SHORT).show();
                    }
                }
            })
    }

    /**
     * Each call sends a new POST with the stored token and uid. The response replaces the list, so
     * calling it again refreshes the data rather than paging.
     */
    fun getData() {
        val params: RequestParams = RequestParams()
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        params.put("id", NXSharedPreferencesUntilTools.getUid())
        AsynHttpTools.httpPostMethodByParams(
            "https://api.app.example/appWeb/userInfo/selectUserProjectFollow",
            params,
            object : TextHttpResponseHandler() {

                // JSONObject throws a JSONException if the response is null or is not valid JSON,
                // and getString throws one if "status" is missing. Either way the exception leaves
                // this method.
                @Throws(Throwable::class)
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>?,
                    responseString: String?
                ) {
                    NXLog.info(responseString)
                    // The response can arrive after the fragment's view has been destroyed.
                    // requireView would then throw IllegalStateException, so the handler returns
                    // without touching the UI.
                    if (view == null) return
                    val json = JSONObject(responseString)
                    // Only status "1001" changes the list. Any other status shows the server-error
                    // state with a retry button, and onFinish still hides the progress layout.
                    if (json.getString("status").equals("1001")) {
                        // An empty "dates" array shows the status overlay with the
                        // Unconcerned_projects icon, title and button text. This branch does not
                        // clear the adapter.
                        if (json.getJSONArray("dates").length() == 0) {//没有
                            requireView().findViewById<RelativeLayout>(R.id.relative_all)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<LinearLayout>(R.id.state_layout_nonetwork)
                                .setVisibility(
                                    View.VISIBLE
                                )
                            requireView().findViewById<LinearLayout>(R.id.state_layout_nonetwork)
                                .findViewById<ImageView>(R.id.status_img).setImageResource(NXStatus.Unconcerned_projects.icon)
                            requireView().findViewById<LinearLayout>(R.id.state_layout_nonetwork)
                                .findViewById<TextView>(R.id.status_text).setText(NXStatus.Unconcerned_projects.title)
                            requireView().findViewById<LinearLayout>(R.id.state_layout_nonetwork)
                                .findViewById<Button>(R.id.status_btn).setText(NXStatus.Unconcerned_projects.textbtn)
                            requireView().findViewById<LinearLayout>(R.id.state_layout_nonetwork)
                                .findViewById<Button>(R.id.status_btn)
                                .setOnClickListener(object : View.OnClickListener {
                                    // The empty-state button posts NXLoolProjectEvent and finishes
                                    // the host activity. It does not reload this list.
                                    override fun onClick(view: View?) {
                                        EventBus.getDefault().post(NXLoolProjectEvent())
                                        activity.finish()
                                    }
                                })
                        } else {
                            // When there are rows, the overlay is hidden and the whole response is
                            // parsed again with Gson into NXMeFollowProjectBean.
                            requireView().findViewById<RelativeLayout>(R.id.relative_all)
                                .setVisibility(View.GONE)
                            // 解析数据
                            val bean: NXMeFollowProjectBean = GsonUtil.jsonToBean<NXMeFollowProjectBean>(responseString, NXMeFollowProjectBean::class.java)
                            // The adapter is cleared before the append, so a refresh replaces the
                            // rows instead of adding to them. For example, 3 rows on screen
                            // followed by a response with 2 rows leaves 2 rows.
                            if (mxAdapter != null) mxAdapter?.clear()
                            if (mxAdapter != null) mxAdapter?.append(bean.dates)
                            // 通知数据更改
                            if (mxAdapter != null) mxAdapter?.update()
                        }
                    } else {
                        onFailure(statusCode, headers, responseString, null)
                    }
                }

                // Runs before the request is sent. It shows the overlay container and the progress
                // layout; onFinish hides the progress layout again.
                override fun onStart() {
                    super.onStart()
                    requireView().findViewById<RelativeLayout>(R.id.relative_all)
                        .setVisibility(View.VISIBLE)
                    requireView().findViewById<LinearLayout>(R.id.state_layout_progress)
                        .setVisibility(
                            View.VISIBLE
                        )
                }

                // Handles HTTP failures and also non-"1001" statuses passed in from onSuccess with
                // a null throwable. It picks the status screen only from current connectivity, not
                // from statusCode or throwable.
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>?,
                    responseString: String?,
                    throwable: Throwable?
                ) {
                    if (view == null) return
                    requireView().findViewById<RelativeLayout>(R.id.relative_all)
                        .setVisibility(View.VISIBLE)
                    // If the device is connected, the failure is shown as a server error with a
                    // fixed image and text. The button is shown and labelled to reload.
                    if (CommonUtil.isNetworkConnected(activity)) {
                        requireView().findViewById<RelativeLayout>(R.id.relative_all)
                            .setVisibility(View.VISIBLE)
                        requireView().findViewById<LinearLayout>(R.id.state_layout_nonetwork)
                            .setVisibility(
                                View.VISIBLE
                            )
                        requireView().findViewById<LinearLayout>(R.id.state_layout_nonetwork)
                            .findViewById<ImageView>(R.id.status_img)
                            .setImageResource(R.mipmap.nx_error_server)
                        requireView().findViewById<LinearLayout>(R.id.state_layout_nonetwork)
                            .findViewById<TextView>(R.id.status_text).setText("请求服务器异常！")
                        requireView().findViewById<LinearLayout>(R.id.state_layout_nonetwork)
                            .findViewById<Button>(R.id.status_btn).setVisibility(View.VISIBLE)
                        requireView().findViewById<LinearLayout>(R.id.state_layout_nonetwork)
                            .findViewById<Button>(R.id.status_btn).setText("重新加载")
                        requireView().findViewById<LinearLayout>(R.id.state_layout_nonetwork)
                            .findViewById<Button>(R.id.status_btn)
                            .setOnClickListener(object : View.OnClickListener {
                                // Retry only calls getData again, so the next response goes
                                // through the same onStart, success or failure, and onFinish
                                // steps.
                                override fun onClick(view: View?) {
                                    getData()
                                }
                            })
                    } else {
                        // If the device is offline, the overlay uses the No_network icon, title
                        // and button text. Its button also calls getData.
                        requireView().findViewById<RelativeLayout>(R.id.relative_all)
                            .setVisibility(View.VISIBLE)
                        requireView().findViewById<LinearLayout>(R.id.state_layout_nonetwork)
                            .setVisibility(
                                View.VISIBLE
                            )
                        requireView().findViewById<LinearLayout>(R.id.state_layout_nonetwork)
                            .findViewById<ImageView>(R.id.status_img).setImageResource(NXStatus.No_network.icon)
                        requireView().findViewById<LinearLayout>(R.id.state_layout_nonetwork)
                            .findViewById<TextView>(R.id.status_text).setText(NXStatus.No_network.title)
                        requireView().findViewById<LinearLayout>(R.id.state_layout_nonetwork)
                            .findViewById<Button>(R.id.status_btn).setText(NXStatus.No_network.textbtn)
                        requireView().findViewById<LinearLayout>(R.id.state_layout_nonetwork)
                            .findViewById<Button>(R.id.status_btn).setVisibility(View.VISIBLE)
                        requireView().findViewById<LinearLayout>(R.id.state_layout_nonetwork)
                            .findViewById<Button>(R.id.status_btn)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    getData()
                                }
                            })
                    }
                }

                // Runs after either onSuccess or onFailure. It stops the pull-to-refresh spinner
                // and hides only the progress layout, so any empty or error status screen stays
                // visible.
                override fun onFinish() {
                    super.onFinish()
                    if (view == null) return
                    requireView().findViewById<PullToRefreshListView>(R.id.id_meproject_list)
                        .onRefreshComplete()
                    requireView().findViewById<LinearLayout>(R.id.state_layout_progress)
                        .setVisibility(
                            View.GONE
                        )
                }
            })
    }

}
