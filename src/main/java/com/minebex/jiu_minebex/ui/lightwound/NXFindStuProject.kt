/*
 * Shows a paged list of student projects for the type passed in the launching intent, filtered by
 * school and ordered by a chosen sort option. onCreate wires the views and listeners and loads the
 * first page. getData posts the current filters and page number and appends the rows that come
 * back. refresh clears the list and resets paging before fetching again. Both the sort popup and
 * the school chooser result in onActivityResult change the shared filter fields first and then
 * call refresh, so the next request picks up the new values.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.base.NXNeXTRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXStuProjectBean
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXFindStuProjectAdapter
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.weiget.NXBaseSortPopuList

import org.apache.http.Header

class NXFindStuProject : NXBaseActivity() {

    var nxFindStuAdapter: NXFindStuProjectAdapter?=null
    var popo: NXBaseSortPopuList?=null
    /**
     * Id of the selected sort option. getData turns it into orderType, and it starts at the
     * default option, which sends no orderType.
     */
    var idRes= R.id.moren

    var usertags=""
    /**
     * Empty until a school is picked in the chooser. A chooser result of type "1003" sets it back
     * to empty.
     */
    var universityCode=""

    /**
     * Page number sent to the server, starting at 1. It only moves forward after a full page comes
     * back.
     */
    var curIndex=1
    var pageSize=10
    /**
     * Generation counter. Each request captures it, and a response is ignored if refresh has
     * increased it since that request started.
     */
    var loadGen=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.find_stu_project)

        findViewById<TextView>(R.id.titles).text="（学生项目）"+intent.getStringExtra("type")
        findViewById<ImageButton>(R.id.goback).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The !! throws if the launching intent has no "typeID" extra, so callers must always
        // supply it.
        usertags=intent.getStringExtra("typeID")!!

        findViewById<View>(R.id.status_height).layoutParams.height=getStatusBarHeight()
        val linerl= LinearLayoutManager(this)
        linerl.orientation=LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyer).layoutManager=linerl
        nxFindStuAdapter= NXFindStuProjectAdapter()
        findViewById<RecyclerView>(R.id.recyer).adapter=nxFindStuAdapter
        getData()

        findViewById<LinearLayout>(R.id.scholl).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The request code passed here is the one onActivityResult checks before reading
                // the chosen school.
                startActivityForResult(Intent(
                    this@NXFindStuProject,
                    NXChooseSchoollActivity::class.java
                )
                    .putExtra("isAll",true)
                    , NXSchoolFragment.schoolCode)
            }

        })

        nxFindStuAdapter!!.setItemRecylerViewListener(object :
            NXNeXTRecyclerAdapter.NXOnItemRecylerViewListener<NXStuProjectBean.DatesBean> {
            override fun onItemClick(t: NXStuProjectBean.DatesBean?, postion: Int) {
                startActivity(Intent(this@NXFindStuProject, NXCommunityDestailActivity::class.java)
                    .putExtra("ID",t!!.id)
                )
            }

            override fun onLogongItemClick(t: NXStuProjectBean.DatesBean?, postion: Int) {
            }

        })

        findViewById<LinearLayout>(R.id.paixu).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(v: View?) {
                findViewById<ImageView>(R.id.jiantou).setImageResource(R.mipmap.arrrow_top)
                findViewById<TextView>(R.id.priceName).setTextColor(Color.parseColor("#FF46AAFF"))
                // The popup gets the current idRes so it can mark the active option. Its callback
                // stores the new id, shows its label, reloads from page 1 and then closes the
                // popup.
                popo= NXBaseSortPopuList(this@NXFindStuProject as Activity,object : NXBaseSortPopuList.ResultSortList{
                    override fun setSortLabel(label: String?, id: Int) {
                        idRes=id
                        findViewById<TextView>(R.id.priceName).text=label
                        refresh()
                        popo!!.dismiss()
                    }

                },idRes)

                popo!!.isShowDisance=false
                popo!!.showAsDropDown(findViewById<LinearLayout>(R.id.paixu))
                // Puts back the down arrow and grey label, undoing the highlight applied when the
                // popup opened.
                popo!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        findViewById<ImageView>(R.id.jiantou).setImageResource(R.mipmap.arrow_solid_down)
                        findViewById<TextView>(R.id.priceName).setTextColor(Color.parseColor("#FF9B9B9B"))
                    }
                })
            }

        })
        findViewById<SmartRefreshLayout>(R.id.pullToRefresh)
            .setOnLoadMoreListener(object : OnLoadMoreListener {

                // Fetches the page at curIndex, which onSuccess moved forward after the last full
                // page.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    getData()
                }
            })

        findViewById<SmartRefreshLayout>(R.id.pullToRefresh)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refresh()
                }

            })
    }

    /**
     * Resets the list and paging, then increases loadGen before fetching so responses from the old
     * query are dropped. Example: a page 2 request is in flight with gen 0 and the user changes
     * the sort. loadGen becomes 1 and a new page 1 request starts with gen 1. When the old
     * response arrives, 0 != 1, so it returns without appending.
     */
    fun refresh(){
        nxFindStuAdapter!!.clear()
        nxFindStuAdapter!!.notifyDataSetChanged()
        // Clears any no-more-data marker from the previous query so the new list starts fresh.
        nxFindStuAdapter!!.setNOData(false)
        findViewById<SmartRefreshLayout>(R.id.pullToRefresh)
            .setEnableLoadMore(true)
        curIndex=1
        loadGen++
        getData()
    }

    fun getData(){
        var params= RequestParams()
        val gen=loadGen
        params.put("userTags",usertags)
        params.put("universityCode",universityCode)

        // The default option adds no orderType, the xinzi option sends 1 and the zuixin option
        // sends 0.
        when(idRes){
            R.id.moren->{

            }
            R.id.xinzi-> {
                params.put("orderType", 1)
            }
            R.id.zuixin->{
                params.put("orderType", 0)
            }
        }

        params.put("curIndex",curIndex)
        params.put("pageSize",pageSize)
        params.put("token",NXSharedPreferencesUntilTools.getUserToken())
        params.put("uid",NXSharedPreferencesUntilTools.getUid())

        AsynHttpTools.httpPostMethodByParams("https://api.project-host.example/jwlcWeb/university/queryUniversityProjectPulsePool",params,object : TextHttpResponseHandler(){
            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseString: String?,
                throwable: Throwable?
            ) {
                // Stale failures from a replaced query show no error, so only the current query's
                // failure is reported.
                if(gen==loadGen)
                    HttpStatus.errorHttp(this@NXFindStuProject)
            }

            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>?,
                responseString: String?
            ) {

                if(gen!=loadGen) return
                NXLog.info("学生项目"+responseString)
                var bean=GsonUtil.jsonToBean(responseString,NXStuProjectBean::class.java)
                // Rows are appended only when status equals "1001". Any other status leaves the
                // list and paging unchanged.
                if(bean.status.equals("1001")){

                    nxFindStuAdapter!!.append(bean.dates)
                    findViewById<SmartRefreshLayout>(R.id.pullToRefresh)
                        .setEnableLoadMore(bean.dates.size>=pageSize)
                    if(bean.dates.size<pageSize){
                        nxFindStuAdapter!!.setNOData(true)
                    }else {
                        curIndex++
                    }
                }
            }

            // onFinish runs after success and after failure, so both pull spinners always stop.
            override fun onFinish() {
                super.onFinish()
                if(findViewById<SmartRefreshLayout>(R.id.pullToRefresh)!=null)
                    findViewById<SmartRefreshLayout>(R.id.pullToRefresh).finishLoadMore()
                if(findViewById<SmartRefreshLayout>(R.id.pullToRefresh)!=null)
                    findViewById<SmartRefreshLayout>(R.id.pullToRefresh).finishRefresh()
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results from the school chooser are handled. Every such result ends in
        // refresh, even for types "1000" and "1002", which change no filter.
        if (requestCode == NXSchoolFragment.schoolCode && resultCode ==Activity.RESULT_OK) {//学校
            var type = data!!.getStringExtra("type")
            when (type) {
                "1000" -> {//不做处理
                }
                "1002" -> {//不做处理

                }
                "1003" -> {
                    // Clears the school filter but still shows the name returned by the chooser.
                    universityCode=""
                    findViewById<TextView>(R.id.tv_scholl).text=data!!.getStringExtra("schollName")
                }
                "1004"->{//学校
                    // The !! throws if a "1004" result has no "schollID" extra.
                    universityCode = data!!.getStringExtra("schollID")!!
                    // One exact school name is shown unchanged. Any other name has two place-name
                    // substrings removed before it is displayed.
                    findViewById<TextView>(R.id.tv_scholl).text=
                        if(data!!.getStringExtra("schollName")=="石家庄学院")data!!.getStringExtra("schollName")
                        else data!!.getStringExtra("schollName")!!.replace("石家庄","").replace("河北","")

                }
            }
            refresh()
        }

    }
}
