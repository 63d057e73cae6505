/*
 * Backs the list screen of the user's own projects: getView binds each ProjectBean.DatesBean row,
 * picks a status label and a set of action buttons from auditStatus, and wires those buttons to
 * dialogs and POST requests. Delete, take-offline, re-publish and refresh each go through
 * AsynHttpTools with the uid and token from NXSharedPreferencesUntilTools. Delete, feedback and
 * status handlers treat a "status" of "1001" as success, while refresh does not check it. Deleting
 * edits data locally, status changes ask the activity to reload, and taking a project offline
 * first posts a feedback message and only then changes its status to 3. Refresh countdowns run in
 * CountDownTimers kept in each refresh button's tag, while refreshDeadlines keeps the deadline so
 * a rebind can restart the timer.
 */
package com.minebex.jiu_minebex.ui.me.project

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.card.MaterialCardView
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.transform.RoundCorner
import com.minebex.jiu_minebex.ui.me.send.project.NXSendProjectActivity
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import org.apache.http.Header
import org.json.JSONObject

/**
 * Holds the hosting activity to build dialogs, toasts and intents, and to call back its setNoData
 * and refreshListView.
 */
class NXMeProjectAdapter(val activity: MeProjectListActivity) : BaseAdapter() {

    /**
     * Rows in display order; getView, deleteProject and the click handlers all index into it by
     * position.
     */
    var data = ArrayList<ProjectBean.DatesBean>()

    // End of the one-hour refresh lock per project id, in elapsedRealtime milliseconds.
    private val refreshDeadlines = HashMap<String, Long>()

    /**
     * Only adds rows; the list does not redraw until update() is called, so getCount and the
     * visible rows can differ until then.
     */
    fun append(data: List<ProjectBean.DatesBean>) {
        this.data.addAll(data)
    }

    /**
     * Empties the rows without redrawing; refreshDeadlines is kept, so locks for ids that come
     * back on a reload keep counting.
     */
    fun clear() {
        this.data.clear()
    }

    /**
     * Rebinds every visible row through getView.
     */
    fun update() {
        notifyDataSetChanged()
    }

    /**
     * Binds one row. Because views are recycled, every status branch sets the visibility of all
     * five buttons, and the card colour and alpha are reset before the branch runs.
     */
    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val holder: NCMeProjectHolder
        val view: View
        // A new view is inflated only when the list has none to recycle; its holder then rides in
        // the view's tag.
        if (null == convertView) {
            view = LayoutInflater.from(parent!!.context).inflate(
                R.layout.project_list_item,
                parent,
                false
            )
            holder = NCMeProjectHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as NCMeProjectHolder
        }
        (holder.refreshBtn.tag as? CountDownTimer)?.cancel()
        holder.refreshBtn.tag = null
        holder.tvProjectName.setText(data[position].projectName)
        holder.tvProjectBrief.setText(data[position].projectProfileId)
        // Only the first comma-separated URL is shown, so "a.jpg,b.jpg" loads a.jpg; a null
        // projectImage gets the placeholder directly. Glide shows the same placeholder while
        // loading and on error, and center-crops the image before RoundCorner.
        if (data[position].projectImage != null) {
            if (data[position].projectImage.split(",").size > 0) {
                val options = RequestOptions()
                options.placeholder(R.mipmap.lian_circle)
                options.error(R.mipmap.lian_circle)
                options.transforms(
                    CenterCrop(),
                    RoundCorner(view.context, 10f, 10f, 10f, 10f)
                )
                options.dontAnimate()
                val builder = Glide.with(parent!!.context)
                    .asBitmap()
                    .apply(options)
                builder.load(data[position].projectImage.split(",")[0])
                    .into(holder.projectIcon)
            } else {
                holder.projectIcon.setImageResource(R.mipmap.lian_circle)
            }
        } else {
            holder.projectIcon.setImageResource(R.mipmap.lian_circle)
        }
        // createTime is passed to CommonUtil.stampToDate as a string; the label prefix reads
        // "Created:".
        val createTime =
            CommonUtil.stampToDate(data[position].createTime.toString())
        holder.tvCreateTime.setText("创建时间：$createTime")
        holder.project_backgroubg.setCardBackgroundColor(
            ContextCompat.getColor(
                activity,
                R.color.white
            )
        )
        // Reset here because status 3 dims the card to 0.6 alpha and this view may be reused for a
        // row in another status.
        holder.project_backgroubg.alpha = 1f
        // auditStatus 0 to 4 show under review, published, audit failed, offline and reported. A
        // value outside 0–4 matches no branch, so the status text and buttons stay as the view's
        // previous bind left them.
        when (data[position].auditStatus) {
            // Under review: only delete is offered.
            0 -> {
                holder.tvProjectStage2.setText("审核中")
                holder.tvProjectStage2.setTextColor(Color.parseColor("#FF46AAFF"))
                holder.refreshBtn.visibility = View.GONE
                holder.refreshBtn.isClickable = false
                holder.tv_delete.visibility = View.VISIBLE
                holder.tv_delete.setOnClickListener {
                    deleteDialog(position)
                }
                holder.tv_change.visibility = View.GONE
                holder.tv_offinlne.visibility = View.GONE
                holder.tv_once_send.visibility = View.GONE
            }
            // Published is the only state with the refresh button and the take-offline action.
            1 -> {
                holder.tvProjectStage2.setText("已发布")
                holder.tvProjectStage2.setTextColor(Color.parseColor("#FF46AAFF"))
                // refreshDate comes from the server as text and is used only while no local lock
                // from refreshDeadlines is running.
                val remainTime = data[position].refreshDate
                NXLog.info(remainTime.trim())
                val lockLeft = (refreshDeadlines[data[position].id.toString()] ?: 0L) -
                        SystemClock.elapsedRealtime()
                // Unless a refresh lock from this screen is still running, a blank refreshDate and
                // "0" both mean refreshing is allowed now. Any other value is treated as whole
                // seconds still to wait.
                if (lockLeft <= 0 && remainTime.trim().length == 0) {
                    holder.refreshBtn.setText("刷新")
                    holder.refreshBtn.setBackgroundResource(R.drawable.nx_refresh_time)
                    holder.refreshBtn.isClickable = true
                    holder.refreshBtn.setOnClickListener {
                        refreshProject(data[position].id.toString(), holder.refreshBtn)
                    }
                } else {
                    if (lockLeft <= 0 && remainTime.trim() == "0") {
                        holder.refreshBtn.setText("刷新")
                        holder.refreshBtn.setBackgroundResource(R.drawable.nx_refresh_time)
                        holder.refreshBtn.isClickable = true
                        holder.refreshBtn.setOnClickListener {
                            refreshProject(data[position].id.toString(), holder.refreshBtn)
                        }
                    } else {
                        // refreshDate holds the remaining wait in seconds
                        val time = if (lockLeft > 0) lockLeft else data[position].refreshDate.toLong() * 1000
                        // Example: refreshDate "90" with no local lock gives a 90,000 ms
                        // countdown; a refresh done 20 minutes ago on this screen gives a lockLeft
                        // of about 2,400,000 ms, which wins over refreshDate. refreshDate must
                        // hold only digits when it reaches here, since toLong() throws on other
                        // text. The timer is kept in the button's tag so the next bind can cancel
                        // it.
                        holder.refreshBtn.tag = object : CountDownTimer(time, 1000) {
                            // On finish the button becomes the same clickable refresh action as
                            // the immediate case, using the position captured when this row was
                            // bound.
                            override fun onFinish() {
                                holder.refreshBtn.setText("刷新")
                                holder.refreshBtn.setBackgroundResource(R.drawable.nx_refresh_time)
                                holder.refreshBtn.isClickable = true
                                holder.refreshBtn.setOnClickListener {
                                    refreshProject(data[position].id.toString(), holder.refreshBtn)
                                }
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                // Each tick, about once a second, shows the remaining milliseconds
                                // through CommonUtil.formatTime and keeps the button unclickable.
                                holder.refreshBtn.setText(CommonUtil.formatTime(millisUntilFinished))
                                holder.refreshBtn.setBackgroundResource(R.drawable.nx_time_bg)
                                holder.refreshBtn.isClickable = false
                            }
                        }.start()
                    }
                }
                // Published rows can also be deleted or edited. Edit opens NXSendProjectActivity
                // with the whole row in the "data" extra, so DatesBean must be Serializable or
                // Parcelable.
                holder.tv_delete.visibility = View.VISIBLE
                holder.tv_delete.setOnClickListener {
                    deleteDialog(position)
                }
                holder.tv_change.visibility = View.VISIBLE
                holder.tv_change.setOnClickListener {
                    val intent = Intent(activity, NXSendProjectActivity::class.java)
                    intent.putExtra("data", data[position])
                    activity.startActivity(intent)
                }
                holder.tv_offinlne.visibility = View.VISIBLE
                holder.tv_offinlne.setOnClickListener {
                    // Holds the chosen reason, which is also the reason value sent: found a
                    // partner, project stopped, or other. It starts empty for each dialog opened.
                    var cause = "";
                    val v = LayoutInflater.from(activity).inflate(
                        R.layout.nx_xiajiayuanyin,
                        null
                    )
                    // The three RadioButtons are cleared and the clicked one checked by hand, so
                    // only one stays checked and cause always matches it.
                    val listener: View.OnClickListener = View.OnClickListener {
                        v.findViewById<RadioButton>(R.id.hehuoren).isChecked = false
                        v.findViewById<RadioButton>(R.id.xiangmutingzhi).isChecked = false
                        v.findViewById<RadioButton>(R.id.qita).isChecked = false
                        when (it.id) {
                            R.id.hehuoren -> {
                                v.findViewById<RadioButton>(R.id.hehuoren).isChecked = true
                                cause = "已经找到合伙人"
                            }
                            R.id.xiangmutingzhi -> {
                                v.findViewById<RadioButton>(R.id.xiangmutingzhi).isChecked = true
                                cause = "项目已停止"
                            }
                            R.id.qita -> {
                                v.findViewById<RadioButton>(R.id.qita).isChecked = true
                                cause = "其他"
                            }
                        }
                    }
                    val builder = AlertDialog.Builder(activity)
                    v.findViewById<RadioButton>(R.id.hehuoren).setOnClickListener(listener)
                    v.findViewById<RadioButton>(R.id.xiangmutingzhi).setOnClickListener(listener)
                    v.findViewById<RadioButton>(R.id.qita).setOnClickListener(listener)
                    builder.setView(v)
                    val dialog = builder.create()
                    v.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                        dialog.dismiss()
                    }
                    // A reason is required, and the free-text field is required only when the
                    // reason is "other"; on either failure a toast shows and the dialog stays
                    // open.
                    v.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
                        if (cause.length == 0) {
                            Toast.makeText(activity, "请选择下架类型。", Toast.LENGTH_SHORT)
                                .show()
                            return@setOnClickListener
                        }
                        val content = v.findViewById<EditText>(R.id.et_text).text.toString()
                        if (content.trim().isEmpty() && cause.contains("其他")) {
                            Toast.makeText(activity, "请填写下架原因。", Toast.LENGTH_SHORT)
                                .show()
                            return@setOnClickListener
                        }
                        dialog.dismiss()
                        // Hands off to CauseNextFrame, which posts the reason and changes the
                        // status to 3 only if that post succeeds.
                        CauseNextFrame(
                            data[position].id,
                            cause,
                            v.findViewById<EditText>(R.id.et_text).text.toString()
                        )
                    }
                    dialog.show();
                }
                holder.tv_once_send.visibility = View.GONE
                // Visibility is set after the timer logic; the countdown itself only changes text,
                // background and clickability.
                holder.refreshBtn.visibility = View.VISIBLE
            }
            // Audit failed: can be deleted or edited, but not taken offline or refreshed.
            2 -> {
                holder.tvProjectStage2.setText("审核失败")
                holder.tvProjectStage2.setTextColor(Color.parseColor("#FFFF2846"))
                holder.refreshBtn.visibility = View.GONE
                holder.refreshBtn.isClickable = false
                holder.tv_delete.visibility = View.VISIBLE
                holder.tv_delete.setOnClickListener {
                    deleteDialog(position)
                }
                holder.tv_change.visibility = View.VISIBLE
                holder.tv_change.setOnClickListener {
                    val intent = Intent(activity, NXSendProjectActivity::class.java)
                    intent.putExtra("data", data[position])
                    activity.startActivity(intent)
                }
                holder.tv_offinlne.visibility = View.GONE
                holder.tv_once_send.visibility = View.GONE
            }
            // Offline: the card is dimmed, and the re-publish button appears alongside delete and
            // edit.
            3 -> {
                holder.project_backgroubg.setCardBackgroundColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.white
                    )
                )
                holder.project_backgroubg.alpha = 0.6f
                holder.refreshBtn.visibility = View.GONE
                holder.tvProjectStage2.setTextColor(Color.parseColor("#FF46AAFF"))
                holder.tvProjectStage2.setText("已下线")
                holder.refreshBtn.isClickable = false
                holder.tv_delete.visibility = View.VISIBLE
                holder.tv_delete.setOnClickListener {
                    deleteDialog(position)
                }
                holder.tv_change.visibility = View.VISIBLE
                holder.tv_change.setOnClickListener {
                    val intent = Intent(activity, NXSendProjectActivity::class.java)
                    intent.putExtra("data", data[position])
                    activity.startActivity(intent)
                }
                holder.tv_offinlne.visibility = View.GONE
                holder.tv_once_send.visibility = View.VISIBLE
                holder.tv_once_send.setOnClickListener {
                    // Re-publishing asks the server for status 1 through changeStatus; the
                    // activity reloads the list on success.
                    val auditStatus = 1
                    changeStatus(data[position].id, auditStatus)
                }
            }
            // Reported: same buttons as audit failed, with the red status colour.
            4 -> {
                holder.tvProjectStage2.setText("被举报")
                holder.tvProjectStage2.setTextColor(Color.parseColor("#FFFF2846"))
                holder.refreshBtn.visibility = View.GONE
                holder.refreshBtn.isClickable = false
                holder.tv_delete.visibility = View.VISIBLE
                holder.tv_delete.setOnClickListener {
                    deleteDialog(position)
                }
                holder.tv_change.visibility = View.VISIBLE
                holder.tv_change.setOnClickListener {
                    val intent = Intent(activity, NXSendProjectActivity::class.java)
                    intent.putExtra("data", data[position])
                    activity.startActivity(intent)
                }
                holder.tv_offinlne.visibility = View.GONE
                holder.tv_once_send.visibility = View.GONE
            }
        }
        return view
    }

    /**
     * Sends the take-offline reason as a feedback message of type 2. Only a "1001" reply goes on
     * to changeStatus(id, 3); any other status leaves the project unchanged and shows nothing to
     * the user. JSONObject and getString throw JSONException if the body is not JSON or lacks
     * "status".
     */
    fun CauseNextFrame(id: String, reason: String, text: String) {
        val params = RequestParams()
        params.put("type", 2)
        params.put("uid", NXSharedPreferencesUntilTools.getUid())
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        params.put("id", id)
        params.put("reason", reason)
        params.put("text", text)
        AsynHttpTools.httpPostMethodByParams(
            "https://api.projects.example/jwlcWeb/send/feedback/userLeaveMessage",
            params,
            object : TextHttpResponseHandler() {
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?,
                    throwable: Throwable?
                ) {
                    // On a transport or HTTP failure the activity is handed to
                    // HttpStatus.errorHttp, as in the other requests.
                    HttpStatus.errorHttp(activity)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?
                ) {
                    NXLog.info(responseString)
                    val jsonObject: JSONObject = JSONObject(responseString)
                    val status = jsonObject.getString("status")
                    if (status == "1001") {
                        changeStatus(id, 3)
                    }

                }

                override fun onStart() {
                    super.onStart()
                }
            }
        )
    }

    /**
     * Asks for confirmation before deleteProject runs; nothing is sent if the user cancels.
     */
    fun deleteDialog(position: Int) {
        val alterDiaglog = AlertDialog.Builder(activity)//AlertDialog安卓提供的一个对话框,AlertDialog编译器使用建造者模式,以创建生成干净方便
        alterDiaglog.setTitle("提示")//标题，在对话框最上面,默认为空不显示
        alterDiaglog.setMessage("是否要删除该项目？")//提示框文本内容，提示信息,默认为空不显示
        alterDiaglog.setPositiveButton("确定",
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    dialog!!.dismiss()
                    // The id is read from data at the captured position when the button is
                    // pressed, and the same index is passed on for local removal.
                    deleteProject(data[position].id, position)
                }
            })//确定按钮的响应事件,默认为空不显示
        alterDiaglog.setNegativeButton("取消",
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    dialog!!.dismiss()
                }
            })//取消按钮的响应事件,默认为空不显示

        alterDiaglog.create().show()//显示对话框
    }

    /**
     * Deletes on the server, then removes the row locally instead of reloading, so the index must
     * still point at the same item when the reply arrives.
     */
    fun deleteProject(id: String, positon: Int) {
        // The progress dialog is closed in onFinish, which the handler runs after either onSuccess
        // or onFailure.
        val progressDiag = NXDialogUtil.progressDialog(activity)
        val params = RequestParams()
        params.put("id", id)
        params.put("uid", NXSharedPreferencesUntilTools.getUid())
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        AsynHttpTools.httpPostMethodByParams(
            "https://api.projects.example/jwlcWeb/userproject/deleteuserproject",
            params,
            object : TextHttpResponseHandler() {
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?,
                    throwable: Throwable?
                ) {
                    HttpStatus.errorHttp(activity)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?
                ) {
                    NXLog.info(responseString)
                    val jsonObject: JSONObject = JSONObject(responseString)
                    val status = jsonObject.getString("status")
                    if (status.equals("1001")) {
                        Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT)
                            .show()
                        // Example: deleting index 2 of 5 rows leaves 4 and shifts the later ones
                        // down by one; when the last row goes, the activity shows its empty state
                        // through setNoData.
                        data.removeAt(positon)
                        notifyDataSetChanged()
                        if (data.size == 0) {
                            activity.setNoData()
                        }
                    }

                }

                override fun onFinish() {
                    super.onFinish()
                    if (progressDiag != null && progressDiag.isShowing) {
                        progressDiag.dismiss()
                    }
                }

                override fun onStart() {
                    super.onStart()
                }
            }
        )
    }


    /**
     * Sets the project's status, sent as "statue"; this adapter passes 3 to take a project offline
     * and 1 to re-publish it. On "1001" the activity reloads the whole list through
     * refreshListView, so rows redraw from fresh server data; on any other status only the
     * server's message is shown.
     */
    fun changeStatus(id: String, tye: Int) {
        val progressDiag = NXDialogUtil.progressDialog(activity)
        val params = RequestParams()
        params.put("id", id)
        params.put("uid", NXSharedPreferencesUntilTools.getUid())
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        params.put("statue", tye)
        AsynHttpTools.httpPostMethodByParams(
            "https://api.projects.example/jwlcWeb/userproject/projectstaue",
            params,
            object : TextHttpResponseHandler() {
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?,
                    throwable: Throwable?
                ) {
                    HttpStatus.errorHttp(activity)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?
                ) {
                    NXLog.info(responseString)
                    val jsonObject: JSONObject = JSONObject(responseString)
                    val status = jsonObject.getString("status")
                    if (status.equals("1001")) {
                        Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT)
                            .show()
                        activity.refreshListView()
                    } else {
                        Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT)
                            .show()
                    }

                }

                override fun onStart() {
                    super.onStart()
                }

                override fun onFinish() {
                    super.onFinish()
                    if (progressDiag != null && progressDiag.isShowing) {
                        progressDiag.dismiss()
                    }
                }
            }
        )
    }

    /**
     * Sends no progress dialog and does not check "status". Any parsed reply shows its message and
     * starts the one-hour lock for that project.
     */
    fun refreshProject(id: String, refreshBtn: TextView) {
        val params = RequestParams()
        params.put("id", id)
        params.put("uid", NXSharedPreferencesUntilTools.getUid())
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        AsynHttpTools.httpPostMethodByParams(
            "https://api.projects.example/jwlcWeb/userproject/refreshuserproject",
            params,
            object : TextHttpResponseHandler() {
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?,
                    throwable: Throwable?
                ) {
                    HttpStatus.errorHttp(activity)
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?
                ) {
                    // The reply's message is shown whatever its status; getString throws if the
                    // body is not JSON or has no "message".
                    val jsonObject: JSONObject = JSONObject(responseString)
                    Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT)
                        .show()
                    // One hour: 60 × 60 × 1000 = 3,600,000 ms.
                    val time: Long = 60 * 60 * 1000
                    // Recording the deadline is what keeps the lock across rebinds: getView reads
                    // it, so lockLeft outranks the refreshDate loaded before this refresh.
                    refreshDeadlines[id] = SystemClock.elapsedRealtime() + time
                    // This timer drives the button only until the row is rebound; getView then
                    // cancels it through the tag and starts a new one from the recorded deadline.
                    refreshBtn.tag = object : CountDownTimer(time, 1000) {
                        override fun onFinish() {
                            refreshBtn.setText("刷新")
                            refreshBtn.setBackgroundResource(R.drawable.nx_refresh_time)
                            refreshBtn.isClickable = true
                            refreshBtn.setOnClickListener {
                                refreshProject(id, refreshBtn)
                            }
                        }

                        override fun onTick(millisUntilFinished: Long) {
                            refreshBtn.setText(CommonUtil.formatTime(millisUntilFinished))
                            refreshBtn.setBackgroundResource(R.drawable.nx_time_bg)
                            refreshBtn.isClickable = false
                        }
                    }.start()
                    // Rebinds the visible rows, which is when the refreshed row switches to a
                    // timer built from refreshDeadlines.
                    notifyDataSetChanged()
                }
            }
        )
    }

    /**
     * Returns the bean itself; a position past the end throws like any list index.
     */
    override fun getItem(position: Int) = data[position]

    /**
     * Item ids are positions, so they shift when a row is deleted.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Caches each row's views once per inflated view. The field names do not match their view ids:
     * tv_change is tvBottomRight, tv_offinlne is tvBottomMiddle and tv_delete is actv_change_text.
     */
    class NCMeProjectHolder(item: View) {
        var projecticon = item.findViewById<AppCompatImageView>(R.id.projectIcon)
        var tvProjectName = item.findViewById<AppCompatTextView>(R.id.tvProjectName)
        var refreshBtn = item.findViewById<AppCompatTextView>(R.id.refreshBtn)
        var tvProjectBrief = item.findViewById<AppCompatTextView>(R.id.tvProjectBrief)
        var tvCreateTime = item.findViewById<AppCompatTextView>(R.id.tvCreateTime)
        var tvProjectStage = item.findViewById<AppCompatTextView>(R.id.tvProjectStage)
        var tvProjectStage2 = item.findViewById<AppCompatTextView>(R.id.tvProjectStage2)
        var tv_change = item.findViewById<AppCompatTextView>(R.id.tvBottomRight)
        var tv_offinlne = item.findViewById<AppCompatTextView>(R.id.tvBottomMiddle)
        var tv_delete = item.findViewById<AppCompatTextView>(R.id.actv_change_text)
        var tv_once_send = item.findViewById<AppCompatTextView>(R.id.tv_once_send)
        var projectIcon = item.findViewById<AppCompatImageView>(R.id.projectIcon)
        var project_backgroubg = item.findViewById<MaterialCardView>(R.id.project_backgroubg)
    }
}
