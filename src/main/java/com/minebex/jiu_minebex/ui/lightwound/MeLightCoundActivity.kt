/*
 * Shows the current user's published items in a pull-to-refresh list and checks with the server
 * before letting them create a new one. getData posts the stored uid and token to a release-list
 * endpoint. On status "1001" it replaces the adapter contents and shows or hides the empty view.
 * It runs from onResume, from the pull-to-refresh listener and from refreshListView. The add
 * button posts the same credentials to a state endpoint, and the returned "dates" code chooses a
 * toast, a dialog, or dialogSendInfo, which opens a send screen based on the stored role type.
 * Both requests show a progress dialog that their onFinish dismisses.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.bean.NXLightCreateListResult
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXLightCreaterAdapter
import com.minebex.jiu_minebex.ui.me.mine.card.MembershipCardActivity
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import com.hyphenate.easeui.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_me_lightcound.*

import org.apache.http.Header
import org.json.JSONObject

class MeLightCoundActivity : NXBaseActivity() {
    /**
     * Adapter shared by onCreate, which creates and binds it, and getData, which refills it; it
     * stays null until onCreate runs, so the !! calls in getData rely on that order.
     */
    var nxLightCreateListResult: NXLightCreaterAdapter? = null

    fun refreshListView() {
        getData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_me_lightcound)
        // Sizes the spacer view to the status bar height supplied by the base class.
        status_height.layoutParams.height = statusBarHeight
        goback.setOnClickListener { v -> finish() }
        nxLightCreateListResult = NXLightCreaterAdapter(this)
        listview.adapter = nxLightCreateListResult
        listview.setOnItemClickListener { parent, view, position, rowId ->
            val bean = parent.getItemAtPosition(position) as NXLightCreateListResult.DatesBean
            // releaseType 2 opens NXSocityDestailActivity and any other value opens
            // NXCommunityDestailActivity; both get isMe=true and the item id under "ID".
            if (bean.releaseType == 2) {
                startActivity(Intent(this, NXSocityDestailActivity::class.java).putExtra("isMe", true).putExtra("ID", bean.id))
            } else {
                startActivity(Intent(this, NXCommunityDestailActivity::class.java).putExtra("isMe", true).putExtra("ID", bean.id))
            }
        }

        // Only pull-down refresh is enabled, because getData always reloads the whole list and has
        // no paging.
        refresh.setEnableLoadmore(false)
        refresh.setEnableRefresh(true)
        refresh.setOnRefreshListener(object : RefreshListenerAdapter() {

            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                super.onRefresh(refreshLayout)
                getData()
            }
        })
        tianjia.setOnClickListener {


            // A new progress dialog is created on each tap; onFinish below closes it whether the
            // request succeeded or failed.
            val progressDialog = NXDialogUtil.progressDialog(this)

            val params = RequestParams()
            params.put("uid", NXSharedPreferencesUntilTools.getUid())
            params.put("token", NXSharedPreferencesUntilTools.getUserToken())
            AsynHttpTools.httpPostMethodByParams("https://api.service.example/jwlcWeb/eiRelease/queryState", params, object : TextHttpResponseHandler() {
                override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                    NXLog.info(responseString)
                    val result = JSONObject(responseString)
                    // Under status "1001", dates -1 shows a toast and 0 shows a membership dialog
                    // whose confirm opens MembershipCardActivity. A value of 1 goes on to
                    // dialogSendInfo. A value of 2 shows a limit dialog whose confirm starts this
                    // same activity again. Any other value does nothing.
                    if (result.getString("status") == "1001") {
                        when (result.getInt("dates")) {
                            -1 -> ToastUtil.showToast(this@MeLightCoundActivity,"系统异常")
                            0 -> NXDialogUtil.nxBaseWarnning(this@MeLightCoundActivity, "温馨提示~", "只有联创会员才能发布项目", "取消", "去开通", object : NXDialogUtil.NXDialogEventClick {
                                override fun sureOnClick(view: View?) {
                                    startActivity(Intent(this@MeLightCoundActivity, MembershipCardActivity::class.java))
                                }

                                override fun canclOnClick(view: View?) {

                                }

                            })
                            1 -> dialogSendInfo()
                            2 -> NXDialogUtil.nxBaseWarnning(this@MeLightCoundActivity, "温馨提示~", "您的发布数量已达上限3条，可以到【我的】—【我的发布】里面修改过期项目后，再次发布。", "取消", "去修改", object : NXDialogUtil.NXDialogEventClick {
                                override fun sureOnClick(view: View?) {
                                    startActivity(Intent(this@MeLightCoundActivity, MeLightCoundActivity::class.java))
                                }

                                override fun canclOnClick(view: View?) {

                                }

                            })
                        }
                    } else if (result.getString("status") == "1000") {
                        // Under status "1000", only dates 0 and 1 are handled, with the same
                        // actions as above; with any other status the tap ends with only the
                        // progress dialog closing.
                        when (result.getInt("dates")) {
                            0 -> NXDialogUtil.nxBaseWarnning(this@MeLightCoundActivity, "温馨提示~", "只有联创会员才能发布项目", "取消", "去开通", object : NXDialogUtil.NXDialogEventClick {
                                override fun sureOnClick(view: View?) {
                                    startActivity(Intent(this@MeLightCoundActivity, MembershipCardActivity::class.java))
                                }

                                override fun canclOnClick(view: View?) {

                                }

                            })
                            1 -> dialogSendInfo()
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    if (progressDialog != null && progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }

                }

                override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                    // Network or HTTP failure is handed to HttpStatus.errorHttp, and onFinish
                    // still dismisses the dialog.
                    HttpStatus.errorHttp(this@MeLightCoundActivity)
                }
            })
        }


    }

    fun dialogSendInfo() {

        // Role "2000" opens SendCommunityNeedsActivity and "2001" opens SendSocityNeedsActivity;
        // any other stored role opens nothing.
        when (NXSharedPreferencesUntilTools.getRoleType()) {
            "2000" -> {
                startActivity(Intent(this, SendCommunityNeedsActivity::class.java))//发布社群需求
            }
            "2001" -> {
                startActivity(Intent(this, SendSocityNeedsActivity::class.java))//联创发布社群需求
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list after returning from a detail or send
        // screen. It also covers the first display, since onResume follows onCreate.
        getData()
    }

    fun getData() {
        val progressDialog = NXDialogUtil.progressDialog(this)

        val params = RequestParams()
        params.put("uid", NXSharedPreferencesUntilTools.getUid())
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        AsynHttpTools.httpPostMethodByParams("https://api.service.example/jwlcWeb/university/myRelease", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                // The !! means a response that GsonUtil cannot map to a bean throws here.
                val result = GsonUtil.jsonToBean(responseString, NXLightCreateListResult::class.java)!!
                if (result.status.equals("1001")) {
                    // Clearing before appending replaces the list instead of adding to it, so
                    // repeated refreshes do not duplicate rows.
                    nxLightCreateListResult!!.clear()
                    nxLightCreateListResult!!.append(result.dates)
                    nxLightCreateListResult!!.notifyDataSetChanged()
                    // no_data is updated only for a "1001" response; on any other status its
                    // visibility stays as it was.
                    if (result.dates.size == 0) {
                        no_data.visibility = View.VISIBLE
                    } else {
                        no_data.visibility = View.GONE
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                if (progressDialog != null && progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                // Ends the pull-to-refresh animation; this also runs after loads started from
                // onResume, when no pull is in progress.
                refresh.finishRefreshing()
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                // Failures only print the stack trace, so the list and the empty view keep their
                // previous state.
                throwable!!.printStackTrace()
            }
        })
    }
}
