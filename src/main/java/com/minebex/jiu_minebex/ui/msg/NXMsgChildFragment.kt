/*
 * Shows the logged-in user's message groups in a pull-to-refresh list. getData posts uid and token
 * to the message service. On a reply with status "1001" it toggles the empty view and broadcasts
 * both the total count and the whole reply over EventBus. onrefreshData turns such a reply into
 * one row per present group for the adapter, and exit empties the list. A fetch runs on the first
 * visibility only when logged in, and on every pull.
 */
package com.minebex.jiu_minebex.ui.msg

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.scwang.smartrefresh.header.StoreHouseHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXMsgALLNumBean
import com.minebex.jiu_minebex.bean.NXMsgBean
import com.minebex.jiu_minebex.bean.NXMsgGroupBean
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXMsgAdpater
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus

class NXMsgChildFragment: NXBaseFragment(){
    var nxmsgAdapter: NXMsgAdpater?=null

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.nx_msg_hudong_frag,container,false)
    /**
     * Only a reply with status "1001" is acted on, and any other reply leaves the list as it was.
     */
    fun onrefreshData(bean:NXMsgBean){
        if(bean.status == "1001"){
            // "true and isLogin" equals isLogin, so pull-to-refresh stays enabled only while
            // logged in.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(true and NXSharedPreferencesUntilTools.isLogin)
            // The empty view needs both a zero totalNum and all four groups null. With totalNum 0
            // but group 1002 present, the list is still shown.
            if(bean.dates.totalNum==0 && bean.dates.`_$1000`==null && bean.dates.`_$1001`==null && bean.dates.`_$1002`==null && bean.dates.`_$1003`==null){
                    requireView().findViewById<LinearLayout>(R.id.no_data).visibility=View.VISIBLE;
                }else{
                    requireView().findViewById<LinearLayout>(R.id.no_data).visibility=View.GONE;
                }
            // Each non-null group becomes one row in the fixed order 1000, 1001, 1002, 1003,
            // carrying its label and counts. With only 1001 and 1003 present, the list gets two
            // rows.
            val list: MutableList<NXMsgGroupBean> = java.util.ArrayList<NXMsgGroupBean>()
            bean.dates.`_$1000`?.let { NXMsgGroupBean("1000",it.num,it.unreadNum,it.message,"系统消息",it.pushTime) }?.let{ list.add(it)}
            bean.dates.`_$1001`?.let { NXMsgGroupBean("1001",it.num,it.unreadNum,it.message,"个人消息",it.pushTime) }?.let{ list.add(it)}
            bean.dates.`_$1002`?.let{ NXMsgGroupBean("1002",it.num,it.unreadNum,it.message,"项目助手",it.pushTime)}?.let{ list.add(it)}
            bean.dates.`_$1003`?.let{ NXMsgGroupBean("1003",it.num,it.unreadNum,it.message,"智库好课",it.pushTime)}?.let{ list.add(it)}
            // The adapter is created in onViewCreated, so this and exit must not run before the
            // view exists.
            nxmsgAdapter!!.setList(list)
        }
    }
    fun exit(){
        nxmsgAdapter!!.clear()
        requireView().findViewById<LinearLayout>(R.id.no_data).visibility=View.VISIBLE
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads the refresh header's drawing from a string-array resource.
        requireView().findViewById<StoreHouseHeader>(R.id.shouseH_).initWithStringArray(R.array.storehouse);

        nxmsgAdapter= NXMsgAdpater()
        nxmsgAdapter!!.setItemRecylerViewListener(object: NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXMsgGroupBean>{
            override fun onItemClick(t: NXMsgGroupBean?,postion:Int){
                // Opens the detail screen with the row's label as title and its group code as
                // type.
                startActivity(Intent(activity, NXNoticeMsgDestailsActivity::class.java).putExtra("title",t!!.typeText).putExtra("type",t!!.type))

            }

            override fun onLogongItemClick(t: NXMsgGroupBean?,postion:Int){}
        })
        // getData sends no paging values, so only pull-to-refresh is offered.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object: OnRefreshListener{
            override fun onRefresh(it:RefreshLayout){
                // Runs without checking login, unlike onFirstUserVisible.
                getData()
            }

        })
        var manger=LinearLayoutManager(activity)
        manger.orientation=LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager=manger
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter=nxmsgAdapter
    }

    /**
     * Logged-out users see the empty view and no request is sent. Logged-in users get an initial
     * fetch.
     */
    public override fun onFirstUserVisible() {
        if (!NXSharedPreferencesUntilTools.isLogin) {
            requireView().findViewById<LinearLayout>(R.id.no_data).visibility=View.VISIBLE
        }
        if(NXSharedPreferencesUntilTools.isLogin){
            getData()
        }
    }

    /**
     * Later visibility changes never refetch. They only show the empty view once the user is
     * logged out.
     */
    public override fun onUserVisible() {
        if (!NXSharedPreferencesUntilTools.isLogin) {
            requireView().findViewById<LinearLayout>(R.id.no_data).visibility=View.VISIBLE
        }
    }

    public override fun onUserInvisible() {}

    fun getData(){
        val params= RequestParams()
        params.put("uid",NXSharedPreferencesUntilTools.getUid())
        params.put("token",NXSharedPreferencesUntilTools.getUserToken())
        AsynHttpTools.httpPostMethodByParams("https://api.msgservice.example/web/userPush/queryUserMessage", params,
            object: TextHttpResponseHandler(){
                override fun onSuccess(statusCode:Int,headers:Array<Header>? ,responseString:String? ) {
                    NXLog.info("离线消息"+ responseString)
                    // The reply is parsed into the same NXMsgBean type that onrefreshData
                    // consumes.
                    val bean=GsonUtil.jsonToBean<NXMsgBean>(responseString, NXMsgBean::class.java)
                    if(bean.status == "1001"){
                        // The reply can arrive after the view is destroyed, so the view updates
                        // are skipped then, while the broadcasts below still go out.
                        if(view != null){
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
                                .setEnableRefresh(true and NXSharedPreferencesUntilTools.isLogin)
                            if(bean.dates.totalNum==0 && bean.dates.`_$1000`==null && bean.dates.`_$1001`==null && bean.dates.`_$1002`==null && bean.dates.`_$1003`==null){
                                requireView().findViewById<LinearLayout>(R.id.no_data)
                                    .visibility=View.VISIBLE;
                            }else{
                                requireView().findViewById<LinearLayout>(R.id.no_data)
                                    .visibility=View.GONE;
                            }
                        }
                        // Subscribers receive the count first and then the full reply, both sent
                        // on the default bus.
                        var msgAllBean= NXMsgALLNumBean()
                        msgAllBean.totalMsg=bean.dates.totalNum
                        EventBus.getDefault().post(msgAllBean)
                        EventBus.getDefault().post(bean)


                    }
                }

                // A failed request only prints the stack trace, so the list and empty view keep
                // their previous state.
                override fun onFailure(statusCode:Int , headers:Array<Header>? , responseString:String? , throwable:Throwable? ) {throwable!!.printStackTrace()}

                // onFinish follows both success and failure, so the refresh spinner stops either
                // way once isAliveActivity passes.
                override fun onFinish() {
                    super.onFinish()
                    if(isAliveActivity()){
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                    }
                }
            })
    }
}
