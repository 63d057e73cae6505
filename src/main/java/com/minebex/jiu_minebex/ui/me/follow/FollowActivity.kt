/*
 * Loads and shows the list of users the current user follows, inside a fragment. getData posts the
 * stored uid and token to the follow endpoint when the fragment first becomes visible, on each
 * later return, on pull-down and on the retry button. Its response handler switches the shared
 * relative_all overlay between progress, empty, error and hidden states. Tapping a row opens the
 * partner detail screen for a result, and onActivityResult patches that row's statue locally
 * instead of refetching. nxfollowadapter is created in onViewCreated and is used by both the
 * success path and the result handler.
 */
package com.minebex.jiu_minebex.ui.me.follow

import android.app.Activity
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

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_view.NXOnRefreshListener
import com.minebex.jiu_minebex.status.NXStatus
import com.minebex.jiu_minebex.ui.partner.NXPartnerDestailActivitys
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import org.apache.http.Header

class FollowActivity : NXBaseFragment() {
    /**
     * The first time the fragment becomes visible, the list is loaded.
     */
    override fun onFirstUserVisible() {
        getData()
    }

    /**
     * Each later return refetches the whole list, so follow changes made elsewhere show up.
     */
    override fun onUserVisible() {
        getData()
    }

    override fun onUserInvisible() {
    }


    /**
     * Holds the rows shown in the list and is the only place onActivityResult looks for them; it
     * stays null until onViewCreated runs.
     */
    var nxfollowadapter : FollowAdapter? = null

    /**
     * Only results for the ResultCode request that come back with RESULT_OK change anything; all
     * other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == ResultCode ){
            NXLog.info("执行更新状态")
            if(resultCode == Activity.RESULT_OK){
                // statue falls back to -10 when the extra is absent. Every row whose uid equals
                // the returned "uid" gets the new statue. For example, uid "7" with statue 0 sets
                // statue 0 on each matching row and redraws the list.
                val  paytime= data!!.getIntExtra("statue", -10)
                val  ordercode= data!!.getStringExtra("uid")
                val  datas = nxfollowadapter!!.data
                // The loop does not stop at the first match, so duplicate uids are all updated,
                // and each match triggers its own redraw.
                for (i in datas){
                    if(i.uid.equals(ordercode)){
                        i.statue = paytime as Int
                        nxfollowadapter!!.notifyDataSetChanged()
                    }
                }
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        // The inflated layout holds the pull-to-refresh list together with the overlay that the
        // state views live in.
        return inflater.inflate(R.layout.activity_follow, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        setPulltoRefeshText(view.findViewById(R.id.id_meproject_list))
        nxfollowadapter = FollowAdapter()
        view.findViewById<PullToRefreshListView>(R.id.id_meproject_list).adapter=nxfollowadapter
        // Only pulling down from the top triggers a refresh, which fits onPullUp being empty.
        view.findViewById<PullToRefreshListView>(R.id.id_meproject_list).mode = PullToRefreshBase.Mode.PULL_FROM_START
        view.findViewById<PullToRefreshListView>(R.id.id_meproject_list).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
              // The row's uid is passed as "ids", and isResult asks the detail screen to hand a
              // result back to onActivityResult.
              val  item = parent.getItemAtPosition(position) as NXFollowBean.DatesBean

                startActivityForResult(
                    Intent(activity, NXPartnerDestailActivitys::class.java).putExtra("isResult", true)
                        .putExtra("ids", item.uid),
                    ResultCode
                )
            }

        })

        // A pull-down reloads the full list; there is no paging.
        view.findViewById<PullToRefreshListView>(R.id.id_meproject_list).setOnRefreshListener(object : NXOnRefreshListener<ListView>(activity) {
            override fun onPullDown(refreshView: PullToRefreshBase<ListView>?) {
               getData()
            }
            override fun onPullUp(refreshView: PullToRefreshBase<ListView>?) {
            }
        })
    }

    companion object {
        /**
         * This request code is shared by the startActivityForResult call and the check in
         * onActivityResult, so both must keep the same value.
         */
        var ResultCode = 102
    }

    /**
     * Posts the saved uid and token. On success it either shows the empty state or replaces every
     * row in the adapter.
     */
    private fun getData() {
        val params = RequestParams()
        params.put("id", NXSharedPreferencesUntilTools.getUid())
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())

        AsynHttpTools.httpPostMethodByParams("https://api.example/jwlcWeb/userInfo/selectUserFollow",params,object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                // The callback arrives asynchronously, so it returns early when the fragment has
                // lost its view or activity in the meantime.
                if (view == null || activity == null) return
                NXLog.info(responseString)
                val NXFollowBean = GsonUtil.jsonToBean(responseString,
                    NXFollowBean::class.java)
                // Only status "1001" changes the list; any other status shows the server-error
                // state with a reload button.
                if(NXFollowBean.status.equals("1001")){
                    // 数据为空的话需要特殊处理
                    if(NXFollowBean.dates.size==0){
                        // An empty result shows the Nobody_cares icon and title. The button is
                        // hidden only when that status's button text is blank after trimming.
                        view!!.findViewById<RelativeLayout>(R.id.relative_all).visibility = View.VISIBLE
                        view!!.findViewById<LinearLayout>(R.id.state_layout_nonetwork).visibility = View.VISIBLE
                        view!!.findViewById<LinearLayout>(R.id.state_layout_nonetwork).findViewById<ImageView>(R.id.status_img)
                            .setImageResource(NXStatus.Nobody_cares.icon)

                        view!!.findViewById<LinearLayout>(R.id.state_layout_nonetwork).findViewById<TextView>(R.id.status_text)
                            .text=NXStatus.Nobody_cares.title
                        if(NXStatus.Nobody_cares.textbtn.trim().length==0){
                            view!!.findViewById<LinearLayout>(R.id.state_layout_nonetwork).findViewById<Button>(R.id.status_btn)
                                .visibility = View.GONE
                        }
                    }else{
                        // With rows present, the overlay is hidden. Then clear, append and update
                        // replace the old contents completely.
                        view!!.findViewById<RelativeLayout>(R.id.relative_all).visibility = View.GONE

                        nxfollowadapter!!.clear()
                        nxfollowadapter!!.append(NXFollowBean.dates)
                        nxfollowadapter!!.update()
                    }

                } else {
                    // Any status other than "1001" reuses the failure UI, with a null throwable.
                    onFailure(statusCode, headers, responseString, null)
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                if (view == null || activity == null) return
                // Connectivity decides which error shows. When connected, the failure is treated
                // as a server error; otherwise the No_network state is shown. Both variants show a
                // retry button that calls getData again.
                if(CommonUtil.isNetworkConnected(activity)){
                    view!!.findViewById<RelativeLayout>(R.id.relative_all).visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.state_layout_nonetwork).visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.state_layout_nonetwork).findViewById<ImageView>(R.id.status_img)
                        .setImageResource(R.mipmap.nx_error_server)
                    view!!.findViewById<LinearLayout>(R.id.state_layout_nonetwork).findViewById<TextView>(R.id.status_text)
                        .text="请求服务器异常！"
                    view!!.findViewById<LinearLayout>(R.id.state_layout_nonetwork).findViewById<Button>(R.id.status_btn)
                        .visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.state_layout_nonetwork).findViewById<Button>(R.id.status_btn)
                        .text="重新加载"
                    view!!.findViewById<LinearLayout>(R.id.state_layout_nonetwork).findViewById<Button>(R.id.status_btn)
                        .setOnClickListener { getData() }
                }else{
                    view!!.findViewById<RelativeLayout>(R.id.relative_all).visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.state_layout_nonetwork).visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.state_layout_nonetwork).findViewById<ImageView>(R.id.status_img)
                        .setImageResource(NXStatus.No_network.icon)

                    view!!.findViewById<LinearLayout>(R.id.state_layout_nonetwork).findViewById<TextView>(R.id.status_text)
                        .text=NXStatus.No_network.title
                    view!!.findViewById<LinearLayout>(R.id.state_layout_nonetwork).findViewById<Button>(R.id.status_btn)
                        .visibility = View.VISIBLE
                    view!!.findViewById<LinearLayout>(R.id.state_layout_nonetwork).findViewById<Button>(R.id.status_btn)
                        .text=NXStatus.No_network.textbtn
                    view!!.findViewById<LinearLayout>(R.id.state_layout_nonetwork).findViewById<Button>(R.id.status_btn)
                        .setOnClickListener { getData() }
                }
            }


            // Runs after either outcome. It hides the spinner and ends the pull-to-refresh
            // animation unless the activity is finishing.
            override fun onFinish() {
                super.onFinish()
                if (view == null || activity == null) return
                view!!.findViewById<LinearLayout>(R.id.state_layout_progress).visibility = View.GONE
                if(!activity.isFinishing){
                    view!!.findViewById<PullToRefreshListView>(R.id.id_meproject_list).onRefreshComplete()
                }
            }

            override fun onStart() {
                super.onStart()
                // Before the request is sent, the overlay and progress layout are shown. onFinish
                // later hides the progress layout.
                view!!.findViewById<RelativeLayout>(R.id.relative_all).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.state_layout_progress).visibility = View.VISIBLE
            }

        })

    }


}
