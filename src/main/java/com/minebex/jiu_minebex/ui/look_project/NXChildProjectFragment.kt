/*
 * Shows a paged, pull-to-refresh list of projects filtered by an industry label, a project phase
 * and a total-funds bracket. When first visible it fetches the label menu and caches it. Only
 * after that succeeds does it wire the two filter drop-downs, the list adapter and the pull
 * listeners, then load page 1, so getData depends on getMenu having created lookProjectAdater.
 * Every filter change or pull-down resets isRefresh, countPager and isLast and queries from page
 * 1, while pull-up appends the next page. Opening a row remembers its bean and view, so an
 * NXChangeLike event from the EventBus can update that row's follow count in place.
 */
package com.minebex.jiu_minebex.ui.look_project

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.HttpStatus
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.base.NXBaseRecyclerAdapter
import com.minebex.jiu_minebex.bean.NXMenuBean
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.event.NXChangeLike
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_view.NXOnRefreshListener
import com.minebex.jiu_minebex.support.OsUtils
import com.minebex.jiu_minebex.ui.main.MainActivity
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.weiget.ProjectLabelPopu
import com.minebex.jiu_minebex.weiget.TradeLabelPopu

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.simple.nx.lib.tools.SharedPreferencesUtils

class NXChildProjectFragment : NXBaseFragment() {


    /**
     * Left-column index of the confirmed industry selection, used to index rightData. It changes
     * only when a right-column item is picked, by copying nxtempCurrentPostion, which tracks the
     * left row being browsed.
     */
    var currentPositon = 0
    var nxtempCurrentPostion: Int = 0
    /**
     * Right-column index of the confirmed industry item; -1 means nothing is highlighted.
     */
    var rightcurrentPositon = -1
    /**
     * Industry label id sent as industryLabelId, where 0 means no filter and an empty string is
     * sent. It is seeded from the fragment arguments in onViewCreated and overwritten by picks in
     * the industry popup.
     */
    var ids: Int = 0
    var tradeLabelPopu: TradeLabelPopu? = null
    var projectLabelPopu: ProjectLabelPopu? = null
    /**
     * The phase and funds beans and their positions persist across popup openings; -1 means no
     * choice. The result listener overwrites them only with non-null beans and positions other
     * than -1.
     */
    private var projectPhaseBean: NXMenuBean.DatesBean.ProjectPhaseBean? = null
    private var projectPhasepositon1 = -1
    private var projectTotalfundsBean: NXMenuBean.DatesBean.ProjectTotalfundsBean? = null
    private var projectTotalfundspositon2 = -1
    /**
     * Count passed back from ProjectLabelPopu, shown in the project header and handed back to the
     * popup when it reopens.
     */
    private var toal: Int = 0
    var lookProjectAdater: LookProjectAdater? = null
    var leftID: Int = 0
    var rightID: Int = 0
    /**
     * countSize is the page size. countPager is the next page to request; it starts at 1 and
     * advances only after a full page arrives.
     */
    var countSize = 10
    var countPager = 1
    /**
     * Set when a page returns fewer than countSize rows. Pull-up then shows a toast instead of
     * sending a request.
     */
    var isLast: Boolean = false
    /**
     * True means the next response replaces the list contents; false means it is appended.
     */
    var isRefresh = true

    /**
     * 获取标签
     */
    private fun getMenu() {
        // The progress dialog is dismissed in onFinish, so it closes on both success and failure.
        var dialog: AlertDialog? = NXDialogUtil.progressDialog(activity)
        AsynHttpTools.httpPostMethod("https://api.projects.example/jwlcWeb/userInfo/queryUserClassificationAll", object : TextHttpResponseHandler() {
            override fun onStart() {
                super.onStart()
            }

            override fun onFinish() {
                super.onFinish()
                if (dialog != null && dialog!!.isShowing()) {
                    dialog!!.dismiss()
                }
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info(responseString)
                val jsonObject = JSONObject(responseString)
                val status = jsonObject.getString("status")
                // Only a status of 1001 continues. Any other status leaves the filters and list
                // unwired, so no project data is loaded.
                if (status == "1001") {
                    // The raw response and the parsed dates are both cached. The click handlers
                    // below read the labels back through getLabelBean()!! on every open rather
                    // than keeping menuBean.
                    SharedPreferencesUtils.init(activity).put(NXPerfectingPersonalActivity.menu, responseString)
                    val menuBean = GsonUtil.jsonToBean(responseString, NXMenuBean::class.java)
                    NXSharedPreferencesUntilTools.setLabelBean(menuBean.dates)//保存标签
                    // The response can arrive after the view is destroyed, and requireView would
                    // then throw IllegalStateException. Returning here skips all the wiring.
                    if (this@NXChildProjectFragment.view == null) return
                    requireView().findViewById<LinearLayout>(R.id.linear_industry).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // A tap while the popup is showing only closes it, so the header works
                            // as a toggle.
                            if (tradeLabelPopu != null && tradeLabelPopu!!.isShowing()) {
                                tradeLabelPopu!!.dismiss()
                                return
                            }
                            // A new popup is built on each open. The header text and arrow take
                            // the selected style here and are restored in the dismiss listener.
                            tradeLabelPopu = TradeLabelPopu(activity)
                            requireView().findViewById<TextView>(R.id.tv_label).setTextColor(Color.parseColor("#46AAFF"))
                            requireView().findViewById<ImageView>(R.id.tv_labe_iv).setImageResource(R.mipmap.arrow_solid_down_selected)
                            tradeLabelPopu!!.setOnDismissListener(PopupWindow.OnDismissListener {
                                requireView().findViewById<TextView>(R.id.tv_label).setTextColor(Color.parseColor("#9B9B9B"))
                                requireView().findViewById<ImageView>(R.id.tv_labe_iv).setImageResource(R.mipmap.arrow_solid_down)
                            })
                            // A placeholder entry with id 0 is prepended, holding a single sub
                            // that also has id 0. Picking that sub sets ids to 0, which getData
                            // sends as an empty industry filter.
                            val rightData = ArrayList<NXMenuBean.DatesBean.IndustryLabelBean>()
                            val industryLabelBeanX = NXMenuBean.DatesBean.IndustryLabelBean()
                            industryLabelBeanX.name = "全部"
                            industryLabelBeanX.id = 0

                            val subBean = NXMenuBean.DatesBean.IndustryLabelBean.SubBean()
                            subBean.name = "全 部"
                            subBean.id = 0
                            industryLabelBeanX.sub = listOf(subBean)


                            rightData.add(0, industryLabelBeanX)
                            rightData.addAll(NXSharedPreferencesUntilTools.getLabelBean()!!.industry_label)

                            tradeLabelPopu!!.setLeftTagData(NXSharedPreferencesUntilTools.getLabelBean()!!.industry_label)
                                    .setRIghtData(rightData.get(currentPositon).sub)
                                    .setLeftLister(object : AdapterView.OnItemClickListener {
                                        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                            tradeLabelPopu!!.setLeftPostion(position)
                                            nxtempCurrentPostion = position
                                            NXLog.info("nxtempCurrentPostion:" + nxtempCurrentPostion)
                                            // The confirmed right highlight is shown again only
                                            // when browsing back to the confirmed left row; any
                                            // other row clears the highlight with -1.
                                            if (position == currentPositon) {
                                                tradeLabelPopu!!.setRIghtData(rightData.get(position).sub)
                                                tradeLabelPopu!!.setRightPostion(rightcurrentPositon)
                                            } else {
                                                tradeLabelPopu!!.setRIghtData(rightData.get(position).sub)
                                                tradeLabelPopu!!.setRightPostion(-1)
                                            }

                                        }
                                    })
                                    .setRightLister(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXMenuBean.DatesBean.IndustryLabelBean.SubBean> {
                                        override fun onItemClick(t: NXMenuBean.DatesBean.IndustryLabelBean.SubBean?, postion: Int) {
                                            // Picking a right item commits the selection: the id,
                                            // the browsed left row (which becomes currentPositon)
                                            // and the right index. The header shows the sub's
                                            // name, or its default text when the placeholder sub
                                            // is picked.
                                            ids = t!!.id
                                            currentPositon = nxtempCurrentPostion
                                            NXLog.info("currentPositon 第二次:" + currentPositon)
                                            rightcurrentPositon = postion
                                            tradeLabelPopu!!.setRightPostion(postion)
                                            if (t.name.equals("全 部")) {
                                                requireView().findViewById<TextView>(R.id.tv_label).setText("行业标签")
                                            } else {
                                                requireView().findViewById<TextView>(R.id.tv_label).setText(t.name)
                                            }
                                            tradeLabelPopu!!.dismiss()
                                            // The adapter is cleared at once so old rows disappear
                                            // while page 1 of the new filter loads; isRefresh true
                                            // makes the response replace the list.
                                            isRefresh = true
                                            countPager = 1
                                            isLast = false
                                            requireView().findViewById<LinearLayout>(R.id.noData).setVisibility(View.GONE)
                                            lookProjectAdater!!.clear()
                                            lookProjectAdater!!.updateUI()
                                            getData(countPager, countSize)


                                        }

                                        override fun onLogongItemClick(t: NXMenuBean.DatesBean.IndustryLabelBean.SubBean?, postion: Int) {

                                        }
                                    })
                                    .showAsDropDown(requireView().findViewById<LinearLayout>(R.id.linear_industry))
                            // These calls run after showAsDropDown and restore the previously
                            // confirmed left and right highlights.
                            tradeLabelPopu!!.setLeftPostion(currentPositon)
                            tradeLabelPopu!!.setRightPostion(rightcurrentPositon)
                        }
                    })

                    //项目
                    requireView().findViewById<LinearLayout>(R.id.linear_project_pro).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The project header toggles like the industry header: a tap while the
                            // popup is open only closes it.
                            if (projectLabelPopu != null && projectLabelPopu!!.isShowing()) {
                                projectLabelPopu!!.dismiss()
                                return
                            }
                            requireView().findViewById<TextView>(R.id.tv_project).setTextColor(Color.parseColor("#46AAFF"))
                            requireView().findViewById<ImageView>(R.id.iv_project_).setImageResource(R.mipmap.arrow_solid_down_selected)
                            val projectPhase = NXSharedPreferencesUntilTools.getLabelBean()!!.project_phase
                            val projectTotalfunds = NXSharedPreferencesUntilTools.getLabelBean()!!.project_totalfunds

                            // The per-group phase and funds callbacks do nothing; the fragment
                            // acts only on resultListener.
                            val jieduanListener = object : ProjectLabelPopu.PhraseLisnter {
                                override fun onClick(bean: NXMenuBean.DatesBean.ProjectPhaseBean?, status: Int) {
                                }

                            }
                            val monneryListener = object : ProjectLabelPopu.MonneryLisnter {
                                override fun onClick(bean: NXMenuBean.DatesBean.ProjectTotalfundsBean?, status: Int) {

                                }

                            }
                            val resultListener = object : ProjectLabelPopu.ResultListener {
                                // A null bean or a -1 position keeps the earlier choice, so
                                // confirming without touching one group keeps its previous value.
                                // toal is always replaced, and a toal of 2 makes the header read
                                // 项目属性(2).
                                override fun result(phrase_id: NXMenuBean.DatesBean.ProjectPhaseBean?, monney_id: NXMenuBean.DatesBean.ProjectTotalfundsBean?, projectPhasepositon: Int, projectTotalfundspositon: Int, toal: Int) {
                                    if (phrase_id != null) {
                                        projectPhaseBean = phrase_id
                                    }
                                    if (projectPhasepositon != -1) {
                                        projectPhasepositon1 = projectPhasepositon
                                    }
                                    if (monney_id != null) {
                                        projectTotalfundsBean = monney_id
                                    }
                                    if (projectTotalfundspositon != -1) {
                                        projectTotalfundspositon2 = projectTotalfundspositon
                                    }
                                    this@NXChildProjectFragment.toal = toal

                                    requireView().findViewById<TextView>(R.id.tv_project).setText("项目属性" + "(" + toal + ")")

                                    isRefresh = true
                                    countPager = 1
                                    isLast = false
                                    requireView().findViewById<LinearLayout>(R.id.noData).setVisibility(View.GONE)
                                    lookProjectAdater!!.clear()
                                    lookProjectAdater!!.updateUI()
                                    getData(countPager, countSize)
                                }
                            }

                            // The popup is built from the cached phase and funds lists. It then
                            // receives the stored positions and toal so it reopens in its previous
                            // state.
                            projectLabelPopu = ProjectLabelPopu(activity, projectPhase, projectTotalfunds,
                                    jieduanListener, monneryListener, resultListener)
                            projectLabelPopu!!.setOnDismissListener(PopupWindow.OnDismissListener {
                                requireView().findViewById<TextView>(R.id.tv_project).setTextColor(Color.parseColor("#9B9B9B"))
                                requireView().findViewById<ImageView>(R.id.iv_project_).setImageResource(R.mipmap.arrow_solid_down)
                            })
                            NXLog.info("项目阶段" + projectPhasepositon1)
                            NXLog.info("项目金额" + projectTotalfundspositon2)
                            projectLabelPopu!!.setSelectJieDuan(projectPhasepositon1)
                            projectLabelPopu!!.setSelectMonney(projectTotalfundspositon2)
                            projectLabelPopu!!.setToal(toal)
                            projectLabelPopu!!.showAsDropDown(requireView().findViewById<LinearLayout>(R.id.linear_project_pro))
                        }
                    })



                    // This is the only place the adapter is created, and getData dereferences it
                    // with !!. Data loads must therefore wait for this menu success path.
                    lookProjectAdater = LookProjectAdater()
                    requireView().findViewById<PullToRefreshListView>(R.id.ptre_list).setAdapter(lookProjectAdater)

                    requireView().findViewById<PullToRefreshListView>(R.id.ptre_list).refreshableView.setHeaderDividersEnabled(false)
                    requireView().findViewById<PullToRefreshListView>(R.id.ptre_list).refreshableView.setFooterDividersEnabled(true)
                    requireView().findViewById<PullToRefreshListView>(R.id.ptre_list).refreshableView.setOverScrollMode(View.OVER_SCROLL_NEVER)

                    // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the
                    // next page.
                    requireView().findViewById<PullToRefreshListView>(R.id.ptre_list).setMode(PullToRefreshBase.Mode.BOTH)
                    setPulltoRefeshText(requireView().findViewById<PullToRefreshListView>(R.id.ptre_list))
                    requireView().findViewById<PullToRefreshListView>(R.id.ptre_list).setOnRefreshListener(object : NXOnRefreshListener<ListView>(activity) {
                        // The adapter is not cleared here. The rows are replaced when the response
                        // arrives, because isRefresh is true.
                        override fun onPullDown(refreshView: PullToRefreshBase<ListView>?) {
                            NXLog.info("执行刷新")
                            isRefresh = true
                            countPager = 1
                            isLast = false
                            requireView().findViewById<LinearLayout>(R.id.noData).setVisibility(View.GONE)
                            getData(countPager, countSize)
                        }

                        override fun onPullUp(refreshView: PullToRefreshBase<ListView>?) {
                            isRefresh = false
                            // No request is sent, so nothing would end the refresh indicator.
                            // onRefreshComplete is therefore posted after 500 ms to close it.
                            if (isLast) {
                                requireView().findViewById<PullToRefreshListView>(R.id.ptre_list).postDelayed(object : Runnable {
                                    override fun run() {
                                        requireView().findViewById<PullToRefreshListView>(R.id.ptre_list).onRefreshComplete()
                                    }

                                }, 500)
                                Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show()
                            } else {
                                // countPager already points at the next page, because onSuccess
                                // advanced it after the last full page.
                                getData(countPager, countSize)
                            }


                        }

                    })
                    requireView().findViewById<PullToRefreshListView>(R.id.ptre_list).setOnItemClickListener(object : AdapterView.OnItemClickListener {
                        override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                            // Opening details requires login; otherwise the host's login popup is
                            // shown. The cast requires the host activity to be MainActivity.
                            if (NXSharedPreferencesUntilTools.isLogin()) {
                                val dates = parent.getItemAtPosition(position) as LookProjectBean.DatesBean
                                // The row's bean and view are kept so changeLike can adjust this
                                // row after the detail screen posts an NXChangeLike.
                                currentBean = dates
                                currentView = view
                                startActivity(Intent(activity, NXLookProjectDestail::class.java)
                                        .putExtra("ids", dates.id))
                            } else {
                                (activity as MainActivity).showLoginPop()
                            }
                        }
                    })
                    // The initial load of page 1, run once the filters and list are wired.
                    isRefresh = true
                    countPager = 1
                    isLast = false
                    requireView().findViewById<LinearLayout>(R.id.noData).setVisibility(View.GONE)
                    getData(countPager, countSize)
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                throwable!!.printStackTrace()
                // On failure the error is passed to HttpStatus.errorHttp, and the filters and list
                // stay unwired.
                HttpStatus.errorHttp(activity)
            }
        })
    }

    /**
     * The row most recently opened from the list. Both fields are cleared after one event, so only
     * the first NXChangeLike after opening a row is applied.
     */
    var currentBean: LookProjectBean.DatesBean? = null
    var currentView: View? = null

    /**
     * Runs on the main thread because it touches views. A like adds 1 to both the bean's followNum
     * and the heart_num text, and an unlike subtracts 1 from both. For example, a text of "5"
     * becomes "6" after a like. The text must parse as an Int.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLike(nxChangeLike: NXChangeLike) {
        if (currentBean == null || currentView == null) return
        if (nxChangeLike.isIslike) {
            currentBean!!.followNum = currentBean!!.followNum + 1
            currentView!!.findViewById<TextView>(R.id.heart_num).setText((currentView!!.findViewById<TextView>(R.id.heart_num).getText().toString().toInt() + 1).toString())
        } else {
            currentBean!!.followNum = currentBean!!.followNum - 1
            currentView!!.findViewById<TextView>(R.id.heart_num).setText((currentView!!.findViewById<TextView>(R.id.heart_num).getText().toString().toInt() - 1).toString())
        }
        currentBean = null
        currentView = null

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nx_child_project_frag, container, false)
    }

    /**
     * The status_height view is sized to the status bar height. EventBus registration here pairs
     * with the unregistration in onDestroyView, so events reach the fragment only while its view
     * exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ids = arguments?.getInt("id") ?: 0 // the industry of LookProjectFragment's tab
        requireView().findViewById<View>(R.id.status_height).layoutParams.height = OsUtils.getStatusBarHeight(activity)
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The menu request, and through it the first list load, starts here.
     */
    override fun onFirstUserVisible() {
        getMenu()
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    /**
     * Each filter sends an empty string when it is unset or its id is 0, and the id otherwise. For
     * example, ids 7, no phase, funds id 3 and page 2 give industryLabelId=7, projectPhase="",
     * projectAmount=3, curIndex=2 and pageSize=10.
     */
    fun getData(curIndex: Int, pageSize: Int) {
        val params = RequestParams()
        if (ids == 0) {
            params.put("industryLabelId", "")
        } else {
            params.put("industryLabelId", ids)
        }

        projectPhaseBean = projectPhaseBean
        if (projectPhaseBean == null) {
            params.put("projectPhase", "")
        } else {
            if (projectPhaseBean!!.id == 0) {
                params.put("projectPhase", "")
            } else {
                params.put("projectPhase", projectPhaseBean!!.id)
            }
        }
        if (projectTotalfundsBean == null) {
            params.put("projectAmount", "")
        } else {
            if (projectTotalfundsBean!!.id == 0) {
                params.put("projectAmount", "")
            } else {
                params.put("projectAmount", projectTotalfundsBean!!.id)
            }
        }

        params.put("curIndex", curIndex)
        params.put("pageSize", pageSize)
        AsynHttpTools.httpPostMethodByParams("https://api.projects.example/jwlcWeb/project/queryProjectList", params, object : TextHttpResponseHandler() {
            override fun onStart() {
                super.onStart()
            }

            // Guarded by isAliveActivity. It closes the base class's progress dialog and ends the
            // pull indicator after both success and failure.
            override fun onFinish() {
                super.onFinish()
                if (isAliveActivity()) {
                    dissProgressDialog()
                    requireView().findViewById<PullToRefreshListView>(R.id.ptre_list).onRefreshComplete()
                }
            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
                NXLog.info(responseString)
                if (isAliveActivity()) {
                    val lookProjectBean = GsonUtil.jsonToBean(responseString, LookProjectBean::class.java)
                    // A refresh replaces all rows, and an empty first page shows the noData view.
                    // A load-more appends and leaves noData as it is.
                    if (isRefresh) {
                        lookProjectAdater!!.clear()
                        lookProjectAdater!!.append(lookProjectBean.dates)
                        lookProjectAdater!!.updateUI()
                        if (lookProjectBean.dates.size == 0) {
                            requireView().findViewById<LinearLayout>(R.id.noData).setVisibility(View.VISIBLE)
                        }
                    } else {
                        lookProjectAdater!!.append(lookProjectBean.dates)
                        lookProjectAdater!!.updateUI()
                    }
                    // With pageSize 10, a page of 10 rows moves countPager from 1 to 2. A page of
                    // 4 sets isLast and leaves countPager unchanged, so later pull-ups only show
                    // the toast until a refresh resets it.
                    isLast = lookProjectBean.dates.size < pageSize
                    if (!isLast) {
                        countPager++
                    }
                }


            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                // Only a failed refresh shows noData, because a failed load-more keeps the rows
                // already shown. The view check guards against a response that arrives after the
                // view is destroyed.
                if (isRefresh && this@NXChildProjectFragment.view != null) {
                    requireView().findViewById<LinearLayout>(R.id.noData).setVisibility(View.VISIBLE)
                }
                throwable!!.printStackTrace()
            }

        })
    }

}
