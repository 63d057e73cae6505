/*
 * Shows a paged list of students fetched by POST, filtered by the tag from the launching intent,
 * an optional university and a sort order. onCreate wires the views and loads the first page. Both
 * the sort popup and the school picker result change a filter and then call refresh, which empties
 * the list, goes back to page 1 and starts a new load generation. getData appends each page and
 * only moves to the next page after a full one. Responses from an older generation are dropped, so
 * a late reply cannot land in a list that was reset.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.base.NXNeXTRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXStudentPersonBean
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXFindStuAdapter
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.weiget.NXFindSortPopuList

import org.apache.http.Header

class NXFindStudentUserActivity : NXBaseActivity() {
    var nxFindStuAdapter: NXFindStuAdapter?=null
    var popo: NXFindSortPopuList?=null
    /**
     * Id of the sort option last picked; each new popup is given it, and setSortLabel replaces it.
     */
    var idRes=R.id.moren      //id
    var usettags=""
    /**
     * Sent as the orderType request field; setSortLabel maps the chosen option id to -1..4.
     */
    var orderType=0
    /**
     * Empty means no university filter; the picker result with type "1004" sets it and "1003"
     * clears it.
     */
    var universityCode=""
    var curIndex=1                                                                                                 //页数
    var pageSize=10                                                                                               //每页条数
    /**
     * Load generation: refresh increments it, and every getData call captures its value so it can
     * tell whether a reply is stale.
     */
    var loadGen=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.find_stud_user)
        // This value is posted as the userTags filter on every request.
        usettags=intent.getStringExtra("typeID")
        findViewById<TextView>(R.id.titles).text="（学生）"+intent.getStringExtra("type")
        findViewById<ImageButton>(R.id.goback).setOnClickListener { finish() }//点击返回
        findViewById<View>(R.id.status_height).layoutParams.height = getStatusBarHeight()//设置状态栏高度
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyer).layoutManager = layoutManager
        nxFindStuAdapter = NXFindStuAdapter()
        findViewById<RecyclerView>(R.id.recyer).adapter = nxFindStuAdapter
        // Tapping a row opens the profile screen for that row's uid with other=true; a long press
        // does nothing.
        nxFindStuAdapter!!.setItemRecylerViewListener(object : NXNeXTRecyclerAdapter.NXOnItemRecylerViewListener<NXStudentPersonBean.DatesBean> {
            override fun onLogongItemClick(t: NXStudentPersonBean.DatesBean?, postion: Int) {

            }

            override fun onItemClick(t: NXStudentPersonBean.DatesBean?, postion: Int) {
                startActivity(Intent(this@NXFindStudentUserActivity,NXPersonalInfoDestail::class.java)
                        .putExtra("other",true)
                        .putExtra("id",t!!.uid))
            }
        })
        findViewById<LinearLayout>(R.id.scholl).setOnClickListener {
            startActivityForResult(Intent(this@NXFindStudentUserActivity,NXChooseSchoollActivity::class.java)
                    .putExtra("isAll",true),NXSchoolFragment.schoolCode
            )
        }
        findViewById<LinearLayout>(R.id.paixus).setOnClickListener {
            findViewById<ImageView>(R.id.jiantou).setImageResource(R.mipmap.arrrow_top)
            findViewById<TextView>(R.id.priceName).setTextColor(Color.parseColor("#FF46AAFF"))
            // A new popup is built on every tap; picking an option updates the label and
            // orderType, reloads from page 1, then closes the popup.
            popo= NXFindSortPopuList(this@NXFindStudentUserActivity, object :NXFindSortPopuList.ResultSortList{
                override fun setSortLabel(label: String?, sortId: Int) {
                    idRes = sortId
                    findViewById<TextView>(R.id.priceName).text=label
                    // An id not listed here leaves orderType as it was.
                    when(sortId){
                        R.id.moren->{
                            orderType=-1
                        }
                        R.id.news->{
                            orderType=0
                        }
                        R.id.all->{
                            orderType=1
                        }
                        R.id.member->{
                            orderType=2
                        }
                        R.id.gerenrenzheng->{
                            orderType=3
                        }
                        R.id.putongyonghu->{
                            orderType=4
                        }
                    }
                    refresh()
                    popo!!.dismiss()
                }
            },idRes)
            popo!!.showAsDropDown(findViewById<LinearLayout>(R.id.paixus))
            // On dismiss, the down arrow and grey label colour set before the popup opened are put
            // back.
            popo!!.setOnDismissListener {
                findViewById<ImageView>(R.id.jiantou).setImageResource(R.mipmap.arrow_solid_down)
                findViewById<TextView>(R.id.priceName).setTextColor(Color.parseColor("#FF9B9B9B"))
            }
        }
        // Load-more starts off and is switched on only after a response that returns a full page.
        findViewById<SmartRefreshLayout>(R.id.pullToRefresh).setEnableLoadMore(false)
        getData()
        findViewById<SmartRefreshLayout>(R.id.pullToRefresh).setOnLoadMoreListener {
            getData()
        }
        findViewById<SmartRefreshLayout>(R.id.pullToRefresh).setOnRefreshListener {
            refresh()
        }

    }

    /**
     * The list is cleared, curIndex is reset and loadGen is bumped before the fetch, so a page
     * still in flight for the old filters is ignored instead of being appended.
     */
    fun refresh(){
        nxFindStuAdapter!!.clear()
        nxFindStuAdapter!!.notifyDataSetChanged()
        nxFindStuAdapter!!.setNOData(false)
        findViewById<SmartRefreshLayout>(R.id.pullToRefresh).setEnableLoadMore(true)
        curIndex=1
        loadGen++
        getData()
    }

    fun getData(){
        val params=RequestParams()
        // The generation is captured now because loadGen may change before the reply arrives.
        val gen=loadGen

        params.put("userTags",usettags)
        params.put("universityCode",universityCode)
        params.put("orderType",orderType)
        params.put("token",NXSharedPreferencesUntilTools.getUserToken())
        params.put("uid",NXSharedPreferencesUntilTools.getUid())
        params.put("curIndex",curIndex)
        params.put("pageSize",pageSize)
        AsynHttpTools.httpPostMethodByParams("https://api.campus-app.example/web/university/queryUniversityPulsePool",params,object :TextHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                // Example: page 2 is pending with gen 0 when the user changes the sort; loadGen
                // becomes 1, so the old reply returns here and only the new page-1 reply is shown.
                if(gen!=loadGen) return
                NXLog.info("学生人脉"+responseString)
                val bean=GsonUtil.jsonToBean(responseString, NXStudentPersonBean::class.java)
                if (bean.status=="1001"){
                    nxFindStuAdapter!!.append(bean.dates)
                    // Example with pageSize 10: 10 rows keep load-more on and move curIndex from 1
                    // to 2; 7 rows turn load-more off, set the no-data footer and leave curIndex
                    // unchanged.
                    findViewById<SmartRefreshLayout>(R.id.pullToRefresh).setEnableLoadMore(bean.dates.size>=pageSize)
                    if (bean.dates.size<pageSize){
                        nxFindStuAdapter!!.setNOData(true)
                    }else{
                        curIndex++
                    }
                }else{
                    // Any status other than "1001" leaves the list unchanged and shows the server
                    // message.
                    ToastUtil.showToast(this@NXFindStudentUserActivity,bean.message)
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                if(gen==loadGen)
                    HttpStatus.errorHttp(this@NXFindStudentUserActivity)
            }

            // This runs for stale replies too, so both the refresh and load-more spinners always
            // stop.
            override fun onFinish() {
                super.onFinish()
                findViewById<SmartRefreshLayout>(R.id.pullToRefresh)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.pullToRefresh)?.finishLoadMore()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the school picker's OK result is handled; types "1000" and "1002" change no filter,
        // but they still trigger the reload below.
        if(requestCode== NXSchoolFragment.schoolCode&&resultCode==RESULT_OK){
            when(data!!.getStringExtra("type")){
                "1000"->{

                }
                "1002"-> {

                }
                "1003"-> {
                    universityCode=""
                    findViewById<TextView>(R.id.tv_scholl).text=data.getStringExtra("schollName")
                }
                "1004"-> {
                    universityCode = data.getStringExtra("schollID")
                    // The name is shown unchanged when it equals 石家庄学院; otherwise the two place
                    // words are removed, so 河北师范大学 is shown as 师范大学.
                    findViewById<TextView>(R.id.tv_scholl).text =if (data.getStringExtra("schollName")=="石家庄学院"){
                        data.getStringExtra("schollName")
                    }else{
                        data.getStringExtra("schollName").replace("石家庄", "").replace("河北", "")
                    }
                }
            }
            refresh()
        }
    }

}
