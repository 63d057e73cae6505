/*
 * Shows the notices of one message type, taken from the "type" intent extra, under the title from
 * the "title" extra. onCreate sets up the adapter and pull-to-refresh, then starts two independent
 * asynchronous posts: getData for the list and onRead to update the status of that type's
 * messages. Both send the same uid, token and messageType. getData's callbacks stop the refresh
 * header and, on status "1001", give the parsed dates to the adapter, so the adapter must exist
 * before any request is made.
 */
package com.minebex.jiu_minebex.ui.msg

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXMsgListBean
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXNoticeMsgAdapter
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import kotlinx.android.synthetic.main.nxnotice_msgdestails.*

class NXNoticeMsgDestailsActivity:NXBaseActivity(){


    // Set in onCreate before the first getData call; the success callback dereferences it with !!,
    // so getData must not run earlier.
    var nxmsgAdapter:NXNoticeMsgAdapter?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nxnotice_msgdestails)
        tvtitle.text=intent.getStringExtra("title")
        goback.setOnClickListener {
            finish()
        }
        // Sizes the spacer view to the status bar height so the title bar starts below the status
        // bar.
        status_height.layoutParams.height=getStatusBarHeight()

        nxmsgAdapter= NXNoticeMsgAdapter()
        nxmsgAdapter!!.setItemRecylerViewListener(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXMsgListBean.DatesBean> {
            override fun onItemClick(t: NXMsgListBean.DatesBean?, postion: Int) {
                if (t!!.messageType.toString()=="1003"){

                }



            }

            override fun onLogongItemClick(t: NXMsgListBean.DatesBean?, postion: Int) {

            }
        })
        val headerView = ProgressLayout(this)
        refresh.setHeaderView(headerView)
        // Only pull-down refresh is turned on; load-more and auto load-more are off, so the whole
        // list comes from a single request.
        refresh.setEnableRefresh(true)
        refresh.setEnableLoadmore(false)
        refresh.setAutoLoadMore(false)
        refresh.setOnRefreshListener(object:RefreshListenerAdapter(){
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                super.onRefresh(refreshLayout)
                // A pull reloads the full list; the header is closed in getData's callbacks, not
                // here.
                getData()
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                super.onLoadMore(refreshLayout)

            }
        })
        val linearLayoutManager= LinearLayoutManager(this)
        linearLayoutManager.orientation=LinearLayoutManager.VERTICAL
        recyclerview.layoutManager=linearLayoutManager
        recyclerview.adapter=nxmsgAdapter
        // The two posts are asynchronous and independent, so the status update does not wait for
        // the list to load.
        getData()
        onRead()
    }

    // Posts the same three parameters as getData to the message-status endpoint; nothing in the
    // screen depends on its response.
    fun onRead(){

        val requestParams= RequestParams()
        requestParams.put("uid",NXSharedPreferencesUntilTools.getUid())
        requestParams.put("token",NXSharedPreferencesUntilTools.getUserToken())
        requestParams.put("messageType",intent.getStringExtra("type"))
        AsynHttpTools.httpPostMethodByParams("https://api.app.example/appWeb/userPush/updateUserMessageStatue"
                ,requestParams,object :TextHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out org.apache.http.Header>?, responseString: String?) {

            }

            override fun onFailure(statusCode: Int, headers: Array<out org.apache.http.Header>?, responseString: String?, throwable: Throwable?) {

            }

        })
    }

    // Requests the message list for the current type and replaces the adapter's list with the
    // parsed dates when the server reports success.
    fun  getData(){

        val requestParams=RequestParams()
        requestParams.put("uid",NXSharedPreferencesUntilTools.getUid())
        requestParams.put("token",NXSharedPreferencesUntilTools.getUserToken())
        requestParams.put("messageType",intent.getStringExtra("type"))
        AsynHttpTools.httpPostMethodByParams("https://api.app.example/appWeb/userPush/queryUserMessageList"
                , requestParams,object :TextHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out org.apache.http.Header>?, responseString: String?) {
           NXLog.info("消息列表"+responseString)
                // The header is closed before parsing, so it closes even when the status check
                // below fails.
                refresh.finishRefreshing()
                val nxmsgListBean = GsonUtil.jsonToBean<NXMsgListBean>(responseString, NXMsgListBean::class.java)
                // "1001" is the status this code treats as success; any other status keeps the
                // list that is already shown.
                if (nxmsgListBean.status == "1001"){

                    nxmsgAdapter!!.setList(nxmsgListBean.dates)
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out org.apache.http.Header>?, responseString: String?, throwable: Throwable?) {
                // Closing on failure as well keeps the header from staying in its refreshing state
                // after a network error.
                refresh.finishRefreshing()

            }

        })

    }
}
