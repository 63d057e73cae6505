/*
 * Backs the list of the user's own releases: each row shows avatar, title, kind and state, and
 * offers edit, online/offline and delete buttons according to state. The activity fills data
 * through clear() and append(). Destructive actions pass through confirm() first; delete() and
 * changeState() pick an endpoint by releaseType and send the id/uid/token parameters from params()
 * through post(), which shows a progress dialog and then the server's message. edit() instead
 * starts the publishing screen of the release's kind.
 */
package com.minebex.jiu_minebex.nx_adapter

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.NXRequestConstants
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.bean.NXLightCreateListResult
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.ui.lightwound.MeLightCoundActivity
import com.minebex.jiu_minebex.ui.lightwound.SendCommunityNeedsActivity
import com.minebex.jiu_minebex.ui.lightwound.SendSocityNeedsActivity
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import org.apache.http.Header
import org.json.JSONObject

/**
 * The list of my releases in MeLightCoundActivity. releaseType 0 (student) and 1 (club) are campus
 * releases (university/...), 2 is a merchant release (eiRelease/...). state 0 is under review,
 * 1 published, 2 rejected, 3 offline. Every action that changes a release ends in the activity's
 * refreshListView().
 */
class NXLightCreaterAdapter(val activity: MeLightCoundActivity) : BaseAdapter() {

    /**
     * Row order here is the on-screen order, and getView reads it by position.
     */
    var data = ArrayList<NXLightCreateListResult.DatesBean>()

    /**
     * Adds rows without redrawing; the caller calls notifyDataSetChanged() afterwards.
     */
    fun append(data: List<NXLightCreateListResult.DatesBean>) {
        this.data.addAll(data)
    }

    /**
     * Like append, this does not redraw, so clear, append and a single notifyDataSetChanged reload
     * the list in one pass.
     */
    fun clear() {
        this.data.clear()
    }

    override fun getCount() = data.size

    override fun getItem(position: Int) = data[position]

    /**
     * The position doubles as the id, so an id names a row slot, not a release, and changes when
     * the list reloads.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: Holder
        // Rows are inflated once and then recycled, with the Holder kept in the tag so the child
        // lookups run only for new rows.
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.nx_light_creater_item, parent, false)
            holder = Holder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as Holder
        }
        val bean = data[position]
        // Only releaseType 2 counts as a merchant here; any other value takes the student icon.
        val business = bean.releaseType == 2
        val icon = if (business) R.mipmap.icon_company else R.mipmap.icon_student
        // The placeholder and error image match the kind, so a missing or failed avatar still
        // shows a student or company icon.
        Glide.with(activity)
                .load(bean.headPortrait)
                .apply(RequestOptions().placeholder(icon).error(icon))
                .into(holder.head)
        holder.title.text = bean.titleName
        val kind = when (bean.releaseType) {
            0 -> "学生"
            1 -> "社团"
            else -> "商家"
        }
        // A null or empty categoryName shows the kind alone, e.g. 社团; otherwise the kind and
        // category are joined by a dot.
        holder.type.text = if (bean.categoryName.isNullOrEmpty()) kind else "$kind · ${bean.categoryName}"

        // Each branch sets every action's visibility, so a reused row keeps nothing from before.
        when (bean.state) {
            0 -> {
                holder.state.text = "审核中"
                holder.state.setTextColor(Color.parseColor("#FF46AAFF"))
                holder.change.visibility = View.GONE
                holder.online.visibility = View.GONE
            }
            1 -> {
                holder.state.text = "已发布"
                holder.state.setTextColor(Color.parseColor("#FF46AAFF"))
                holder.change.visibility = View.VISIBLE
                holder.online.visibility = View.VISIBLE
                holder.online.text = "下架"
                // The click only opens the confirm dialog; the request with state 3 goes out after
                // the user accepts.
                holder.online.setOnClickListener { confirm("确定要下架该发布吗？", "下架") { changeState(bean, 3) } }
            }
            2 -> {
                holder.state.text = "审核失败"
                holder.state.setTextColor(Color.parseColor("#FFFF2846"))
                holder.change.visibility = View.VISIBLE
                holder.online.visibility = View.GONE
            }
            else -> {
                // Any state other than 0, 1 or 2 lands here and is shown as offline, with the
                // button to put it back.
                holder.state.text = "已下线"
                holder.state.setTextColor(Color.parseColor("#FF9B9B9B"))
                holder.change.visibility = View.VISIBLE
                holder.online.visibility = View.VISIBLE
                holder.online.text = "上架"
                // Putting a release back online needs no confirmation and sends state 1 at once.
                holder.online.setOnClickListener { changeState(bean, 1) }
            }
        }
        // The edit listener is set in every state but can only be reached where the branch above
        // made the button visible.
        holder.change.setOnClickListener { edit(bean) }
        // The delete button's visibility is never changed here, and its click always goes through
        // the confirm dialog.
        holder.delete.setOnClickListener { confirm("确定要删除该发布吗？", "删除") { delete(bean) } }
        return view
    }

    /**
     * Opens the publishing screen of the release's kind in edit mode; it loads the release by "ID"
     * and saves it through its update endpoint. The list reloads in the activity's onResume.
     */
    fun edit(bean: NXLightCreateListResult.DatesBean) {
        // Merchant releases open their screen without releaseType; campus releases also pass
        // releaseType, 0 or 1.
        val intent = if (bean.releaseType == 2) {
            Intent(activity, SendSocityNeedsActivity::class.java)
        } else {
            Intent(activity, SendCommunityNeedsActivity::class.java).putExtra("releaseType", bean.releaseType)
        }
        activity.startActivity(intent.putExtra("ischange", true).putExtra("ID", bean.id))
    }

    /**
     * The cancel handler does nothing; action runs only from the confirm button, so dismissing the
     * dialog sends no request.
     */
    private fun confirm(content: String, sure: String, action: () -> Unit) {
        NXDialogUtil.nxBaseWarnning(activity, "温馨提示~", content, "取消", sure, object : NXDialogUtil.NXDialogEventClick {
            override fun sureOnClick(view: View?) {
                action()
            }

            override fun canclOnClick(view: View?) {
            }
        })
    }

    fun delete(bean: NXLightCreateListResult.DatesBean) {
        // The endpoint depends on releaseType alone, as in changeState, and the request carries
        // only id, uid and token.
        val url = if (bean.releaseType == 2) NXRequestConstants.eiRelease_del else NXRequestConstants.university_del
        post(url, params(bean))
    }

    /**
     * state 3 takes a published release offline, state 1 puts an offline one back.
     */
    fun changeState(bean: NXLightCreateListResult.DatesBean, state: Int) {
        val url = if (bean.releaseType == 2) NXRequestConstants.eiRelease_updateState else NXRequestConstants.university_updateState
        val params = params(bean)
        // Only the state is added to the shared parameters; the row shows its old state until the
        // activity reloads the list.
        params.put("state", state)
        post(url, params)
    }

    private fun params(bean: NXLightCreateListResult.DatesBean): RequestParams {
        val params = RequestParams()
        params.put("id", bean.id)
        // uid and token are read when the request is built, not when the row was drawn.
        params.put("uid", NXSharedPreferencesUntilTools.getUid())
        params.put("token", NXSharedPreferencesUntilTools.getUserToken())
        return params
    }

    /**
     * Shows the server's message; on "1001" the activity reloads the whole list.
     */
    private fun post(url: String, params: RequestParams) {
        // The dialog is created before the request is sent and closed only in onFinish.
        val progressDialog = NXDialogUtil.progressDialog(activity)
        AsynHttpTools.httpPostMethodByParams(url, params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                // A body that is not JSON throws here; status is required by getString, while
                // optString gives an empty message when there is none.
                val json = JSONObject(responseString)
                Toast.makeText(activity, json.optString("message"), Toast.LENGTH_SHORT).show()
                // Any other status only shows the message and leaves the list as it is.
                if (json.getString("status") == "1001") {
                    activity.refreshListView()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                Toast.makeText(activity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show()
            }

            override fun onFinish() {
                super.onFinish()
                // onFinish runs after both onSuccess and onFailure, so the dialog closes however
                // the request ends.
                if (progressDialog != null && progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
            }
        })
    }

    /**
     * Looks up every child view once per inflated row.
     */
    class Holder(item: View) {
        val head: ImageView = item.findViewById(R.id.light_head)
        val title: TextView = item.findViewById(R.id.light_title)
        val type: TextView = item.findViewById(R.id.light_type)
        val state: TextView = item.findViewById(R.id.light_state)
        val change: TextView = item.findViewById(R.id.light_change)
        val online: TextView = item.findViewById(R.id.light_online)
        val delete: TextView = item.findViewById(R.id.light_delete)
    }
}
