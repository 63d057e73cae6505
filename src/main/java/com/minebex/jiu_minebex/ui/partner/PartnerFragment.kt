/*
 * Fetches the user classification menu over HTTP and builds a tabbed pager from it, with one child
 * partner fragment per industry label plus a leading one with id 0. The request starts from
 * onFirstUserVisible and from the retry button on the error panel. The response text is saved to
 * shared preferences and parsed into NXMenuBean, whose dates are kept in
 * NXSharedPreferencesUntilTools.labelBean. textTav and frags grow in step, so each title index
 * matches its fragment index when both are handed to NXFragmentAapter. The handler's onStart,
 * onFinish and onFailure callbacks switch the progress and error panels of the inflated layout.
 */
package com.minebex.jiu_minebex.ui.partner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.bean.NXMenuBean
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXFragmentAapter
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import kotlinx.android.synthetic.main.nx_viewpager_tab.*

import org.apache.http.Header
import org.simple.nx.lib.tools.SharedPreferencesUtils

class PartnerFragment : NXBaseFragment() {
    /**
     * Stays null until a menu response arrives and the adapter is built from it.
     */
    var nxFragmentAapter: NXFragmentAapter? = null
    /**
     * Tab titles, kept index-aligned with frags.
     */
    var textTav = ArrayList<String>()
    var frags = ArrayList<Fragment>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This layout supplies nx_no_viewpager, nx_tab and the progress and error views that the
        // request callbacks reach through synthetic properties.
        return inflater.inflate(R.layout.nx_viewpager_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


    }

    override fun onFirstUserVisible() {
        getMenu()
    }

    private fun getMenu() {
        AsynHttpTools.httpPostMethod("https://api.example/jwlcWeb/userInfo/queryUserClassificationAll",
            object : TextHttpResponseHandler() {
                override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: String?) {
                    NXLog.info(response)
                    // The response can arrive after the fragment is detached or its view is gone,
                    // and touching the synthetic views then would fail, so the result is dropped
                    // after being logged.
                    if (!isAdded || view == null) {
                        return
                    }
                    // The raw JSON is stored under the key NXPerfectingPersonalActivity.menu
                    // before it is parsed.
                    SharedPreferencesUtils.init(activity)
                        .put(NXPerfectingPersonalActivity.menu, response)
                    var bean = GsonUtil.jsonToBean(response, NXMenuBean::class.java)
                    // The cast and the later !! assume that parsing yields a bean whose dates are
                    // not null.
                    NXSharedPreferencesUntilTools.labelBean = (bean as NXMenuBean).dates
                    NXSharedPreferencesUntilTools.labelBean!!.industry_label.forEach {
                        textTav.add(it.name)
                        // Each child receives its label id under "id" in its arguments.
                        frags.add(NXChildPartnerFragment().apply {
                            arguments = Bundle().apply {
                                putInt("id", it.id)
                            }
                        })
                    }
                    // leading "all" tab
                    textTav.add(0, "全部")
                    // Inserted at index 0 after the loop, so both lists shift together and stay
                    // aligned.
                    frags.add(0, NXChildPartnerFragment().apply {
                        arguments = Bundle().apply {
                            putInt("id", 0)
                        }
                    })
                    nxFragmentAapter =
                        NXFragmentAapter(childFragmentManager, frags, textTav.toTypedArray())
                    nx_no_viewpager.adapter = nxFragmentAapter
                    nx_no_viewpager.setScroll(false)
                    // The count includes the leading tab: three labels give four titles and fixed
                    // tabs, while four labels give five titles and scrollable tabs.
                    if (textTav.size > 4) {
                        nx_tab.tabMode = TabLayout.MODE_SCROLLABLE
                    } else {
                        nx_tab.tabMode = TabLayout.MODE_FIXED
                    }
                    // Runs after the adapter is set, so the tab layout reads its pages from the
                    // adapter now in place.
                    nx_tab.setupWithViewPager(nx_no_viewpager)
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>?,
                    responseBody: String?,
                    error: Throwable?
                ) {
                    // The network check picks either the server-error or the no-network image and
                    // text, and both retry buttons call getMenu again.
                    linear_no_work.visibility = View.VISIBLE
                    if (CommonUtil.isNetworkConnected(context)) {
                        iv_image_top.setImageResource(R.mipmap.nx_error_server)
                        tv_title.text = "请求服务器异常，请稍后重试！"
                        tv_btn.setOnClickListener {
                            getMenu()
                        }
                    } else {
                        iv_image_top.setImageResource(R.mipmap.no_nek)
                        tv_title.text = "请检查网络是否连接正常？"
                        tv_btn.setOnClickListener {
                            getMenu()
                        }
                    }
                }

                override fun onStart() {
                    super.onStart()
                    // Hides any earlier error panel when a retry starts.
                    linear_no_work.visibility = View.GONE
                    linear_progress.visibility = View.VISIBLE
                }

                override fun onFinish() {
                    super.onFinish()
                    // The progress view is only touched while the activity is still alive, as
                    // checked by the base fragment's isAliveActivity.
                    if (isAliveActivity()) {
                        linear_progress.visibility = View.GONE
                    }
                }

            })
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }
}
