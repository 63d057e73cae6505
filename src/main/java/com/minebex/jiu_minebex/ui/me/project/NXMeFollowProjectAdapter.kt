/*
 * Binds a list of followed projects to list rows and lets the user unfollow one. getView fills
 * each row with the project image, name, introduction, a status label and a set of comma-separated
 * tags. The unfollow button asks for confirmation and then calls follow, which posts the request.
 * On a matching response, follow removes the row from the shared data list and refreshes the list.
 * clear and append change data without a refresh, so callers must call update afterwards.
 */
package com.minebex.jiu_minebex.ui.me.project

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.transform.RoundCorner
import com.minebex.jiu_minebex.ui.partner.TagAdapter
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import org.apache.http.Header
import org.json.JSONObject
import org.simple.nx.lib.flow_tag.FlowTagLayout

class NXMeFollowProjectAdapter(var activity: Activity) : BaseAdapter() {
    /**
     * Backing list for getCount, getItem and getView; positions in this list are the adapter
     * positions.
     */
    var data = ArrayList<NXMeFollowProjectBean.DatesBean>()

    /**
     * Does not notify the list, so the view still shows the old rows until update is called.
     */
    fun clear() {
        data.clear()
    }

    fun update() {
        notifyDataSetChanged()
    }

    /**
     * Adds rows at the end without notifying; follow with update to show them.
     */
    fun append(datas: List<NXMeFollowProjectBean.DatesBean>) {
        data.addAll(datas)
    }

    /**
     * A recycled row keeps its holder in the view tag, so the tag adapter is attached only once,
     * at inflation.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View? = convertView
        val holder: NXMeFollowHolder
        if (view == null) {
            // Passing false keeps the inflated row from being attached to the parent, which the
            // list does itself.
            view = LayoutInflater.from(parent!!.context).inflate(R.layout.follow_project_item, parent, false)
            holder = NXMeFollowHolder(view!!)
            view.tag = holder
        } else {
            holder = view.tag as NXMeFollowHolder
        }

        // A new options object is built for every bind; the default image shows while loading and
        // on failure.
        val requestOptions = RequestOptions()
        requestOptions.error(R.mipmap.nx_project_default)
        requestOptions.placeholder(R.mipmap.nx_project_default)
        requestOptions.transforms(CenterCrop(), RoundCorner(activity, 10f, 0f, 10f, 0f))
        // Only the text before the first comma of projectImage is loaded; for example,
        // "a.jpg,b.jpg" loads "a.jpg".
        Glide.with(parent!!.context)
                .load(data[position].projectImage.split(",")[0])
                .apply(requestOptions).into(view!!.findViewById<ImageView>(R.id.projectIcon))
        (view.findViewById(R.id.tvProjectName) as AppCompatTextView).setText(data[position].projectName)
        val statusBG = view.findViewById<AppCompatTextView>(R.id.ProjectStatus).background
        // mutate gives this view its own drawable state, so setColor below does not recolor other
        // rows that share the same background resource.
        val backg = statusBG.mutate() as GradientDrawable
        (view.findViewById(R.id.tvProjectIntroduction) as AppCompatTextView).text =
                data[position].projectProfileId_s ?: ""

        // Each of the five audit states 0 to 4 sets its own background color, text color and
        // label; states 1, 0 and 2 share the same colors.
        if (data[position].auditStatus == 1) {
            backg.setColor(Color.parseColor("#3346AAFF"))
            view.findViewById<AppCompatTextView>(R.id.ProjectStatus).setTextColor(Color.parseColor("#FF46AAFF"))
            (view.findViewById(R.id.ProjectStatus) as AppCompatTextView).setText("已发布")
        } else if (data[position].auditStatus == 3) {
            backg.setColor(Color.parseColor("#FFF5F5F5"))
            view.findViewById<AppCompatTextView>(R.id.ProjectStatus).setTextColor(Color.parseColor("#FF9B9B9B"))
            (view.findViewById(R.id.ProjectStatus) as AppCompatTextView).setText("已下线")
        } else if (data[position].auditStatus == 4) {
            backg.setColor(Color.parseColor("#FFFFD4DA"))
            view.findViewById<AppCompatTextView>(R.id.ProjectStatus).setTextColor(Color.parseColor("#FFFF2846"))
            (view.findViewById(R.id.ProjectStatus) as AppCompatTextView).setText("被举报")
        } else if (data[position].auditStatus == 0) {
            backg.setColor(Color.parseColor("#3346AAFF"))
            view.findViewById<AppCompatTextView>(R.id.ProjectStatus).setTextColor(Color.parseColor("#FF46AAFF"))
            (view.findViewById(R.id.ProjectStatus) as AppCompatTextView).setText("审核中")
        } else if (data[position].auditStatus == 2) {
            backg.setColor(Color.parseColor("#3346AAFF"))
            (view.findViewById(R.id.ProjectStatus) as AppCompatTextView).setTextColor(Color.parseColor("#FF46AAFF"))
            (view.findViewById(R.id.ProjectStatus) as AppCompatTextView).setText("审核失败")
        }

        // The listener is replaced on every bind, so it captures the position of the current
        // binding.
        view.findViewById<View>(R.id.CancelFlow).setOnClickListener {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("提示")
            builder.setMessage("是否取消关注该项目？")
            builder.setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
            builder.setPositiveButton("确定") { dialog, which ->
                dialog.dismiss()
                // The dialog only starts the request; the row is removed later, in follow's
                // success callback.
                follow(this@NXMeFollowProjectAdapter.data[position].id, position)
            }
            builder.create().show()
        }

        val flowTagLayout = holder.requireFlow
        val tagAdapter = flowTagLayout
                .getAdapter() as TagAdapter<String>
        // For example, "x,y" becomes two tags, "x" and "y"; clearAndAddAll replaces any tags left
        // from a previous row.
        val list = data[position].personalTargetingName.split(",")
        tagAdapter.clearAndAddAll(list)
        return view
    }

    /**
     * Shows a progress dialog, posts the unfollow request with the stored user token, and updates
     * data only after the server replies.
     */
    fun follow(ids: String, position: Int) {
        val diag = NXDialogUtil.progressDialog(activity)
        val requestParams = RequestParams()
        requestParams.put("rid", ids)
        requestParams.put("type", "0")
        requestParams.put("token", NXSharedPreferencesUntilTools.userToken)
        AsynHttpTools
                .httpPostMethodByParams("https://api.app.example/jwlcWeb/userInfo/deleteUserFollow", requestParams, object : TextHttpResponseHandler() {
                    override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                        NXLog.info(responseString)
                        val `object` = JSONObject(responseString)
                        // the server reports a removed follow with status 1001 or 1005
                        if (`object`.getString("status") == "1005" || `object`.getString("status") == "1001") {
                            // Removes by the position captured when the request was made, then
                            // refreshes so the remaining rows rebind with their new positions.
                            this@NXMeFollowProjectAdapter.data.removeAt(position)
                            this@NXMeFollowProjectAdapter.notifyDataSetChanged()
                            ToastUtil.showToast(activity, "取消关注成功")
                        }
                    }

                    // Network or HTTP failures leave data untouched and hand the error to
                    // HttpStatus.errorHttp.
                    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                        HttpStatus.errorHttp(activity)
                    }

                    // Runs after both success and failure, so the progress dialog is closed either
                    // way.
                    override fun onFinish() {
                        super.onFinish()
                        if (diag != null && diag!!.isShowing) {
                            diag!!.dismiss()
                        }
                    }
                })
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    /**
     * Ids are positions, so they are not stable after a row is removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Holds only the tag layout. The other row views are looked up again with findViewById on
     * every bind.
     */
    class NXMeFollowHolder(v: View) {
        var requireFlow: FlowTagLayout

        init {
            requireFlow = v.findViewById<FlowTagLayout>(R.id.RequireFlow)
            val requireFlowTagAdapter = TagAdapter<String>(v.context)
            requireFlow.setAdapter(requireFlowTagAdapter)
        }
    }
}
