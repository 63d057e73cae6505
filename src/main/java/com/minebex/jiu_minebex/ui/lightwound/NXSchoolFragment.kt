/*
 * Shows a filterable, paged list of campus entries under a collapsing app bar, with an image
 * carousel above it. Three picker activities return their choices through onActivityResult. That
 * callback rewrites the filter fields and restarts paging through getData, which sends the filters
 * with curIndex and pageSize. isRefresh decides whether a response replaces or extends the
 * adapter, and loadGen discards responses from superseded refreshes. getCarouselMap fetches slides
 * and initSlide rebuilds the slider, whose auto-cycle is started and stopped by lifecycle
 * callbacks and an EventBus event.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.slider.library.Animations.DescriptionAnimation
import com.daimajia.slider.library.Indicators.PagerIndicator
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import com.google.android.material.appbar.AppBarLayout
import com.hyphenate.easeui.utils.ToastUtil
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.base.NXNeXTRecyclerAdapter
import com.minebex.jiu_minebex.bean.MapCarouselImgBean
import com.minebex.jiu_minebex.bean.NXClassLabel
import com.minebex.jiu_minebex.bean.NXFirstOpenBean
import com.minebex.jiu_minebex.bean.NXSchoolListResult
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXSchoolAdpater
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools

import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reacts to app bar offset changes, to gate pull-to-refresh, and to carousel clicks.
 * onOffsetChanged casts parentFragment to NXAllHomeFragment, so the fragment must be hosted inside
 * one.
 */
class NXSchoolFragment : NXBaseFragment (), AppBarLayout.OnOffsetChangedListener, BaseSliderView.OnSliderClickListener {
    override fun onUserInvisible() {}
    override fun onUserVisible() {}
    override fun onSliderClick(slider: BaseSliderView?) {
        if (!slider!!.getBundle().getString("extra").startsWith("http://") && !slider!!.getBundle().getString("extra").startsWith("https://")) { //内链
            if (slider!!.getBundle().getString("extra").trim().length > 0) {
                startActivity( Intent(activity, NXCommunityDestailActivity::class.java).putExtra("ID", slider.getBundle().getString("extra")))
            }
            return
        } else {
            startActivity(Intent(activity, NXBannerWebViewActivity::class.java).putExtra("url", slider.getBundle().getString("extra")).putExtra("name", slider.getBundle().getString("name")))
        }
    }

    /**
     * Returns true once the visible extent plus the scroll offset reaches the total range; for
     * example, extent 800 plus offset 1200 against range 2000 gives true. A null view returns
     * false.
     */
    fun isSlideToBottom(recyclerView: RecyclerView?): Boolean {
        if (recyclerView == null) return false
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true
        return false
    }

    /**
     * Created in onViewCreated; getData and the listeners dereference it with !!, so they rely on
     * onViewCreated having run.
     */
    var nxscholladapter: NXSchoolAdpater ? = null
    /**
     * True only when the last page came back full. The load-more listener clears it before
     * fetching, and a failed load-more sets it back to true so the gesture can fetch that page
     * again.
     */
    var isHasNext: Boolean = false
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Skips repeated offsets; since the stored value starts at -1, the first callback (0 when
        // expanded) always gets through.
        if (templateVerticalOffset == verticalOffset) return
        templateVerticalOffset = verticalOffset
        // Pull-to-refresh is allowed only at offset 0, the fully expanded app bar, because
        // collapsing gives negative offsets; for example, -120 disables it.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(verticalOffset >= 0)
        (parentFragment as NXAllHomeFragment).changeTabStatus(appBarLayout, verticalOffset, 0)
    }

    var templateVerticalOffset = -1
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nx_home_frag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so open() receives events only while the
        // view exists.
        EventBus.getDefault().register(this)

        // Each filter bar opens a picker for a result; the companion request codes select the
        // matching branch of onActivityResult.
        requireView().findViewById<LinearLayout>(R.id.scholl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivityForResult(Intent(activity, NXChooseSchoollActivity::class.java).putExtra("isAll", true), schoolCode)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.label).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Passes the current label position, which is -1 until a label has been chosen.
                startActivityForResult(Intent(activity, BusinessLabelActivity::class.java).putExtra("lableSeletedPostion", lableSeletedPostion), labelCode)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.priceA).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivityForResult(Intent(activity, NXChoosePriceActivity::class.java).putExtra("priceSeletedPostion", priceSeletedPostion), priceCode)
            }
        })
        requireView().findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(this)

        nxscholladapter = NXSchoolAdpater()
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = nxscholladapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // A tap opens the detail screen with the row's id; a long press does nothing.
        nxscholladapter!!.setItemRecylerViewListener(object : NXNeXTRecyclerAdapter.NXOnItemRecylerViewListener<NXSchoolListResult.DatesBean> {
            override fun onItemClick(t: NXSchoolListResult.DatesBean?, postion: Int) {
                startActivity(Intent(activity, NXCommunityDestailActivity::class.java).putExtra("ID", t!!.id))
            }

            override fun onLogongItemClick(t: NXSchoolListResult.DatesBean?, postion: Int) {
            }
        })
        // The gestures are split: refresh only pulls to refresh and refresh2 only loads more, and
        // getData's onFinish ends both.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh2).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh2).setEnableRefresh(false)
        // A pull resets paging to page 1 and re-enables the load-more that a short page may have
        // switched off. It also clears the adapter's no-data state and reloads the carousel.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh2).setEnableLoadMore(true)
            nxscholladapter!!.setNOData(false)
            isRefresh = true
            isHasNext = false
            curIndex = 1
            getData()
            getCarouselMap()
        }
        // When no further page is expected, no request is sent; after 2 seconds a toast appears
        // and the gesture ends. The safe call on view handles a view destroyed during the delay.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh2).setOnLoadMoreListener {
            if (isHasNext) {
                isRefresh = false
                isHasNext = false
                getData()
            } else {
                Handler().postDelayed({
                    ToastUtil.showToast(activity, "没有数据了")
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh2)?.finishLoadMore()
                }, 2000)
            }
        }
        // Only the carousel loads here; onFirstUserVisible requests the first list page.
        getCarouselMap()
    }

    fun getCarouselMap() {
        val params = RequestParams()
        params.put("type", 3)
        AsynHttpTools.httpPostMethodByParams("https://api.campus-app.example/jwlcWeb/eiRelease/queryCarouseMap", params, object : TextHttpResponseHandler() {
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
            }

            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info("校园轮播图" + responseString)
                val homeCarouseMapResult = GsonUtil.jsonToBean(responseString, MapCarouselImgBean::class.java)
                // "1001" is the status both requests treat as success. The view check skips
                // building the slider when the response arrives after the view has gone.
                if (homeCarouseMapResult.status == "1001" && view != null) {
                    initSlide(homeCarouseMapResult)
                }
            }
        })
    }

    /**
     * Builds a new SliderLayout on every call and replaces whatever the slider container held, so
     * a refresh never stacks carousels.
     */
    fun initSlide(maps: MapCarouselImgBean) {
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sliderLayout = SliderLayout(context)
        sliderLayout!!.layoutParams = layoutParams
        sliderLayout!!.requestLayout()
        for (map in maps.dates) {
            val textSliderView = DefaultSliderView(activity)
            textSliderView!!.image(map.carouselMapImg).setScaleType(BaseSliderView.ScaleType.Fit).empty(R.mipmap.nx_project_long_default).error(R.mipmap.nx_project_long_default).setOnSliderClickListener(this)
            textSliderView!!.bundle(Bundle())
            // A blank link stores the item id ttid as "extra", otherwise the link itself;
            // onSliderClick tells them apart by the http prefix.
            if (map.carouselMapLink.trim().length == 0) {//内链
                textSliderView!!.getBundle().putString("extra", map.ttid)
                textSliderView!!.getBundle().putString("name", map.carouselMapName)
            } else {
                textSliderView!!.getBundle().putString("extra", map.carouselMapLink)
                textSliderView!!.getBundle().putString("name", map.carouselMapName)
            }
            sliderLayout!!.addSlider(textSliderView)
        }
        sliderLayout!!.setPresetTransformer(SliderLayout.Transformer.Default)
        sliderLayout!!.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom)
        sliderLayout!!.setCustomAnimation(DescriptionAnimation())
        sliderLayout!!.setCustomIndicator(requireView().findViewById<PagerIndicator>(R.id.custom_indicator))
        // Each slide stays for 4000 ms.
        sliderLayout!!.setDuration(4000)
        requireView().findViewById<RelativeLayout>(R.id.slider).removeAllViews()
        requireView().findViewById<RelativeLayout>(R.id.slider).addView(sliderLayout)

        // When useFirst is false, cycling is stopped here; open() and onResume are what start it
        // again.
        if (!NXSharedPreferencesUntilTools.useFirst) {//第一次打开 不自动轮播
            sliderLayout!!.stopAutoCycle()
        }
    }

    /**
     * When true, the next getData replaces the list and advances loadGen; when false, it appends.
     */
    var isRefresh = true
    var pageSize = 10
    var curIndex = 1
    /**
     * Every refresh increments it and every callback compares the gen it captured. For example,
     * refresh A takes gen 1 and refresh B takes gen 2, so A's late response is dropped. Load-more
     * keeps the current gen, so a pending load-more is dropped once a refresh starts.
     */
    var loadGen = 0
    /**
     * These values are sent with each list request; onActivityResult sets them and resets the ones
     * a new choice excludes.
     */
    var category = ""
    var priceTargetingId = ""
    var cityCode = ""
    var provinceCode = ""
    var universityCode = ""
    override fun onFirstUserVisible() {
        getData()
    }

    var sliderLayout: SliderLayout? = null
    fun getData() {
        // Only a refresh starts a new generation; a page appended by load-more belongs to the
        // refresh before it.
        if (isRefresh) loadGen++
        val gen = loadGen
        nxscholladapter!!.setNOData(false)
        var dialog: AlertDialog? = null
        // The progress dialog appears only for refreshes; onFinish dismisses it.
        if (isRefresh) {
            dialog = NXDialogUtil.progressDialog(activity)
        }
        val params = RequestParams()
        params.put("curIndex", curIndex)
        params.put("pageSize", pageSize)
        params.put("universityCode", universityCode)
        params.put("category", category)
        params.put("cityCode", cityCode)
        params.put("provinceCode", provinceCode)
        params.put("priceTargetingId", priceTargetingId)
        AsynHttpTools.httpPostMethodByParams("https://api.campus-app.example/jwlcWeb/university/queryStuAssnList", params, object : TextHttpResponseHandler() {
            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                // Re-arms load-more after a current load-more fails, undoing the false the
                // listener set before the request.
                if (gen == loadGen && !isRefresh) {
                    isHasNext = true
                }
            }

            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                if (gen != loadGen) return
                NXLog.info(responseString)
                val result = GsonUtil.jsonToBean(responseString, NXSchoolListResult::class.java)
                if (result.status == "1001" && view != null) {
                    // The empty state shows only when a refresh returns nothing; an empty
                    // load-more page hides it and keeps the existing rows.
                    if (result.dates.size == 0 && isRefresh) {
                        requireView().findViewById<LinearLayout>(R.id.no_data).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.no_data).visibility = View.GONE
                    }
                    if (isRefresh) {
                        nxscholladapter!!.clear()
                        nxscholladapter!!.append(result.dates)
                    } else {
                        nxscholladapter!!.append(result.dates)
                    }
                    // With pageSize 10, a page of 10 rows sets isHasNext and moves curIndex from 1
                    // to 2. A page of 7 rows stops paging, disables load-more and marks the
                    // adapter as having no more data.
                    isHasNext = result.dates.size >= pageSize
                    if (isHasNext) {
                        curIndex++
                    }
                    if (!isHasNext) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh2).setEnableLoadMore(isHasNext)
                        nxscholladapter!!.setNOData(true)
                    }
                }
            }

            // Runs after success or failure whatever the generation, so both spinners stop even
            // when a stale response was ignored. Layouts are touched only while isAliveActivity
            // holds and the view exists.
            override fun onFinish() {
                super.onFinish()
                if (dialog?.isShowing == true) {
                    dialog?.dismiss()
                }
                if (isAliveActivity() && view != null) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh2).finishLoadMore()
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // The safe call covers the time before the first carousel response, when no slider exists
        // yet.
        sliderLayout?.startAutoCycle()
    }

    override fun onStop() {
        super.onStop()
        // Stopping cycling here pairs with the restart in onResume.
        sliderLayout?.stopAutoCycle()
    }

    /**
     * -1 means nothing chosen; each value is passed to its picker.
     */
    var lableSeletedPostion = -1
    var priceSeletedPostion = -1
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == schoolCode) {
            if (Activity.RESULT_OK == resultCode) {
                val type = data!!.getStringExtra("type")
                if (type != null) {
                    // "1000" clears all three location codes. "1002", "1003" and "1004" each set
                    // one of province, city or university from "schollID" and clear the other two,
                    // so at most one location filter is sent.
                    when (type) {
                        "1000" -> {
                            requireView().findViewById<TextView>(R.id.tv_scholl).text = "全国"
                            cityCode = ""
                            provinceCode = ""
                            universityCode = ""
                        }
                        "1002" -> {//省
                            cityCode = ""
                            provinceCode = data.getStringExtra("schollID")
                            universityCode = ""
                            requireView().findViewById<TextView>(R.id.tv_scholl).text = data.getStringExtra("schollName")
                        }
                        "1003" -> {//市
                            cityCode = data.getStringExtra("schollID")
                            provinceCode = ""
                            universityCode = ""
                            requireView().findViewById<TextView>(R.id.tv_scholl).text = data.getStringExtra("schollName")
                        }
                        "1004" -> {
                            cityCode = ""
                            provinceCode = ""
                            universityCode = data.getStringExtra("schollID")
                            // For a university, the label drops two fixed substrings from the name
                            // unless the name equals one fixed value exactly.
                            requireView().findViewById<TextView>(R.id.tv_scholl).text = if (data.getStringExtra("schollName") == "石家庄学院") data.getStringExtra("schollName") else data.getStringExtra("schollName").replace("石家庄", "").replace("河北", "")
                        }
                    }
                }
                // Any OK result, even one without "type", restarts paging from page 1 as a
                // refresh.
                isRefresh = true
                isHasNext = false
                curIndex = 1
                getData()
            }
        } else if (requestCode == labelCode) {
            if (Activity.RESULT_OK == resultCode) {
                // -1 clears the category. Otherwise the returned value is one above the index into
                // business_ategory_label, so 3 selects index 2; the label list is parsed from JSON
                // kept in shared preferences.
                lableSeletedPostion = data!!.getIntExtra("seleted", -1)
                if (lableSeletedPostion == -1) {
                    category = ""
                    requireView().findViewById<TextView>(R.id.labelName).setText("标签筛选")
                } else {
                    lableSeletedPostion = data!!.getIntExtra("seleted", 0) - 1
                    val label = GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.getClassLabel(), NXClassLabel::class.java)
                    requireView().findViewById<TextView>(R.id.labelName).setText(label.dates.business_ategory_label[lableSeletedPostion].name)
                    category =label.dates.business_ategory_label[lableSeletedPostion].id.toString()
                }
                isRefresh = true
                isHasNext = false
                curIndex = 1
                getData()
            }
        } else if (requestCode == priceCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Uses the same scheme as labels: -1 clears, otherwise the value minus one indexes
                // business_price_label. The displayed name has every "元" removed.
                priceSeletedPostion = data!!.getIntExtra("priceSeletedPostion", 0)
                if (priceSeletedPostion == -1) {
                    requireView().findViewById<TextView>(R.id.priceName).setText("价格筛选")
                    priceTargetingId = ""
                } else {
                    priceSeletedPostion = data!!.getIntExtra("priceSeletedPostion", 0) - 1
                    val label = GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.getClassLabel(), NXClassLabel::class.java)
                    priceTargetingId = label.dates.business_price_label[priceSeletedPostion].id.toString()
                    requireView().findViewById<TextView>(R.id.priceName).setText(label.dates.business_price_label[priceSeletedPostion].name.replace("元", ""))
                }
                isRefresh = true
                isHasNext = false
                curIndex = 1
                getData()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    companion object {
        /**
         * The request codes that tell the three picker results apart in onActivityResult.
         */
        var schoolCode = 123
        var labelCode = 321
        var priceCode = 456
    }

    /**
     * Restarts cycling when an NXFirstOpenBean is posted, delivered on the main thread;
     * sliderLayout must already be built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun open(bean: NXFirstOpenBean) {
        sliderLayout!!.startAutoCycle()
    }

}
