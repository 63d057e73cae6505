/*
 * Adapter that feeds a ListView with comment rows, each bound from a bean in data, with an avatar
 * loaded by Glide and a like toggle. Tapping a row's like area posts a toggle request; on success
 * the row's icon and count are updated in place, and the change is passed to activitys through
 * onresult. The activity can push a like state back into data with changeStatus. append and clear
 * change data without refreshing the list, so the caller must notify afterwards.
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
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.ui.comment.NXCommentActivity
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import de.hdodenhof.circleimageview.CircleImageView

import org.apache.http.Header

class NXCommentAdapter(var ids:String): BaseAdapter() {
    /**
     * Rows are shown in list order; getCount, getItem and getView all index into this list.
     */
    var data:ArrayList<NXCommentProject.DatesBean.ListBean> = ArrayList<NXCommentProject.DatesBean.ListBean>()
    var activitys: NXCommentActivity? = null

    /**
     * Sets statueLikes to 1 or 0 from check on every bean whose id equals ids. It also sets
     * likeNumber from num, which must be a decimal integer string or toInt throws, so "12" becomes
     * 12. notifyDataSetChanged runs once per match.
     */
    fun changeStatus(ids:String,check:Boolean,num:String){
        for (bean in data) {
            if (bean.id == ids) {
                bean.statueLikes = if(check){1}else{0}
                bean.likeNumber  = num.toInt()
                notifyDataSetChanged()
            }

        }
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    class NXCommentHolder (view: View){
        var header: CircleImageView = view.findViewById(R.id.header)
        var name: TextView = view.findViewById(R.id.name)
        var time: TextView = view.findViewById(R.id.time)
        var content: TextView = view.findViewById(R.id.content)
        var dianzanshu: TextView = view.findViewById(R.id.dianzanshu)
        var like_iv: ImageView = view.findViewById(R.id.like_iv)
        var lienar_like: LinearLayout = view.findViewById(R.id.lienar_like)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        lateinit var holder:NXCommentHolder
        // A null convertView means a new row is inflated and its holder is stored in the tag;
        // otherwise the recycled row's holder is reused.
        if (view == null) {
            view = LayoutInflater.from(parent!!.context).inflate(R.layout.nx_comment_item,parent,false)
            holder = NXCommentHolder(view)
            view.tag = holder
        }else{
            holder = view.tag as NXCommentHolder
        }

        // The default head icon shows while loading and when the avatar fails to load.
        val options : RequestOptions = RequestOptions()
        options.error(R.mipmap.icon_head_default)
        options.placeholder(R.mipmap.icon_head_default)
        var manager : RequestManager = Glide.with(parent!!.context)
        manager.load(data.get(position).headPortrait)
            .apply(options)
            .into(holder.header)
        holder.name.text = data.get(position).userNickname
        holder.time.text = data.get(position).commentTime
        holder.content.text = data.get(position).text
        holder.dianzanshu.text = data.get(position).likeNumber.toString()
        // The tag keeps the raw like state that dianzan reads to choose the direction; any nonzero
        // state shows as selected.
        holder.like_iv.tag = data.get(position).statueLikes
        holder.like_iv.isSelected = !data.get(position).statueLikes.equals(0)
        // The listener is replaced on each bind, so a recycled row always targets the bean at its
        // current position.
        holder.lienar_like.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dianzan(data.get(position).id,holder.like_iv,holder.dianzanshu)
            }

        })
        return view!!
    }

    /**
     * A tag of 0 sends type 1, and any other value sends type 0. adding records which direction
     * was sent.
     */
    fun dianzan(id:String,iv:ImageView,tx:TextView) {
        var params:RequestParams = RequestParams()
        val adding = iv!!.tag as Int == 0
        if (iv!!.tag as Int == 0) {
            params.put("type",1)
        }else{
            params.put("type",0)
        }
        params.put("id",id)
        params.put("uid",NXSharedPreferencesUntilTools.uid)
        params.put("token",NXSharedPreferencesUntilTools.userToken)
        AsynHttpTools.httpPostMethodByParams("https://api.example/jwlcWeb/userLikes/addDelLikes",params,object : TextHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                // The update applies only if the tag still matches the direction that was sent, so
                // a repeated response cannot count twice. For example, with tag 0 and count "5",
                // the tag becomes 1, the text becomes "6", and onresult gets (id, true, "6"). The
                // bean in data is not changed here.
                if (adding && iv!!.tag as Int == 0) {
                    NXLog.info("选中")
                    iv!!.isSelected =true
                    iv!!.tag = 1
                    var parseInt = tx!!.text.toString().toInt()
                    tx!!.text = (parseInt+1).toString()
                    if (activitys != null) {
                        activitys!!.onresult(id,true,tx!!.text.toString())
                    }
                }else if (!adding && iv!!.tag as Int != 0) {
                    NXLog.info("未选中")
                    iv!!.isSelected =false
                    iv!!.tag = 0
                    var parseInt = tx!!.text.toString().toInt()
                    tx!!.text = (parseInt-1).toString()
                    if (activitys != null) {
                        activitys!!.onresult(id,false,tx!!.text.toString())
                    }
                }
            }

            // On failure the row keeps its current icon and count.
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                NXLog.info(responseString)
                throwable!!.printStackTrace()
            }

        })
    }

    /**
     * No notify is made here, so the new rows appear only after the next refresh.
     */
    fun append(datas: List<NXCommentProject.DatesBean.ListBean>) {
        data.addAll(datas)
    }

    fun clear() {
        data.clear()
    }
    override fun getItem(position: Int): NXCommentProject.DatesBean.ListBean {
        return data.get(position)
    }

    /**
     * The row position serves as the id, so ids shift whenever data is cleared or reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return data.size
    }
}
