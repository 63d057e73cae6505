/*
 * Shows the signed-in user's own projects in a pull-to-refresh list and routes taps to a detail
 * screen chosen by each project's audit status. getProject posts the stored uid and token, then
 * either fills the adapter or switches the shared status panel (status_img, status_text,
 * status_btn) into an empty-project or no-network state through setType. The add button first asks
 * the server through checkiSWritePersonalInfo whether the user may publish, and opens the publish
 * screen or a dialog depending on the reply. EventBus events from other screens trigger a reload
 * or close this activity, so registration in onCreate and removal in onDestroy must stay paired.
 */
package com.minebex.jiu_minebex.ui.me.project

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.event.NXSeeMoreParnter
import com.minebex.jiu_minebex.event.RefreshProjectList
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_view.NXOnRefreshListener
import com.minebex.jiu_minebex.status.NXStatus
import com.minebex.jiu_minebex.ui.look_project.NXLookProjectDestail
import com.minebex.jiu_minebex.ui.me.MeProjectDestailActivity
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity
import com.minebex.jiu_minebex.ui.me.send.project.NXSendProjectActivity
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import kotlinx.android.synthetic.main.activity_project_list.*

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MeProjectListActivity : NXBaseActivity() {

    /**
     * Puts the screen into the same empty-project state that getProject uses when the server
     * returns an empty dates array: status panel and container shown, list hidden but still taking
     * its space.
     */
    fun setNoData() {
        setType(NXStatus.Empty_Project)
        state_layout_nonetwork.visibility = View.VISIBLE
        projectRecyclerView.visibility = View.INVISIBLE
        relative_all.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_list)
        // Sizes the spacer view to the status bar height so the custom header starts below it.
        status_height.layoutParams.height = getStatusBarHeight()
        // Registering before the first request means a RefreshProjectList posted while the list
        // loads still triggers a reload; EventBus throws if the same subscriber registers twice,
        // so this must run once per instance.
        EventBus.getDefault().register(this@MeProjectListActivity)
        goback.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // initView must run before getProject because the response handler reads the lateinit
        // nxMeProjectAdapter, which throws if it is read before assignment.
        initView()
        getProject()
    }

    /**
     * EventBus picks the subscriber by event type, so these two same-named methods are
     * independent: this one reloads the list and the one below closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshProjectList(msg: RefreshProjectList) {
        getProject()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshProjectList(msg: NXSeeMoreParnter) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops events from reaching a destroyed activity and keeps the
        // registration balanced with onCreate.
        EventBus.getDefault().unregister(this@MeProjectListActivity)
    }

    fun refreshListView() {
        getProject()
    }

    /**
     * Called from onCreate, pull-down refresh, refreshListView and the RefreshProjectList event;
     * each call replaces the whole list rather than adding a page.
     */
    fun getProject() {
        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.getUid())
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        AsynHttpTools.httpPostMethodByParams("https://api.projects.example/appWeb/userproject/queryuserproject",
                params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                val jsonObject = JSONObject(responseString)
                // Only status 1001 is handled as a list result; for any other status the server's
                // message text is shown as a toast and the current list stays as it was.
                if (jsonObject.getString("status") == "1001") {

                    if (jsonObject.getJSONArray("dates").length() == 0) {
                        setType(NXStatus.Empty_Project)
                        state_layout_nonetwork.visibility = View.VISIBLE
                        projectRecyclerView.visibility = View.INVISIBLE
                        relative_all.visibility = View.VISIBLE
                    } else {
                        relative_all.visibility = View.GONE
                        projectRecyclerView.visibility = View.VISIBLE
                        state_layout_nonetwork.visibility = View.GONE
                        // Clearing before appending keeps a refresh from duplicating rows; the
                        // full body is parsed again into ProjectBean so the adapter gets typed
                        // items.
                        nxMeProjectAdapter.clear()
                        val bean = GsonUtil.jsonToBean(responseString, ProjectBean::class.java) as ProjectBean
                        nxMeProjectAdapter.append(bean.dates)
                        nxMeProjectAdapter.notifyDataSetChanged()
                    }
                } else {
                    Toast.makeText(this@MeProjectListActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                NXLog.info(responseString)
                // Failures are split by connectivity: offline shows the no-network panel, while an
                // online failure hides both panel and list and only shows a toast.
                if (!CommonUtil.isNetworkConnected(this@MeProjectListActivity)) {
                    state_layout_nonetwork.visibility = View.VISIBLE
                    state_layout_progress.visibility = View.GONE
                    projectRecyclerView.visibility = View.INVISIBLE
                    relative_all.visibility = View.VISIBLE
                    setType(NXStatus.No_network)
                } else {
                    state_layout_nonetwork.visibility = View.GONE
                    state_layout_progress.visibility = View.GONE
                    projectRecyclerView.visibility = View.INVISIBLE
                    relative_all.visibility = View.GONE
                    Toast.makeText(this@MeProjectListActivity, "服务器开小差！", Toast.LENGTH_SHORT).show()
                }
            }

            // onFinish runs after either success or failure, so the progress view is hidden and
            // the pull-down animation ends on every path.
            override fun onFinish() {
                super.onFinish()
                state_layout_progress.visibility = View.GONE
                projectRecyclerView.onRefreshComplete()
            }
        })
    }

    /**
     * Assigned in initView and shared by getProject and the item click handler; it is the only
     * data source for projectRecyclerView.
     */
    lateinit var nxMeProjectAdapter: NXMeProjectAdapter

    /**
     * Fills the shared status panel from a NXStatus value; a blank textbtn hides the button,
     * otherwise the button shows that text.
     */
    fun setType(statut: NXStatus) {
        status_img.setImageResource(statut.icon)
        status_text.text = statut.title
        if (statut.textbtn.trim().isEmpty()) {
            status_btn.visibility = View.GONE
        } else {
            status_btn.visibility = View.VISIBLE
            status_btn.text = statut.textbtn
        }
        // Only Empty_Project attaches a click action; No_network and any other status set no
        // listener here.
        when (statut) {
            NXStatus.No_network -> {
            }
            NXStatus.Empty_Project -> {
                //我的项目 点击后去发布项目
                status_btn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        startActivity(Intent(this@MeProjectListActivity, NXSendProjectActivity::class.java))
                    }
                })
            }
            else -> {}
        }
    }

    /**
     * Asks the server whether the user may publish another project before opening the publish
     * form; triggered by the add button.
     */
    fun checkiSWritePersonalInfo(){
        val params = RequestParams()
        params.put("token",NXSharedPreferencesUntilTools.getUserToken())
        params.put("id",NXSharedPreferencesUntilTools.getUid())
        AsynHttpTools.httpPostMethodByParams("https://api.projects.example/appWeb/userproject/queryprojectnum",params,object :TextHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                // The reply can arrive after the user has left, so nothing is started or shown
                // once the activity is finishing.
                if (!isFinishing) {
                    NXLog.info(responseString)
                    val jsonObject = JSONObject(responseString)
                    if (jsonObject.getString("status").trim() == "1001") {
                        //可以发布项目
                        startActivity(Intent(this@MeProjectListActivity, NXSendProjectActivity::class.java))
                    } else if (jsonObject.getString("status").trim() == "1000") {
                        // Under status 1000 the integer in dates selects the dialog: 3 leads to
                        // real-name verification and 5 to a call prompt; any other value, or any
                        // status besides 1000 and 1001, does nothing.
                        if (jsonObject.getInt("dates") == 3) {
                            val userInfo = NXSharedPreferencesUntilTools.getUserInfo()
                            // Without a stored user profile no dialog is shown, because the
                            // confirm action needs userInfo.address.
                            if(userInfo != null){
                                NXDialogUtil.showDialogSureAndCancl(this@MeProjectListActivity, "实名认证后可发布5个项目.", "去认证", "取消", object : NXDialogUtil.NXDialogEventClick {
                                    override fun sureOnClick(v: View?) {
                                        // The change extra tells the profile screen whether an
                                        // address is already stored: for example an address of "
                                        // " trims to empty and sends change=false.
                                        if(userInfo.address != null && userInfo.address.trim().isNotEmpty()){
                                            startActivity(Intent(this@MeProjectListActivity, NXPerfectingPersonalActivity::class.java)
                                                    .putExtra("change",true)
                                                    .putExtra("isrealname",1))
                                        }else{
                                            startActivity(Intent(this@MeProjectListActivity, NXPerfectingPersonalActivity::class.java)
                                                    .putExtra("change",false)
                                                    .putExtra("isrealname",1))
                                        }
                                    }

                                    override fun canclOnClick(v: View?) {
                                    }
                                })
                            }
                        } else if (jsonObject.getInt("dates") == 5){
                            NXDialogUtil.showDialogSureAndCancl(this@MeProjectListActivity,"请联系客服，开启会员定制服务\n400-000-0000",  "呼叫","取消",object :NXDialogUtil.NXDialogEventClick{
                                override fun sureOnClick(v: View?) {
                                    CommonUtil.diallPhone(this@MeProjectListActivity,"4000000000")
                                }

                                override fun canclOnClick(v: View?) {
                                }
                            })
                        }
                    }
                }
            }

            // The blocking progress dialog spans the whole request; onFinish dismisses it after
            // success or failure alike.
            override fun onStart() {
                super.onStart()
                showProgressDialog()
            }

            override fun onFinish() {
                super.onFinish()
                dissProgressDialog()
            }
            override fun onFailure(p0: Int, p1: Array<out Header>?, p2: String?, p3: Throwable?) {
                // All transport errors go to the shared handler; no status check or dialog runs on
                // this path.
                HttpStatus.errorHttp(this@MeProjectListActivity)
            }
        })
    }

    fun initView() {
        //添加项目按钮
        iv_add_project.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                checkiSWritePersonalInfo()
            }
        })

        setPulltoRefeshText(projectRecyclerView)

        // Only pull-down is enabled, which matches onPullUp below being empty since the list is
        // not paged.
        projectRecyclerView.mode = PullToRefreshBase.Mode.PULL_FROM_START

        projectRecyclerView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Items come from nxMeProjectAdapter, so each is a ProjectBean.DatesBean; parent
                // is non-null when the ListView delivers the click.
                val item = parent!!.getItemAtPosition(position) as ProjectBean.DatesBean
                // Audit status 1 opens NXLookProjectDestail and 0, 2, 3 or 4 open
                // MeProjectDestailActivity; any other value opens nothing. The status is passed as
                // a String, so 2 arrives as "2".
                when (item.auditStatus) {
                    0, 2, 3, 4 -> {
                        startActivity(Intent(this@MeProjectListActivity, MeProjectDestailActivity::class.java)
                                .putExtra("ids", item.id)
                                .putExtra("status", item.auditStatus.toString())
                        )
                    }
                    1 -> {
                        startActivity(Intent(this@MeProjectListActivity, NXLookProjectDestail::class.java)
                                .putExtra("ids", item.id)
                                .putExtra("status", item.auditStatus.toString()))
                    }
                }
            }
        }

        projectRecyclerView.setOnRefreshListener(object :NXOnRefreshListener<ListView>(this){
            override fun onPullUp(refreshView: PullToRefreshBase<ListView>?) {

            }

            // A pull-down reloads everything through getProject, whose onFinish ends the refresh
            // animation.
            override fun onPullDown(refreshView: PullToRefreshBase<ListView>?) {
                getProject()
            }

        })

        // The adapter is bound only once; later loads change its contents and call
        // notifyDataSetChanged instead of replacing it.
        nxMeProjectAdapter = NXMeProjectAdapter(this@MeProjectListActivity)
        projectRecyclerView.adapter = nxMeProjectAdapter
    }
}
