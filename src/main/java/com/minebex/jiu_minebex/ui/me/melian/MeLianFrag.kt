/*
 * Shows a paged list of course entries fetched over HTTP in a pull-to-refresh list, where the
 * integer "type" argument picks the endpoint and whether uid and token are sent. Pulling down
 * resets paging and reloads page 1; pulling up loads the next page unless the last response
 * already ended the data. getData posts the request, and its success handler shares the curIndex,
 * isrefresh and isLast state with the refresh listener: it clears or appends adapter rows,
 * advances curIndex after a full page, and on the last page switches the list to pull-down only
 * and adds the no-more-data footer. Tapping an entry opens a detail screen with the entry's fields
 * passed as extras.
 */
package com.minebex.jiu_minebex.ui.me.melian

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_view.NXOnRefreshListener
import com.minebex.jiu_minebex.ui.lian_circle.ClassDestailsActivity
import com.minebex.jiu_minebex.ui.lian_circle.bean.AllCofficeClassBean
import com.minebex.jiu_minebex.ui.lian_circle.bean.AllCofficeClassBean.DatesBean
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import org.apache.http.Header

class MeLianFrag : NXBaseFragment() {
    override fun onUserVisible() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with attachToRoot false; container is force-unwrapped, so a null parent throws
        // here.
        return LayoutInflater.from(container!!.context).inflate(R.layout.frag_me_lianc, container, false)

    }

    /**
     * Selects the request in getData: 0 or 1 query by the signed-in uid, and any other value,
     * including the default 100 when the argument is missing, queries the general list.
     */
    var type = 100
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments Bundle must be set before the fragment is attached, as
        // MyCoCreationCircleActivity does; a missing Bundle throws here.
        type = arguments!!.getInt("type", 100)
        // BOTH enables pull-down refresh and pull-up load-more; the success handler narrows it to
        // PULL_FROM_START on the last page, and pull-down restores it.
        requireView().findViewById<PullToRefreshListView>(R.id.lsisss).mode = PullToRefreshBase.Mode.BOTH
        setPulltoRefeshText(requireView().findViewById(R.id.lsisss))
        // One footer instance is inflated up front so the same view can be removed on refresh and
        // added again after the last page.
        noDataFoot = LayoutInflater.from(activity).inflate(R.layout.nomoredata, null)
        meLianAdapter = MeLianAdapter()
        requireView().findViewById<PullToRefreshListView>(R.id.lsisss).adapter = meLianAdapter
        requireView().findViewById<PullToRefreshListView>(R.id.lsisss).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adv: AdapterView<*>?, v: View?, i: Int, id: Long) {
                // Any position whose item is not a DatesBean shows a toast instead of opening the
                // detail screen.
                if (adv!!.getItemAtPosition(i) is DatesBean) {
                    val itemAtPosition = adv!!.getItemAtPosition(i)
                    val adv = itemAtPosition as DatesBean
                    NXStartActivity(Intent(activity, ClassDestailsActivity::class.java)
                            .putExtra("ids", adv!!.id)
                            .putExtra("name", adv!!.courseName)
                            .putExtra("des", adv!!.courseDescription)
                            .putExtra("img", if (adv!!.courseImgTwo != null && adv!!.courseImgTwo!!.length > 0) {
                                adv!!.courseImgTwo
                            } else {
                                adv!!.courseImg
                            })
                            .putExtra("cls", adv!!.audioNum)
                            .putExtra("dy", adv!!.joinLearningNum)
                            .putExtra("mon", adv!!.salePrice), v)
                } else {
                    ToastUtil.showToast(activity, "没有数据了")
                }
            }
        }
        requireView().findViewById<PullToRefreshListView>(R.id.lsisss).setOnRefreshListener(object : NXOnRefreshListener<ListView>(activity) {
            override fun onPullDown(refreshView: PullToRefreshBase<ListView>?) {
                //下拉刷新
                curIndex = 1
                // Together with curIndex = 1, restarts paging from the first page of 10 rows.
                pageSize = 10
                // isrefresh makes the success handler clear the adapter before appending, so old
                // rows are replaced rather than kept.
                isrefresh = true
                // isLast stays true until the response recomputes it, so a pull-up during this
                // reload takes the no-more-data branch instead of requesting another page.
                isLast = true
                // Undoes the last-page branch of the success handler: pull-up is allowed again and
                // the footer is removed.
                requireView().findViewById<PullToRefreshListView>(R.id.lsisss).mode = PullToRefreshBase.Mode.BOTH
                requireView().findViewById<PullToRefreshListView>(R.id.lsisss).refreshableView.removeFooterView(noDataFoot)

                getData()

            }

            override fun onPullUp(refreshView: PullToRefreshBase<ListView>?) {
                //上拉刷新
                if (isLast) {
                    // When the last response ended the data, no request is sent; the refresh
                    // indicator is closed after 1000 ms and a toast is shown.
                    requireView().findViewById<PullToRefreshListView>(R.id.lsisss).postDelayed({
                        requireView().findViewById<PullToRefreshListView>(R.id.lsisss).onRefreshComplete()
                        Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show()
                    }, 1000)
                } else {
                    // New rows are appended; isLast is set true while the request is in flight, so
                    // repeated pull-ups don't send a second request for the same curIndex.
                    isrefresh = false
                    isLast = true
                    getData()
                }
            }
        })
        // The first load uses the field defaults: page 1 in replace mode.
        getData()
    }

    var meLianAdapter: MeLianAdapter? = null
    var noDataFoot: View? = null

    var curIndex = 1
    var pageSize = 10
    var isrefresh = true
    var isLast = true
    /**
     * Builds the request from the current paging fields without changing them; only the success
     * handler advances curIndex, and only after a full page.
     */
    fun getData() {
        val params = RequestParams()
        params.put("curIndex", curIndex)
        params.put("pageSize", pageSize)
        var s = "https://api.service.example/jwlcWeb/project/queryJccThinkTankList"
        // Types 0 and 1 share one endpoint and differ only in the type parameter; both also send
        // the stored uid and token.
        if (type == 0) {
            params.put("type", 0)
            params.put("uid", NXSharedPreferencesUntilTools.uid)
            params.put("token", NXSharedPreferencesUntilTools.userToken)
            s = "https://api.service.example/jwlcWeb/project/queryThinkTankByUid"
        }
        if (type == 1) {
            params.put("type", 1)
            params.put("uid", NXSharedPreferencesUntilTools.uid)
            params.put("token", NXSharedPreferencesUntilTools.userToken)
            s = "https://api.service.example/jwlcWeb/project/queryThinkTankByUid"
        }
        AsynHttpTools.httpPostMethodByParams(s, params, object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info("cesss" + responseString)
                // The response can arrive after the host is gone, so UI work runs only while
                // isAliveActivity reports true.
                if (isAliveActivity()) {
                    if (requireView().findViewById<PullToRefreshListView>(R.id.lsisss) != null) {
                        requireView().findViewById<PullToRefreshListView>(R.id.lsisss).onRefreshComplete()
                    }
                    val allCofficeClassBean = GsonUtil.jsonToBean(responseString, AllCofficeClassBean::class.java)
                    // Only status "1001" updates the list; any other status just ends the refresh
                    // animation and leaves paging state as it was.
                    if (allCofficeClassBean.status == "1001") {
                        // On refresh the adapter is cleared first, and the noData panel is shown
                        // only when page 1 is missing or empty.
                        if (isrefresh) {
                            meLianAdapter!!.clear()
                            if (allCofficeClassBean.dates != null) {
                                meLianAdapter!!.append(allCofficeClassBean.dates)
                            }
                            if (allCofficeClassBean.dates == null || allCofficeClassBean.dates.size == 0) {
                                requireView().findViewById<LinearLayout>(R.id.noData).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.noData).visibility = View.GONE

                            }
                        } else if (allCofficeClassBean.dates != null) {
                            // Load-more appends; a missing page adds nothing.
                            meLianAdapter!!.append(allCofficeClassBean.dates)
                        }
                        meLianAdapter!!.updateUI()
                        // a page shorter than pageSize is the last one
                        isLast = (allCofficeClassBean.dates?.size ?: 0) < pageSize
                        // With pageSize 10, a 10-row page gives isLast false and curIndex goes
                        // from 1 to 2 for the next pull-up; a 7-row page gives isLast true.
                        if (!isLast) {
                            curIndex++
                        } else {
                            // Last page: pull-up stays disabled until a pull-down restores BOTH.
                            requireView().findViewById<PullToRefreshListView>(R.id.lsisss).setMode(PullToRefreshBase.Mode.PULL_FROM_START)
                            // An empty first page relies on the noData panel instead of the
                            // footer; an empty later page, or any non-empty last page, gets the
                            // footer.
                            if (allCofficeClassBean.dates == null || allCofficeClassBean.dates.size == 0) {
                                if (!isrefresh) {
                                    requireView().findViewById<PullToRefreshListView>(R.id.lsisss).refreshableView.addFooterView(noDataFoot)
                                }
                            } else {
                                requireView().findViewById<PullToRefreshListView>(R.id.lsisss).refreshableView.addFooterView(noDataFoot)
                            }
                        }
                    }
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                // The view is read null-safely because the failure may arrive after it is
                // destroyed; rows and paging state stay unchanged.
                if (view?.findViewById<PullToRefreshListView>(R.id.lsisss) != null) {
                    requireView().findViewById<PullToRefreshListView>(R.id.lsisss).onRefreshComplete()
                }
            }

            override fun onFinish() {
                super.onFinish()
                isAliveActivity()
            }
        })
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserInvisible() {
    }

}
