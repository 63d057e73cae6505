/*
 * Shows a share panel with two buttons that each pass the same title, description, link and image
 * from the fragment's arguments to UmengUtil.showShare, differing only in the target media.
 */
package com.minebex.jiu_minebex.ui.lian_circle.frags

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.umeng.socialize.bean.SHARE_MEDIA
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.utils.UmengUtil

class LianShareFragment : NXBaseFragment() {
    override fun onFirstUserVisible() {

    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requires a non-null container; attachToRoot is false because the fragment manager adds
        // the returned view itself.
        return LayoutInflater.from(container!!.context).inflate(R.layout.frag_share_lian, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built once and shared by both click listeners; arguments must be set or this line
        // throws.
        var url = "http://api.app-host.example/lian/introduce.html?id=" + arguments!!.getString("ids");
        view.findViewById<TextView>(R.id.weixinfenxiang).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The name, description and image values are read from the arguments at click
                // time, not when the view is created.
                UmengUtil.showShare(activity, arguments!!.getString("name"), arguments!!.getString("des"), url, arguments!!.getString("img"), SHARE_MEDIA.WEIXIN);

            }
        })
        view.findViewById<TextView>(R.id.weixinpengyouquan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                UmengUtil.showShare(activity, arguments!!.getString("name"), arguments!!.getString("des"), url, arguments!!.getString("img"), SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        })

    }
}
