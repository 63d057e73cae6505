/*
 * Fetches the industry label menu from a remote endpoint the first time the fragment becomes
 * visible, then builds a tabbed pager with one NXChildProjectFragment per label plus a leading
 * "all" tab. The raw JSON is cached in shared preferences and the parsed labels go into the static
 * NXSharedPreferencesUntilTools.labelBean. While the request runs a progress layout is shown. On
 * failure an error layout with a retry button appears, and its picture and text depend on whether
 * the network is connected.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.bean.NXMenuBean
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXFragmentAapter
import com.minebex.jiu_minebex.nx_view.NoScrollViewPager
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity
import com.minebex.jiu_minebex.utils.CommonUtil
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import org.apache.http.Header
import org.simple.nx.lib.tools.SharedPreferencesUtils

class LookProjectFragment : NXBaseFragment() {
    /**
     * titles, id_2 and frags are parallel lists: index i in each describes the same tab.
     */
    var titles = ArrayList<String>()
    var id_2 = ArrayList<Int>()
    var frags = ArrayList<Fragment>()
    /**
     * The menu is requested only on the first visibility, because onUserVisible is empty and later
     * visibility does not reload it.
     */
    override fun onFirstUserVisible() {
        getMenu()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nx_look_project_activity,container,false)
    }



    override fun onUserVisible() {
    }

    override fun onUserInvisible() {

    }

    fun getMenu() {
        AsynHttpTools.httpPostMethod(
                "https://api.app.example/appWeb/userInfo/queryUserClassificationAll",
                object : TextHttpResponseHandler() {
                    override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                        NXLog.info(responseString)
                        // UI work is skipped when isAliveActivity() is false or the view is null,
                        // because requireView() throws on a null view.
                        if (!isAliveActivity() || view == null) return
                        // The raw response is stored under the key
                        // NXPerfectingPersonalActivity.menu.
                        SharedPreferencesUtils.init(activity as Context).put(NXPerfectingPersonalActivity.menu, responseString)
                        NXSharedPreferencesUntilTools.labelBean = GsonUtil.jsonToBean(
                                responseString,
                                NXMenuBean::class.java
                        ).dates
                        val bean = NXSharedPreferencesUntilTools.labelBean

                        // bean!! throws a NullPointerException if the parsed response has no
                        // dates.
                        val industryLabel = bean!!.industry_label
                        for (item in industryLabel) {
                            titles.add(item.name)
                            id_2.add(item.id)
                            frags.add(NXChildProjectFragment().apply {
                                val bundle = Bundle()
                                bundle.putInt("id", item.id)
                                arguments = bundle
                            })
                        }
                        // The "all" tab always comes first and uses id 0
                        titles.add(0, "全部")
                        // Inserting at index 0 shifts every label entry one place right. For
                        // example, with labels A (id 5) and B (id 9), the titles become [全部, A, B]
                        // and the ids [0, 5, 9].
                        id_2.add(0, 0)
                        frags.add(0, NXChildProjectFragment().apply {
                            val bundle = Bundle()
                            bundle.putInt("id", 0)
                            arguments = bundle
                        })


                        // Each child page reads its category id from the "id" argument set above,
                        // and the titles go to the adapter as an array in the same order as frags.
                        requireView().findViewById<NoScrollViewPager>(R.id.nsvp_content).apply {
                            adapter =
                                    NXFragmentAapter(
                                            childFragmentManager,
                                            frags,
                                            titles.toTypedArray()
                                    )
                            setScroll(false)
                        }

                        // The tab strip scrolls only above four tabs. Three labels plus "all" give
                        // four titles, which stay fixed-width. Four labels give five titles, which
                        // scroll.
                        if (titles.size > 4){
                            requireView().findViewById<TabLayout>(R.id.tb_layout).apply {
                                tabMode = TabLayout.MODE_SCROLLABLE
                            }
                        }else{
                            requireView().findViewById<TabLayout>(R.id.tb_layout).apply {
                                tabMode = TabLayout.MODE_FIXED
                            }
                        }
                        // This is linked after the adapter is set and the tab mode is chosen, so
                        // the tabs are built from the filled pager.
                        requireView().findViewById<TabLayout>(R.id.tb_layout).setupWithViewPager(requireView().findViewById<NoScrollViewPager>(R.id.nsvp_content))
                    }

                    override fun onFailure(
                            statusCode: Int,
                            headers: Array<Header>?,
                            responseString: String?,
                            throwable: Throwable?
                    ) {
                        if (!isAliveActivity() || view == null) return
                        // The error layout replaces the content until a retry succeeds or fails
                        // again.
                        requireView().findViewById<LinearLayout>(R.id.linear_no_work).visibility = View.VISIBLE

                        // With a connection, the failure is shown as a server error. Without one,
                        // a no-network message is shown. Both retry buttons call getMenu again,
                        // and its onStart hides this layout.
                        if (CommonUtil.isNetworkConnected(context)) {
                            requireView().findViewById<ImageView>(R.id.iv_image_top).setImageResource(R.mipmap.nx_error_server)
                            requireView().findViewById<TextView>(R.id.tv_title).text = "请求服务器异常，请稍后重试！"

                            requireView().findViewById<TextView>(R.id.tv_btn).setOnClickListener {
                                getMenu()
                            }
                        } else {
                            requireView().findViewById<ImageView>(R.id.iv_image_top).setImageResource(R.mipmap.no_nek)
                            requireView().findViewById<TextView>(R.id.tv_title).text = "请检查网络是否连接正常？"
                            requireView().findViewById<TextView>(R.id.tv_btn).setOnClickListener {
                                getMenu()

                            }
                        }
                    }

                    // Runs at the start of each request, including retries. It hides any earlier
                    // error layout and shows the progress layout.
                    override fun onStart() {
                        super.onStart()
                        requireView().findViewById<LinearLayout>(R.id.linear_no_work).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.linear_progress).visibility = View.VISIBLE
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // Hiding the progress layout is guarded by the activity check, so a
                        // request that finishes after the host activity is gone does not touch the
                        // view.
                        if (isAliveActivity()) {
                            requireView().findViewById<LinearLayout>(R.id.linear_progress).visibility = View.GONE
                        }
                    }


                })
    }
}
