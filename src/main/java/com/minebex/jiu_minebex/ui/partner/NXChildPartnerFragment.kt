/*
 * Shows a paged list of partners that can be filtered by an industry label and a partner
 * attribute. The two filters live in drop-down popups built from the menu data in
 * NXSharedPreferencesUntilTools. onFirstUserVisible wires the popups, first fetching that menu
 * with getMenu if it is not cached, and then loads page 1. Every filter change and every pull-down
 * resets isRefresh, islast and countPager before calling getData. getData posts the filters and
 * paging values, then replaces or extends the adapter's rows depending on isRefresh.
 */
package com.minebex.jiu_minebex.ui.partner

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
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXChildPartnerAdapter
import com.minebex.jiu_minebex.nx_view.NXOnRefreshListener
import com.minebex.jiu_minebex.support.OsUtils
import com.minebex.jiu_minebex.ui.main.MainActivity
import com.minebex.jiu_minebex.ui.me.perfecting_personal.NXPerfectingPersonalActivity
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.weiget.PartnerPopu
import com.minebex.jiu_minebex.weiget.TradeLabelPopu

import org.apache.http.Header
import org.json.JSONObject
import org.simple.nx.lib.tools.SharedPreferencesUtils

/**
 * 合伙人列表的Fragment
 */
class NXChildPartnerFragment : NXBaseFragment() {

    /**
     * Created in onViewCreated, so the `!!` uses in the listeners and callbacks rely on the view
     * having been created first.
     */
    var nxchAdaper: NXChildPartnerAdapter? = null

    /**
     * Rebuilt on each click of the industry header, and also used as the toggle: a click while it
     * is showing only dismisses it.
     */
    var tradeLabelPopu: TradeLabelPopu? = null

    /**
     * Rebuilt on each click of the attribute header; a click while it is showing only closes it.
     */
    var partnerPopu: PartnerPopu? = null

    //行业的ID
    var ids: Int = 0

    //rightcurrentPositon永远记录的是二级分类
    var rightcurrentPositon = -1
    /**
     * Row chosen last in the attribute popup, or -1 for none, so it can be highlighted again when
     * the popup is rebuilt.
     */
    var partenrcurrentPositon = -1
    /**
     * Left-hand (industry) index of the committed filter; it changes only when a right-hand item
     * is picked, not when the user just browses the left list.
     */
    var currentPositon: Int = 0

    //记录上拉和下拉的状态
    var isRefresh = true

    // 当前合伙人属性的ID
    var personalTargetingId = ""
    //判断是否是最后一页的标记
    var islast: Boolean = false

    /**
     * Page number sent as curIndex; it goes back to 1 on any refresh and rises only after a full
     * page arrives.
     */
    var countPager = 1
    /**
     * Sent as pageSize, but the last-page test in getData compares against a literal 10, not this
     * field.
     */
    var pageSize = 10

    /**
     * Left index the user is browsing in the industry popup; it is copied into currentPositon only
     * once a right-hand item is clicked.
     */
    var nxtempCurrentPostion = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nx_child_partner_listview, container,false)
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    /**
     * Must run only after the label bean is available, because both popups read it with `!!`;
     * onFirstUserVisible and getMenu make sure of that.
     */
    private fun setListerner() {
        view!!.findViewById<LinearLayout>(R.id.linear_industry).setOnClickListener {

            // A second tap on the header while the popup is open closes it instead of stacking a
            // new one.
            if (tradeLabelPopu != null && tradeLabelPopu!!.isShowing) {
                tradeLabelPopu!!.dismiss()
                return@setOnClickListener
            }

            tradeLabelPopu = TradeLabelPopu(activity)
            view!!.findViewById<TextView>(R.id.tv_label).setTextColor(Color.parseColor("#46AAFF"))
            view!!.findViewById<ImageView>(R.id.tv_labe_iv).setImageResource(R.mipmap.arrow_solid_down_selected)
            tradeLabelPopu!!.setOnDismissListener {
                view?.findViewById<TextView>(R.id.tv_label)!!.setTextColor(Color.parseColor("#9B9B9B"))
                view?.findViewById<ImageView>(R.id.tv_labe_iv)!!.setImageResource(R.mipmap.arrow_solid_down)

            }

            //添加一个 全部
            val rightData = ArrayList<NXMenuBean.DatesBean.IndustryLabelBean>()
            // Builds a synthetic "全部" entry with id 0 and a single "全 部" child, and puts it at
            // index 0. Choosing it sets ids to 0, which getData sends as an empty industryLabelId.
            val bean = NXMenuBean.DatesBean.IndustryLabelBean()
            bean.name = "全部"
            bean.id = 0
            val subBean = NXMenuBean.DatesBean.IndustryLabelBean.SubBean()
            subBean.name = "全 部"
            subBean.id = 0
            bean.sub = arrayListOf(subBean).toList()
            rightData.add(0, bean)



            // rightData is the synthetic entry followed by the cached industry labels. The left
            // list, however, is given only the cached labels.
            rightData.addAll(NXSharedPreferencesUntilTools.getLabelBean()!!.industry_label)



            // Right-hand items are taken from rightData at the committed left index, so the popup
            // reopens on the previous selection.
            tradeLabelPopu!!.setLeftTagData(NXSharedPreferencesUntilTools.getLabelBean()!!.industry_label)
                    .setRIghtData(rightData[currentPositon].sub)
                    .setLeftLister(AdapterView.OnItemClickListener { adapterView, view, i, l ->
                        tradeLabelPopu!!.setLeftPostion(i)
                        nxtempCurrentPostion = i
                        NXLog.info("nxtempCurrentPostion:$nxtempCurrentPostion")
                        // When the user goes back to the committed left row, its right-hand
                        // highlight comes back; any other row starts with no highlight (-1).
                        if (i == currentPositon) {
                            tradeLabelPopu!!.setRIghtData(rightData[i].sub)
                            tradeLabelPopu!!.setRightPostion(rightcurrentPositon)
                        } else {
                            tradeLabelPopu!!.setRIghtData(rightData[i].sub)
                            tradeLabelPopu!!.setRightPostion(-1)
                        }
                    })
                    .setRightLister(object : NXBaseRecyclerAdapter.OnItemRecylerViewListener<NXMenuBean.DatesBean.IndustryLabelBean.SubBean?> {
                        override fun onItemClick(t: NXMenuBean.DatesBean.IndustryLabelBean.SubBean?, postion: Int) {
                            // Picking a sub-label commits both indices and the id. Then it clears
                            // the list and reloads from page 1 with the same reset steps as a
                            // pull-down.
                            ids = t!!.id
                            currentPositon = nxtempCurrentPostion
                            NXLog.info("currentPositon 第二次:$currentPositon")
                            rightcurrentPositon = postion
                            tradeLabelPopu!!.setRightPostion(postion)
                            // Uses the child name with the inner space to spot the synthetic
                            // entry, and puts back the default header text instead of showing "全
                            // 部".
                            if (t.name.equals("全 部")) {
                                view!!.findViewById<TextView>(R.id.tv_label).text = "行业标签"
                            } else {
                                view!!.findViewById<TextView>(R.id.tv_label).text = t.name
                            }
                            tradeLabelPopu!!.dismiss()
                            // The list is cleared at once, so old rows do not stay visible under
                            // the new filter while the request runs.
                            nxchAdaper!!.clear()
                            nxchAdaper!!.updateUI()
                            isRefresh = true
                            islast = false
                            countPager = 1
                            getData(countPager, pageSize)

                        }

                        override fun onLogongItemClick(t: NXMenuBean.DatesBean.IndustryLabelBean.SubBean?, postion: Int) {}
                    })
                    .showAsDropDown(view?.findViewById<LinearLayout>(R.id.linear_industry))

            tradeLabelPopu!!.setLeftPostion(currentPositon)
            tradeLabelPopu!!.setRightPostion(rightcurrentPositon)


        }

        // Attribute filter. The flow is the same as the industry popup, but with a single list of
        // personal targeting options.
        view!!.findViewById<LinearLayout>(R.id.linear_project_pro).setOnClickListener {
            if (partnerPopu != null && partnerPopu!!.isShowing) {
                partnerPopu!!.dismiss()
                return@setOnClickListener
            }
            view?.findViewById<TextView>(R.id.tv_partner)!!.setTextColor(Color.parseColor("#4EAEFF"))
            view?.findViewById<ImageView>(R.id.iv_project_)!!.setImageResource(R.mipmap.arrow_solid_down_selected)
            partnerPopu = PartnerPopu(activity, AdapterView.OnItemClickListener { adapterView, _, i, _ ->
                partenrcurrentPositon = i
                // Stored as a string. getData sends an empty value when the id is "0" and the text
                // of the id otherwise.
                personalTargetingId = (adapterView.getItemAtPosition(i) as NXMenuBean.DatesBean.PersonalTargetingBean).id.toString()
                val name = (adapterView.getItemAtPosition(i) as NXMenuBean.DatesBean.PersonalTargetingBean).name
                if ("全部" == name) {
                    view!!.findViewById<TextView>(R.id.tv_partner).text = "合伙人属性"
                } else {
                    view!!.findViewById<TextView>(R.id.tv_partner).text = name
                }
                partnerPopu!!.dismiss()
                nxchAdaper!!.clear()
                nxchAdaper!!.updateUI()
                isRefresh = true
                islast = false
                countPager = 1
                getData(countPager, pageSize)

            })
            // Puts the header back to its idle colour and arrow however the popup closes, whether
            // by selection, outside tap or toggle.
            partnerPopu!!.setOnDismissListener {
                view?.findViewById<TextView>(R.id.tv_partner)!!.setTextColor(Color.parseColor("#9B9B9B"))
                view?.findViewById<ImageView>(R.id.iv_project_)!!.setImageResource(R.mipmap.arrow_solid_down)
            }
            // The popup is filled from cached menu data every time it opens, and setSelect brings
            // back the last chosen row.
            partnerPopu!!.append(NXSharedPreferencesUntilTools.getLabelBean()!!.personal_targeting)
            partnerPopu!!.setSelect(partenrcurrentPositon)
            partnerPopu!!.showAsDropDown(view!!.findViewById(R.id.linear_project_pro))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Industry id given by the parent; without arguments it is 0, meaning no industry filter.
        ids = arguments?.getInt("id") ?: 0 // the industry of PartnerFragment's tab
        //设置沉浸式的高度
        requireView().findViewById<View>(R.id.status_height).layoutParams.height = OsUtils.getStatusBarHeight(activity)

        setPulltoRefeshText(requireView().findViewById<PullToRefreshListView>(R.id.ptrlv_listviews))
        // BOTH lets the list be pulled down to refresh and pulled up to load the next page.
        requireView().findViewById<PullToRefreshListView>(R.id.ptrlv_listviews).mode = PullToRefreshBase.Mode.BOTH
        nxchAdaper = NXChildPartnerAdapter(activity)
        requireView().findViewById<PullToRefreshListView>(R.id.ptrlv_listviews).adapter = nxchAdaper
        // Opening a partner needs a login. Otherwise the login popup of the host activity is
        // shown, which assumes the host is MainActivity.
        requireView().findViewById<PullToRefreshListView>(R.id.ptrlv_listviews).onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            if (!NXSharedPreferencesUntilTools.isLogin()) {
                (activity as MainActivity).showLoginPop()
                return@OnItemClickListener
            }
            val bean = adapterView.getItemAtPosition(i) as NXPartnerBean.DatesBean
            startActivity(Intent(activity, NXPartnerDestailActivitys::class.java).putExtra("isResult", false).putExtra("ids", bean.uid))
        }
        requireView().findViewById<PullToRefreshListView>(R.id.ptrlv_listviews).setOnRefreshListener(object : NXOnRefreshListener<ListView>(activity) {
            // Reloads from page 1 and clears islast, so paging can go on after an earlier short
            // page.
            override fun onPullDown(refreshView: PullToRefreshBase<ListView>?) {
                isRefresh = true
                islast = false
                countPager = 1
                getData(countPager, pageSize)

            }

            // isRefresh=false makes getData append rows and skip its own dialog.
            override fun onPullUp(refreshView: PullToRefreshBase<ListView>?) {
                isRefresh = false
                if(islast) {
                    // With nothing left to load, the pull animation would keep spinning. So
                    // onRefreshComplete is posted 500 ms later instead of being called inside the
                    // pull callback.
                    requireView().findViewById<PullToRefreshListView>(R.id.ptrlv_listviews).postDelayed(object : Runnable {
                        override fun run() {
                            requireView().findViewById<PullToRefreshListView>(R.id.ptrlv_listviews).onRefreshComplete()
                        }
                    }, 500)
                    Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show()
                } else {
                    getData(countPager, pageSize)
                }
            }
        })

    }

    /**
     * curIndex 当前页  pageSize  每页条数
     */
    fun getData(curIndex: Int, pageSize: Int) {
        // The extra progress dialog is shown only for page-1 loads; load-more calls rely on the
        // pull indicator and the base progress dialog.
        var dialog: AlertDialog? = null
        if (isRefresh) {
            dialog = NXDialogUtil.progressDialog(activity)
        }
        val params = RequestParams()

        // 0 (the "全部" choice or no argument) is sent as an empty industryLabelId.
        if (ids == 0) {
            params.put("industryLabelId", "")
        } else {
            if (ids.toString().trim().isNotEmpty()) {
                params.put("industryLabelId", ids)//行业标签ID
            }
        }
        // "0" is sent as empty, and so is the starting "" value; any other id is sent as it is.
        if (personalTargetingId == "0") {
            params.put("personalTargetingId", "")
        } else {
            params.put("personalTargetingId", personalTargetingId)
        }
        params.put("curIndex", curIndex)// 当前页
        params.put("pageSize", pageSize) //每页条数

        // Paged list request. Results are applied only if the host is still alive and the status
        // is "1001"; other statuses leave the list unchanged.
        AsynHttpTools.httpPostMethodByParams("https://api.service.example/web/userInfo/userList", params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                if (isAliveActivity()) {
                    val bean: NXPartnerBean = GsonUtil.jsonToBean(responseString, NXPartnerBean::class.java)
                    // On a refresh the rows are replaced and the no-data view shows for an empty
                    // page; on load-more the rows are appended.
                    if (bean.status == "1001") {
                        if (isRefresh) {
                            nxchAdaper!!.clear()
                            nxchAdaper!!.append(bean.dates)
                            if (bean.dates.size == 0) {
                                requireView().findViewById<LinearLayout>(R.id.noData).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.noData).visibility = View.GONE
                            }
                            nxchAdaper!!.updateUI()
                        } else {
                            nxchAdaper!!.append(bean.dates)
                            nxchAdaper!!.updateUI()
                        }
                        // Example: page 1 returns 10 rows, so islast=false and countPager becomes
                        // 2. Page 2 returns 4 rows, so islast=true and countPager stays 2. The
                        // next pull-up then only ends the animation.
                        islast = bean.dates.size < 10   // 如果当前数据不足10条，认为已经到了最后一页
                        if (!islast) {
                            countPager++  // 记录下一页页号
                        }
                    }

                }
            }

            override fun onStart() {
                super.onStart()
                // Runs for every request, alongside the dialog made in getData when isRefresh is
                // true.
                showProgressDialog()
            }

            override fun onFinish() {
                super.onFinish()
                if (isAliveActivity()) {
                    // Cleanup happens in onFinish, so the dialogs close and the pull indicator
                    // stops after success and failure alike, but only while the host is alive.
                    if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
                    dissProgressDialog()
                    requireView().findViewById<PullToRefreshListView>(R.id.ptrlv_listviews).onRefreshComplete()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                HttpStatus.errorHttp(activity)

            }
        })

    }


    /**
     *请求数据菜单数据
     */
    private fun getMenu() {
        // Fetches the filter menu. The raw body is cached in SharedPreferences under
        // NXPerfectingPersonalActivity.menu, and the parsed dates go into
        // NXSharedPreferencesUntilTools.
        AsynHttpTools.httpPostMethod("https://api.service.example/web/userInfo/queryUserClassificationAll", object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, body: String?) {
                NXLog.info(body)
                if (isAliveActivity() && JSONObject(body).getString("status") == "1001") {
                    SharedPreferencesUtils.init(activity).put(NXPerfectingPersonalActivity.menu, body)
                    NXSharedPreferencesUntilTools.setLabelBean(GsonUtil.jsonToBean(body, NXMenuBean::class.java).dates)
                    // Listeners are wired only after the label bean is set; if the request fails
                    // or the status is not "1001", the filter headers get no click handlers.
                    setListerner()


                }
            }

            override fun onStart() {
                super.onStart()

            }

            override fun onFinish() {
                super.onFinish()
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                throwable!!.printStackTrace()
            }

        })
    }

    /**
     * When the cached menu has personal_targeting data the network fetch is skipped; otherwise
     * getMenu wires the listeners once its data arrives.
     */
    override fun onFirstUserVisible() {
        if (NXSharedPreferencesUntilTools.getLabelBean() != null && NXSharedPreferencesUntilTools.getLabelBean()!!.personal_targeting != null) {
            setListerner()
        } else {
            getMenu()
        }

        // The first list load does not wait for the menu request.
        isRefresh = true
        islast = false
        countPager = 1
        getData(countPager, pageSize)
    }


}
