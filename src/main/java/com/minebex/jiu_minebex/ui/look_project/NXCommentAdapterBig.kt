/*
 * Backs a list of comments for NXCommentActivity: it fills each recycled row with the comment's
 * avatar, name, time, text and like count, and lets a logged-in user toggle a like. getView stores
 * the comment id on the count view and the like state on the heart image as tags. dianzan reads
 * those tags to choose the request type. On success it either flips the visible row or, when the
 * row now shows another comment, updates the matching item through changeStatus. Results are
 * passed on through activitys when it is set. append and clear change data without redrawing the
 * list.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.ui.comment.NXCommentActivity
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

import org.apache.http.Header

class NXCommentAdapterBig(
    var ids: String,
    var activity: NXCommentActivity
) : BaseAdapter() {


    /**
     * Backing list for getCount, getItem and getView; list positions index straight into it.
     */
    var data = ArrayList<NXCommentProject.DatesBean.ListBean>()
    var activitys: NXCommentActivity? = null

    /**
     * Every item whose id matches is set to liked (1) or not liked (0) and given num as its count,
     * and then the list redraws. num must be an integer string or toInt throws. For example,
     * changeStatus("7", true, "6") marks comment 7 as liked with 6 likes.
     */
    fun changeStatus(ids: String, check: Boolean, num: String) {
        data.forEachIndexed { index, listBean ->
            if (listBean.id == ids) {
                if (check) {
                    listBean.statueLikes = 1
                } else {
                    listBean.statueLikes = 0

                }
                listBean.likeNumber = num.toInt()

                this.notifyDataSetChanged()
            }
        }
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val itemView: View
        val holder: NXCommentHolder
        if (convertView == null) {
            itemView = LayoutInflater.from(parent!!.context).inflate(
                R.layout.big_all_comment,
                parent,
                false
            )

            holder =
                NXCommentHolder(itemView)
            // The holder is saved on the view so that a recycled convertView skips findViewById.
            itemView.tag = holder
        } else {
            itemView = convertView
            holder = itemView.tag as NXCommentHolder
        }
        val options = RequestOptions()
            .error(R.mipmap.icon_head_default)
            .placeholder(R.mipmap.icon_head_default)

        // Placeholder and error both use the default head icon, so a missing or failed avatar
        // still shows an image.
        Glide.with(parent!!.context)
            .load(data[position].headPortrait).apply(options)
            .into(holder.header)
        holder.name.text = data[position].userNickname
        holder.time.text = data[position].commentTime
        holder.content.text = data[position].text

        holder.dianzanshu.text = data[position].likeNumber.toString()
        // The id tag lets the callback in dianzan tell whether this row still shows the same
        // comment when the response arrives.
        holder.dianzanshu.tag = data[position].id
        // Like state is kept as an Int tag; dianzan casts it back to Int, so it must stay an Int.
        holder.like_iv.tag = data[position].statueLikes

        holder.like_iv.isSelected = data[position].statueLikes != 0

        // position is captured, so the item is read at click time. Users who are not logged in are
        // sent to the activity's upate instead.
        holder.lienar_like_iv.setOnClickListener {

            if (NXSharedPreferencesUntilTools.isLogin()) {
                dianzan(
                    data[position].id,
                    holder.like_iv,
                    holder.dianzanshu
                )
            } else {
                activity.upate()
            }
        }
        return itemView
    }

    fun dianzan(
        id: String,
        iv: ImageView,
        tx: TextView
    ) {
        val params = RequestParams()
        // A tag of 0 means the comment is not liked yet, so type 1 adds a like and type 0 removes it
        if ((iv.tag as Int) == 0) {
            params.put("type", 1)
        } else {
            params.put("type", 0)
        }
        params.put("id", id)
        params.put(
            "uid",
            NXSharedPreferencesUntilTools.uid
        )
        params.put(
            "token",
            NXSharedPreferencesUntilTools.userToken
        )

        AsynHttpTools.httpPostMethodByParams(
            "https://api.likes.example/jwlcWeb/userLikes/addDelLikes",
            params,
            object : TextHttpResponseHandler() {
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?,
                    throwable: Throwable?
                ) {
                    NXLog.info(responseString)
                    throwable!!.printStackTrace()
                }

                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseString: String?

                ) {

                    NXLog.info(responseString)
                    // A recycled row now shows another comment, so only the item's data is updated.
                    if (tx.tag != id) {
                        // If the comment is no longer in data, the response is dropped. Otherwise
                        // the stored state is flipped: with statueLikes 0 and likeNumber 5, liked
                        // is true and count is "6". A null likeNumber counts as 0.
                        val item = data.firstOrNull { it.id == id } ?: return
                        val liked = item.statueLikes == 0
                        val count = ((item.likeNumber ?: 0) + (if (liked) 1 else -1)).toString()
                        changeStatus(id, liked, count)
                        activitys?.onresult(id, liked, count)
                        return
                    }
                    // The row still shows this comment, so the view is flipped directly. Tag 0
                    // becomes 1 and the shown count goes up by one, for example from 5 to 6. Tag 1
                    // does the reverse.
                    if ((iv.tag as Int) == 0) {
                        NXLog.info("选中")
                        iv.isSelected = true
                        iv.tag = 1
                        val text1 =
                            tx.getText().toString().toInt()
                        tx.setText((text1 + 1).toString() + "")
                        activitys?.onresult(id, true, tx.text.toString())
                    } else {
                        NXLog.info("未选中")
                        iv.isSelected = false
                        iv.tag = 0
                        val text1 =
                            tx.getText().toString().toInt()
                        tx.setText((text1 - 1).toString() + "")
                        activitys?.onresult(id, false, tx.text.toString())
                    }
                }
            })
    }

    /**
     * Adds to the end without notifying; the caller must call notifyDataSetChanged for the new
     * rows to show.
     */
    fun append(datas: List<NXCommentProject.DatesBean.ListBean>) {
        this.data.addAll(datas)
    }

    /**
     * Empties the list without notifying, so the caller must also redraw.
     */
    fun clear() {
        this.data.clear()
    }

    class NXCommentHolder(view: View) {
        var header: CircleImageView = view.findViewById(R.id.header)
        var name: TextView = view.findViewById(R.id.name)
        var time: TextView = view.findViewById(R.id.time)
        var dianzanshu: TextView = view.findViewById(R.id.dianzanshu)
        var like_iv: ImageView = view.findViewById(R.id.like_iv)
        var content: TextView = view.findViewById(R.id.content)
        var lienar_like_iv: LinearLayout = view.findViewById(R.id.lienar_like)

    }

    override fun getItem(position: Int): NXCommentProject.DatesBean.ListBean {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so they do not stay stable across append or clear.
        return position.toLong()
    }

    override fun getCount(): Int {
        return data.size
    }
}
