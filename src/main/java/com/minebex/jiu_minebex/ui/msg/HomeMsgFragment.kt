package com.minebex.jiu_minebex.ui.msg

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.easeui.ui.EaseConversationListFragment
import com.hyphenate.easeui.utils.EaseUserUtils
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.bean.NXMsgBean
import com.minebex.jiu_minebex.event.NXRefreshConversionMsg
import com.minebex.jiu_minebex.event.NXRefreshUserInfo
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.nx_adapter.NXFragmentAapter
import com.minebex.jiu_minebex.nx_view.NoScrollViewPager
import com.minebex.jiu_minebex.support.OsUtils
import com.minebex.jiu_minebex.ui.main.MainActivity
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class HomeMsgFragment : NXBaseFragment() {

    var frags: ArrayList<Fragment> = ArrayList()
    var ease: EaseConversationListFragment? = null
    var msgs: NXMsgChildFragment? = null

    fun setRestData() {

        ease!!.isLogin = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.nx_home_msg_frag, container, false)
    }

    override fun onFirstUserVisible() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onfreshMsg(bean: NXMsgBean) {
        msgs!!.onrefreshData(bean)
        refreshNum(bean.dates.totalNum)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshConversationListFragment(msg: NXRefreshConversionMsg) {
        NXLog.info("执行舒心")

        val chatManager = EMClient.getInstance().chatManager()



        if (chatManager.unreadMessageCount > 0) {
            requireView().findViewById<View>(R.id.red_dot).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.red_dot).visibility = View.GONE
        }
    }

    fun refreshNum(num: Int) {
        if (num == 0) {
            requireView().findViewById<TextView>(R.id.notice_tv).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.notice_tv).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.notice_tv).text = "" + num
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<View>(R.id.status_height).layoutParams.height =
            OsUtils.getStatusBarHeight(activity)

        requireView().findViewById<LinearLayout>(R.id.rb_first)
            .setOnClickListener {
                requireView().findViewById<TextView>(R.id.rb_first_r).setTextColor(Color.parseColor("#46AAFF"))
                requireView().findViewById<TextView>(R.id.rb_a_r).setTextColor(Color.parseColor("#FF9B9B9B"))

                requireView().findViewById<NoScrollViewPager>(R.id.nscv_content).setCurrentItem(0)
                requireView().findViewById<TextView>(R.id.line_notice).setBackgroundResource(R.drawable.nx_radio_tra_normal)
                requireView().findViewById<View>(R.id.linear_chat).setBackgroundResource(R.drawable.nx_radio_button_selected)


            }

        requireView().findViewById<RelativeLayout>(R.id.rb_a)
            .setOnClickListener {
                requireView().findViewById<TextView>(R.id.rb_first_r).setTextColor(Color.parseColor("#FF9B9B9B"))
                requireView().findViewById<TextView>(R.id.rb_a_r).setTextColor(Color.parseColor("#46AAFF"))

                requireView().findViewById<NoScrollViewPager>(R.id.nscv_content).setCurrentItem(1)
                requireView().findViewById<TextView>(R.id.line_notice).setBackgroundResource(R.drawable.nx_radio_button_selected)
                requireView().findViewById<View>(R.id.linear_chat).setBackgroundResource(R.drawable.nx_radio_tra_normal)
            }

        //初始化实时聊天相 fragment；
        ease = NXEaseConversationListFragment()
        ease!!.setListener(object : EaseConversationListFragment.ShowLoginFrame {
            override fun showLogin() {
                (activity as MainActivity).showLoginPop()
            }
        })
        ease!!.setConversationListItemClickListener(object : EaseConversationListFragment.EaseConversationListItemClickListener {
            override fun onListItemClicked(conversation: EMConversation?, view: View) {

                var userInfo = EaseUserUtils.getUserInfo(conversation!!.conversationId())
                var name = if (userInfo?.nickname != null) userInfo.nickname else "匿名"
                NXStartActivity(
                    Intent(activity, NXChatActivity::class.java)
                        .putExtra("userId", conversation.conversationId())
                        .putExtra("chatType", 1)
                        .putExtra("name", name),
                    view
                )

            }
        })


        frags.add(ease!!)

        msgs = NXMsgChildFragment()
        frags.add(msgs!!)

        var titls = arrayOf("聊天", "通知")
        requireView().findViewById<NoScrollViewPager>(R.id.nscv_content).setAdapter(
            NXFragmentAapter(
                childFragmentManager,
                frags,
                titls
            )
        )
        requireView().findViewById<NoScrollViewPager>(R.id.nscv_content).offscreenPageLimit =
            frags.size
        requireView().findViewById<NoScrollViewPager>(R.id.nscv_content).setScroll(true)
        requireView().findViewById<NoScrollViewPager>(R.id.nscv_content).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    requireView().findViewById<TextView>(R.id.rb_first_r).typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                    requireView().findViewById<TextView>(R.id.rb_a_r).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)


                    requireView().findViewById<TextView>(R.id.rb_first_r).setTextColor(Color.parseColor("#46AAFF"))
                    requireView().findViewById<TextView>(R.id.rb_a_r).setTextColor(Color.parseColor("#FF9B9B9B"))

                    requireView().findViewById<NoScrollViewPager>(R.id.nscv_content).setCurrentItem(0)
                    requireView().findViewById<TextView>(R.id.line_notice).setBackgroundResource(R.drawable.nx_radio_tra_normal)
                    requireView().findViewById<View>(R.id.linear_chat).setBackgroundResource(R.drawable.nx_radio_button_selected)
                } else if (position == 1) {
                    requireView().findViewById<TextView>(R.id.rb_a_r).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    requireView().findViewById<TextView>(R.id.rb_first_r).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)


                    requireView().findViewById<TextView>(R.id.rb_first_r).setTextColor(Color.parseColor("#FF9B9B9B"))
                    requireView().findViewById<TextView>(R.id.rb_a_r).setTextColor(Color.parseColor("#46AAFF"))

                    requireView().findViewById<NoScrollViewPager>(R.id.nscv_content).setCurrentItem(1)
                    requireView().findViewById<TextView>(R.id.line_notice).setBackgroundResource(R.drawable.nx_radio_button_selected)
                    requireView().findViewById<View>(R.id.linear_chat).setBackgroundResource(R.drawable.nx_radio_tra_normal)
                }
            }
        })
        requireView().findViewById<LinearLayout>(R.id.rb_first).performClick()


        ease!!.isLogin = NXSharedPreferencesUntilTools.isLogin()

        EventBus.getDefault().register(this)


        val chatManager = EMClient.getInstance().chatManager()
        if (chatManager.unreadMessageCount > 0) {
            requireView().findViewById<View>(R.id.red_dot).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.red_dot).visibility = View.GONE
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshListData(re: NXRefreshUserInfo) {
        ease!!.isLogin = NXSharedPreferencesUntilTools.isLogin()
        if (NXSharedPreferencesUntilTools.isLogin()) {
            ease!!.refresh()
        } else {
            ease!!.exit()
            msgs!!.exit()
        }

    }


    fun getTabView(postion: Int): View {
        var view = LayoutInflater.from(activity).inflate(R.layout.msg_tab_item, null)
        if (postion == 0) {
            view.findViewById<TextView>(R.id.tv_title).text = "聊天"

        } else {
            view.findViewById<TextView>(R.id.tv_title).text = "通知"
        }


        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onUserVisible() {
        val chatManager = EMClient.getInstance().chatManager()
        if (chatManager.unreadMessageCount > 0) {
            requireView().findViewById<View>(R.id.red_dot).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.red_dot).visibility = View.GONE
        }


        ease!!.isLogin = NXSharedPreferencesUntilTools.isLogin()
    }

    override fun onUserInvisible() {

    }

    fun checkiSWritePersonalInfo2(it: EMConversation) {

        var params = RequestParams().apply {
            put("token", NXSharedPreferencesUntilTools.getUserToken())
            put("id", NXSharedPreferencesUntilTools.getUid())
        }
        AsynHttpTools.httpPostMethodByParams(
            "https://api.service.example/jwlcWeb/userproject/queryprojectnum",
            params,
            object : TextHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                    (activity as MainActivity).showProgressDialog()
                }

                override fun onFinish() {
                    super.onFinish()
                    (activity as MainActivity).dissProgressDialog()
                }

                override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: String?) {
                    NXLog.info(response)
                    var jsonObject = JSONObject(response)
                    var status = jsonObject.getString("status")
                    if (status.trim().toString() == "1004") {
                        var builder = AlertDialog.Builder(activity!!)
                        builder.setMessage("据统计，90%完善个人资料的人在一天之内就收获至少5次链接，快去完善您的个人资料让更多人了解您吧！")
                            .setPositiveButton("去完善", DialogInterface.OnClickListener { di, i ->
                                di.dismiss()
                                startActivity(Intent(activity, NXPerfectingPersonalActivity::class.java))
                            })
                            .setNegativeButton("先看看", DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                            })
                        builder.create().show()
                    }
                }

                override fun onFailure(statusCode: Int, headers: Array<out Header>?, response: String?, throwable: Throwable?) {
                    HttpStatus.errorHttp(activity)

                }
            })
    }
}
