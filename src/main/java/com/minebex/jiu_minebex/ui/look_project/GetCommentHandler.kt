/*
 * Takes the comment-list HTTP response for the project detail screen and writes it into that
 * screen. A success body is read as JSON first; status 1010 only shows the server's message. Any
 * other status parses the body into NXCommentProject, sets the count label, refills and notifies
 * the screen's nxcom adapter, and shows and wires the all-comments link. Transport failures go to
 * HttpStatus.errorHttp.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.ui.comment.NXCommentActivity
import com.minebex.jiu_minebex.ui.lian_circle.frags.PingLunFragment
import com.minebex.jiu_minebex.utils.NXLog
import org.apache.http.Header
import org.json.JSONObject

class GetCommentHandler(
        private val destail: NXLookProjectDestail) : TextHttpResponseHandler() {

    override fun onStart() {
        super.onStart()
    }

    public override fun onSuccess(i: Int, headers: Array<Header>?, s: String?) {
        NXLog.info("评论$s")
        // JSONObject throws on a null or non-JSON body, so a malformed success response raises
        // here rather than reaching the failure path.
        val jsonObject = JSONObject(s)
        val status = jsonObject.getString("status")
        if (status == "1010") {
            ToastUtil.showToast(destail, jsonObject.getString("message"))
        } else {
            val nxCommentProject = GsonUtil.jsonToBean(s, NXCommentProject::class.java) as NXCommentProject
            val commentNum = destail.findViewById<TextView>(R.id.comment_num)
            commentNum.text = "(" + nxCommentProject.dates.num.toString() + "条)"
            // Clearing before appending replaces the list on each reload instead of growing it;
            // nxcom must exist before the response arrives.
            destail.nxcom!!.clear()
            destail.nxcom!!.append(nxCommentProject.dates.list)

            // The link only appears from six comments up: num 5 hides it, num 6 shows it.
            if (nxCommentProject.dates.num < 6) {
                val allcomment = destail.findViewById<TextView>(R.id.allcomment)
                allcomment.visibility = View.GONE
            } else {
                val allcomment = destail.findViewById<TextView>(R.id.allcomment)
                allcomment.visibility = View.VISIBLE
            }

            destail.nxcom!!.notifyDataSetChanged()
            // The link opens the full comment screen for this project with type 0, and its result
            // returns under PingLunFragment.requestCode.
            destail.findViewById<TextView>(R.id.allcomment).setOnClickListener {
                val intent = Intent(destail, NXCommentActivity::class.java)
                destail.startActivityForResult(intent.putExtra("ID", destail.ids)
                        .putExtra("type", 0), PingLunFragment.requestCode)
            }
        }
    }

    public override fun onFailure(i: Int, headers: Array<Header>?, s: String?, throwable: Throwable?) {
        HttpStatus.errorHttp(destail)
        // The throwable is asserted non-null, so a failure callback without one throws here.
        throwable!!.printStackTrace()
    }

    override fun onFinish() {
        super.onFinish()
    }

}
