/*
 * Shows a paged, pull-to-refresh list of comments for the item whose ID and type arrive in the
 * launching intent, fetching each page by POST and feeding it into an NXCommentAdapterBig.
 * onCreate wires the list and starts the first load. Pulling down resets to page one and replaces
 * the list, while pulling up appends the next page unless the last response marked the end. The
 * pull callbacks and getComment's response handler share isRefresh, countPager and isLast, so each
 * callback sets these flags before calling getComment.
 */
package com.minebex.jiu_minebex.ui.comment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import android.widget.Toast

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_view.NXOnRefreshListener
import com.minebex.jiu_minebex.ui.look_project.NXCommentAdapterBig
import com.minebex.jiu_minebex.ui.look_project.NXCommentProject
import com.minebex.jiu_minebex.ui.partner.NXPartnerDestailActivitys
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.weiget.NXLoginPopu

import kotlinx.android.synthetic.main.nx_listview.*

import org.apache.http.Header
import org.json.JSONObject

class NXCommentActivity : NXBaseActivity() {
    var nxcom: NXCommentAdapterBig?=null
    var ids=""
    var type:Int=-1
    /**
     * Set by the pull direction and read in onSuccess to choose between replacing the list and
     * appending to it.
     */
    var isRefresh:Boolean=true
    /**
     * One-based page index sent as curIndex; it only moves forward after a full page arrives.
     */
    var countPager=1
    var pageSize=10
    var isLast=false
    /**
     * Shows the login popup anchored at root, with an empty callback, when a signed-out user taps
     * a comment.
     */
    fun upate(){
        var popu= NXLoginPopu(this, {
        })
        popu.showLoginPop(this, root)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nx_listview)

        status_height.getLayoutParams().height =getStatusBarHeight()
        nxcom = NXCommentAdapterBig("", this)
        nxcom!!.activitys = this
        goback.setOnClickListener { finish() }
        listview.mode = PullToRefreshBase.Mode.BOTH
        setPulltoRefeshText(listview)
        listview.setOnRefreshListener(object : NXOnRefreshListener<ListView>(this) {
            override fun onPullDown(refreshView: com.handmark.pulltorefresh.library.PullToRefreshBase<ListView>?) {

                isRefresh = true
                countPager=1
                getComment()
            }

            override fun onPullUp(refreshView: PullToRefreshBase<ListView>?) {
          // At the end of the data no request is sent, so onFinish never clears the spinner; the
          // delayed call stops it after one second and shows a toast instead.
          if(isLast){
              listview.postDelayed({
                  listview.onRefreshComplete()

                  Toast.makeText(this@NXCommentActivity, "没有更多数据", Toast.LENGTH_SHORT).show()
              }, 1000)
          }else{
              isRefresh=false
              isLast=false
              getComment()
          }

            }
        })
        listview.setAdapter(nxcom)
        listview.setOnItemClickListener { adapterView, view, i, l ->
            if(!NXSharedPreferencesUntilTools.isLogin()){
                upate()
            }else {
                var look = adapterView.getItemAtPosition(i) as NXCommentProject.DatesBean.ListBean
                // Types 0 and 2 open the profile for commentUid, and every other type opens it for
                // uid.
                if (type == 0||type==2) {
                    startActivity(
                        Intent(
                            this,
                            NXPartnerDestailActivitys::class.java
                        ).putExtra("isResult", false).
                            putExtra("ids",  look.commentUid))
                } else {
                    startActivity(
                        Intent(
                            this,
                            NXPartnerDestailActivitys::class.java
                        ).putExtra("isResult", false).
                            putExtra("ids",  look.uid))
                }
            }
        }
        // The ID and type extras are read before the first getComment because that request sends
        // both; a missing extras bundle throws here.
        ids=intent.extras.getString("ID")!!
        type= this!!.intent.extras.getInt("type")
        titile.text="全部评论"
        getComment()
    }

    fun getComment(){
        // Sends the type, item id, login token, uid and paging values in one POST body.
        var params=RequestParams()
        params.put("type",type)
        params.put("id",ids)
        params.put("token",NXSharedPreferencesUntilTools.getUserToken())
        params.put("curIndex",countPager)
        params.put("pageSize",pageSize)
        params.put("uid",NXSharedPreferencesUntilTools.getUid())
        AsynHttpTools.httpPostMethodByParams("https://api.service.example/web/userComment/queryComment", params,
            object : TextHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    response: String?
                ) {
                    NXLog.info("评论信息" + response)
                    var json = JSONObject(response)
                    // Only status "1001" counts as success; any other status shows the server's
                    // message, and the list and paging state stay unchanged.
                    if (json.getString("status") == "1001") {
                        var project=GsonUtil.jsonToBean<NXCommentProject>(response, NXCommentProject::class.java)
                        if (isRefresh) {
                            nxcom!!.clear()
                            nxcom!!.append(project.dates.list)
                            nxcom!!.notifyDataSetChanged()
                        } else {
                            nxcom!!.append(project.dates.list)
                            nxcom!!.notifyDataSetChanged()
                        }
                        // fewer than 10 entries means there is no further page
                        isLast= project.dates.list.size<10
                        if(!isLast){
                            countPager++
                        }
                    } else {
                        ToastUtil.showToast(this@NXCommentActivity, json.getString("message"))
                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?,
                    throwable: Throwable?
                ) {
                    NXLog.info(responseString)
                    // The error handler is skipped while the activity is finishing.
                    if (!isFinishing) {
                        HttpStatus.errorHttp(this@NXCommentActivity)
                    }
                    throwable!!.printStackTrace()

                }
                override fun onStart() {
                    super.onStart()
                }
                // Runs after both success and failure, so the pull indicator is cleared on every
                // completed request.
                override fun onFinish() {
                    super.onFinish()
                    if (!isFinishing) {
                        if (listview != null)
                            listview.onRefreshComplete()
                    }
                }
            })
    }

    /**
     * Stores id, check and num as an OK result but does not finish the activity.
     */
    fun  onresult(ids:String,ischeck:Boolean,num:String){
        setResult(Activity.RESULT_OK, Intent().putExtra("id",ids)
            .putExtra("check",ischeck)
            .putExtra("num",num))
    }
}
