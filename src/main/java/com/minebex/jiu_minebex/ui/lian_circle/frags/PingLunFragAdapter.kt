/*
 * Binds comment rows (avatar, nickname, time, text, like count and like state) into a RecyclerView
 * and toggles a like on the server when the like image is tapped. onBindViewHolder stores the
 * row's like state in the image's tag. dianzan reads that tag to pick the request type, and on
 * success flips the tag, the selection and the count text. changeStatus then copies the new values
 * back into the backing list so later rebinds match. Taps from logged-out users go to the owning
 * PingLunFragment instead of the server.
 */
package com.minebex.jiu_minebex.ui.lian_circle.frags

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.ui.look_project.NXCommentProject.DatesBean.ListBean
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import de.hdodenhof.circleimageview.CircleImageView

import org.apache.http.Header

class PingLunFragAdapter(var context: Context, var pinlun: PingLunFragment) : NXBaseRecyclerAdapter<ListBean>() {

    /**
     * Updates every list entry whose id matches. num must be an integer string: for example "4"
     * sets likeNumber to 4. Each match triggers a full refresh.
     */
    fun changeStatus(ids: String, check: Boolean, num: String) {
        for (index in data) {
            if (index.id == ids) {
                index.statueLikes = if (check) 1 else 0;
                index.likeNumber = num.toInt();
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        // Inflated with a null parent, so the inflater applies no layout params from a parent to
        // the item root.
        return PinglUNFrag(LayoutInflater.from(context).inflate(R.layout.frag_pinglun_item, null))
    }


    override fun onBindViewHolder(iview: RecyclerView.ViewHolder?, postion: Int, bean: ListBean?) {
        iview as PinglUNFrag;
        var options: RequestOptions = RequestOptions();
        options.error(R.mipmap.icon_head_default);
        options.placeholder(R.mipmap.icon_head_default);
        Glide.with(iview.view.context).load(data.get(postion).headPortrait).apply(options).into(iview.header);
        iview.name.text = data.get(postion).userNickname;
        iview.time.text = data.get(postion).commentTime;
        iview.content.text = data.get(postion).text;
        iview.dianzanshu.text = data.get(postion).likeNumber.toString()
        // The tag holds the like state as an Int; dianzan casts it back and treats 0 as not liked
        // and anything else as liked.
        iview.like_iv.tag = data.get(postion).statueLikes;
        iview.like_iv.isSelected = data.get(postion).statueLikes != 0
        iview.like_iv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (NXSharedPreferencesUntilTools.isLogin()) {
                    dianzan(data.get(postion).id, iview.like_iv, iview.dianzanshu)
                } else {
                    pinlun.udoate();
                }

            }
        })

    }

    fun dianzan(id: String, iv: ImageView, tx: TextView) {
        var para: RequestParams = RequestParams();
        // type 1 is sent when the row is not yet liked and type 0 when it is, so each tap asks the
        // server for the opposite state.
        if (iv.tag as Int == 0) {
            para.put("type", 1);
        } else {
            para.put("type", 0);
        }
        para.put("id", id);
        para.put("uid", NXSharedPreferencesUntilTools.uid);
        para.put("token", NXSharedPreferencesUntilTools.userToken)
        AsynHttpTools.httpPostMethodByParams("https://api.app-host.example/appWeb/userLikes/addDelLikes", para, object : TextHttpResponseHandler() {
            // The response body is only logged; any success callback flips the state.
            override fun onSuccess(p0: Int, p1: Array<Header>?, responseString: String?) {
                NXLog.info(responseString)
                if (iv.tag as Int == 0) {
                    NXLog.info("选中");
                    iv.isSelected = true;
                    iv.tag = 1;

                    // The count comes from the displayed text, so it must parse as an integer; a
                    // shown 3 becomes 4 here.
                    var num = tx.text.toString().toInt();
                    tx.text = (num + 1).toString();
                    changeStatus(id, true, (num + 1).toString())
                } else {
                    NXLog.info("未选中");
                    iv.isSelected = false;
                    iv.tag = 0;

                    // Likewise a shown 4 becomes 3, and the new value is written to both the label
                    // and the list.
                    var num = tx.text.toString().toInt();
                    tx.text = (num - 1).toString();
                    changeStatus(id, false, (num - 1).toString())
                }
            }

            override fun onFailure(p0: Int, p1: Array<Header>?, responseString: String?, throwable: Throwable?) {
                NXLog.info(responseString)
                throwable!!.printStackTrace();
            }


        })
    }


    /**
     * Looks up each child view once per holder so binding does not repeat findViewById.
     */
    class PinglUNFrag(var view: View) : RecyclerView.ViewHolder(view) {
        var header = view.findViewById<CircleImageView>(R.id.header);
        var name = view.findViewById<TextView>(R.id.name);
        var time = view.findViewById<TextView>(R.id.time)
        var content = view.findViewById<TextView>(R.id.content)
        var dianzanshu = view.findViewById<TextView>(R.id.dianzanshu)
        var like_iv = view.findViewById<ImageView>(R.id.like_iv)
    }

}
