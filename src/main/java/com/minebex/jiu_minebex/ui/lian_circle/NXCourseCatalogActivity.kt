/*
 * Shows the lesson list of one course fetched from the server, and lets the user switch between
 * two sort orders and tap a lesson. The "ids" extra selects the course. The "result" and "isSub"
 * extras decide whether a tapped lesson is returned to the caller, opened in
 * NXLecturePlayActivity, or answered with a subscribe prompt. data() posts the request, and its
 * handler replaces the NXFullCourseAdpater contents and toggles the empty-state view. onResume
 * reloads the list in whichever order the sort button shows.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseActivity
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.ui.lian_circle.bean.NXClassListBean
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import org.apache.http.Header

class NXCourseCatalogActivity : NXBaseActivity() {
    /**
     * Created in onCreate before any request is sent, so the network callbacks can use !! on it.
     */
    var classAdatepr: NXFullCourseAdpater? = null
    var isSub = false
    var result = false
    var ids = ""
    /**
     * True means the next tap on the sort bar switches to sortState 1. This flag and the sort_ib
     * selected state are flipped together.
     */
    var isSort = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_class)

        var statusview = findViewById<View>(R.id.status_height)
        var layoutParams = statusview.layoutParams
        layoutParams.height = getStatusBarHeight()

        // In the item click handler, result takes priority over isSub. Both default to false,
        // which leads to the subscribe prompt.
        result = intent.getBooleanExtra("result", false)
        isSub = intent.getBooleanExtra("isSub", false)
        findViewById<ImageButton>(R.id.goback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }

        })
        classAdatepr = NXFullCourseAdpater()
        findViewById<PullToRefreshListView>(R.id.listview).setAdapter(classAdatepr)
        setPulltoRefeshText(findViewById(R.id.listview))

        findViewById<PullToRefreshListView>(R.id.listview).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The cast assumes every row is a NXClassListBean.DatesBean supplied by
                // NXFullCourseAdpater.
                var bean: NXClassListBean.DatesBean = parent!!.getItemAtPosition(position) as NXClassListBean.DatesBean
                if (result) {
                    // Picker mode: the chosen lesson id goes back to the caller as the "ids" extra
                    // with RESULT_OK.
                    setResult(Activity.RESULT_OK, Intent().putExtra("ids", bean.id))
                    finish()
                } else if (isSub) {
                    var intent = Intent(this@NXCourseCatalogActivity, NXLecturePlayActivity::class.java).putExtra("ids", bean.id)
                    // Subscribed users go straight to playback, and the tapped row view is passed
                    // to NXStartActivity along with the intent.
                    NXStartActivity(intent, view!!)
                } else {

                    // Neither picking nor subscribed: the dialog asks the user to subscribe on the
                    // course detail page. Its confirm button only closes this screen.
                    var builder = AlertDialog.Builder(this@NXCourseCatalogActivity)
                    builder.setTitle("提示语")
                    builder.setMessage("请到课程详情页订阅后继续学习!")
                    builder.setPositiveButton("去订阅", object : DialogInterface.OnClickListener {
                        override fun onClick(p0: DialogInterface?, p1: Int) {

                            finish()
                        }
                    })
                    builder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {

                            dialog!!.dismiss()
                        }
                    })
                    var dialog = builder.create()
                    dialog.show()

                    // AlertDialog creates its buttons only once shown, so the cancel button's text
                    // color is set after show().
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)!!.setTextColor(resources.getColor(R.color.main_tab_text_normal_color))
                }
            }

        })
        // The course id must be in the intent, because a missing extra throws here. It is read in
        // onCreate, before onResume makes its first data() call that sends it as ttid.
        ids = intent.getStringExtra("ids")!!

        findViewById<LinearLayout>(R.id.sort_linear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Example: starting with isSort = true, the first tap requests sortState 1 and
                // labels the bar 倒序 (reverse). A second tap requests 0 and shows 正序 (forward).
                if (isSort) {
                    data(1)
                    findViewById<TextView>(R.id.sort_text).setText("倒序")
                    isSort = false
                    findViewById<ImageButton>(R.id.sort_ib).isSelected = true
                } else {
                    isSort = true
                    data(0)
                    findViewById<TextView>(R.id.sort_text).setText("正序")
                    findViewById<ImageButton>(R.id.sort_ib).isSelected = false
                }
            }

        })

    }

    override fun onResume() {
        super.onResume()

        // The button's selected state mirrors the current order. The list is refetched on every
        // resume, including the first one after onCreate, and keeps the order the user chose.
        if (findViewById<ImageButton>(R.id.sort_ib).isSelected)
            data(1)
        else
            data(0)
    }

    /**
     * sortState is sent exactly as given; the callers pass 0 or 1. Each call shows its own
     * progress dialog, which onFinish dismisses. uid and token are read from stored preferences.
     */
    fun data(sortState: Int) {
        var dialog = NXDialogUtil.progressDialog(this)
        var params = RequestParams()
        params.put("sortState", sortState)
        params.put("ttid", ids)
        params.put("uid", NXSharedPreferencesUntilTools.getUid())
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        AsynHttpTools.httpPostMethodByParams("https://api.courses.example/jwlcWeb/project/queryJccThinktankAudioList", params,
                object : TextHttpResponseHandler() {
                    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                        NXLog.info(responseString)
                        var beans = GsonUtil.jsonToBean(responseString, NXClassListBean::class.java)

                        // Only status 1001 replaces the list. Any other status leaves the previous
                        // rows and the empty-state view as they were.
                        if (beans.status == "1001") {
                            classAdatepr!!.clear()
                            classAdatepr!!.append(beans.dates)
                            classAdatepr!!.updateUI()
                            // An empty dates list shows the noData view over the list, which has
                            // already been cleared and redrawn.
                            if (beans.dates.size == 0) {
                                findViewById<LinearLayout>(R.id.noData).visibility = View.VISIBLE

                            } else {
                                findViewById<LinearLayout>(R.id.noData).visibility = View.GONE
                            }
                        }
                    }

                    // onFinish runs after either success or failure, so the progress dialog is
                    // closed in both cases.
                    override fun onFinish() {
                        super.onFinish()
                        if (dialog != null)
                            if (dialog!!.isShowing)
                                dialog!!.dismiss()
                    }

                    override fun onFailure(p0: Int, p1: Array<out Header>?, p2: String?, p3: Throwable?) {
                        // On failure the adapter keeps its current rows; only HttpStatus.errorHttp
                        // is called.
                        HttpStatus.errorHttp(this@NXCourseCatalogActivity)
                    }

                })

    }


}
