/*
 * Shows the last screen of the publishing flow and sets up its preview button from the "type"
 * argument. For "1" only the button label changes. For any other value the title text also
 * changes, and a click posts RefreshProjectList, opens MeProjectDestailActivity for the host's ids
 * and finishes the host.
 */
package com.minebex.jiu_minebex.ui.me.send.project

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.event.RefreshProjectList
import com.minebex.jiu_minebex.ui.me.MeProjectDestailActivity

import org.greenrobot.eventbus.EventBus

/**
 * Description:发布项目第四步
 */
class NXFinishFragment : NXBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_release_project_four, container, false)
    }

    override fun onFirstUserVisible() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null arguments or a missing key (default "") never equal "1", so both fall into the
        // project branch, which is the only branch that rewrites tv_title.
        if (arguments?.getString("type", "") == "1") {
//                继续发布投稿人界面
            requireView().findViewById<AppCompatTextView>(R.id.PreviewProjectBtn).text = "预览我的主页"
        } else {
//                继续发布项目
            requireView().findViewById<AppCompatTextView>(R.id.PreviewProjectBtn).text = "预览项目详情"
            requireView().findViewById<AppCompatTextView>(R.id.tv_title).text="你的项目已经提交\n请耐心等待"
        }
        requireView().findViewById<AppCompatTextView>(R.id.PreviewProjectBtn).setOnClickListener {
            if (arguments?.getString("type", "") == "1") {
            } else {
//              跳转到我发布项目界面
                EventBus.getDefault().post(RefreshProjectList())
                // The event is posted before the detail screen starts, so RefreshProjectList
                // subscribers get it first. The host must be an NXSendProjectActivity, whose ids
                // is forwarded with status "0"; any other host makes the cast throw.
                startActivity(
                    Intent(
                        activity,
                        MeProjectDestailActivity::class.java
                    ).putExtra("ids", (activity as NXSendProjectActivity).ids)
                        .putExtra("status", "0")
                )
                // Finishing the host takes the publishing flow off the back stack, so Back from
                // the detail screen does not land here.
                activity?.finish()
            }

        }

    }


    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }
}
