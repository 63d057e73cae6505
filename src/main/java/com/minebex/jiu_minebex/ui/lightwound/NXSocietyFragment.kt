/*
 * Shows a paged, filterable list of items under an auto-cycling banner carousel inside a
 * collapsing app bar, loading both from POST endpoints. The fields classLabels, pricesss,
 * launchArea and idRes hold the current filters, and the stored location adds coordinates; getData
 * turns all of these into request parameters. Every filter change (area picker, label picker,
 * price picker, sort popup, pull-to-refresh) resets the paging state, meaning isRefresh,
 * isHasNext, curIndex and the adapter's isNOData, before calling getData, while load-more only
 * advances curIndex. A request sequence number makes only the newest list response update the
 * adapter. Pull-to-refresh is handled by the refresh layout and load-more by refresh2.
 */
package com.minebex.jiu_minebex.ui.lightwound

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.daimajia.slider.library.Animations.DescriptionAnimation
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import com.google.android.material.appbar.AppBarLayout
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.NXBaseFragment
import com.minebex.jiu_minebex.base.NXNeXTRecyclerAdapter
import com.minebex.jiu_minebex.bean.MapCarouselImgBean
import com.minebex.jiu_minebex.bean.NXClassLabel
import com.minebex.jiu_minebex.bean.NXMeLocation
import com.minebex.jiu_minebex.bean.NXSocityListResult
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.https.AsynHttpTools
import com.minebex.jiu_minebex.https.GsonUtil
import com.minebex.jiu_minebex.nx_adapter.NXSocietyAdapter
import com.minebex.jiu_minebex.nx_map.NXMapLocation
import com.minebex.jiu_minebex.ui.nxbase.SplashActivity
import com.minebex.jiu_minebex.utils.NXLog
import com.minebex.jiu_minebex.utils.NXSharedPreferencesUntilTools
import com.minebex.jiu_minebex.weiget.NXBaseSortPopuList

import kotlinx.android.synthetic.main.nx_society_frag.*

import org.apache.http.Header
import org.simple.nx.lib.tools.SharedPreferencesUtils

/**
 * The fragment registers itself as the app bar offset listener and as the click listener of every
 * banner slide, so both callbacks below arrive here.
 */
class NXSocietyFragment:NXBaseFragment(),AppBarLayout.OnOffsetChangedListener,BaseSliderView.OnSliderClickListener{
    companion object{
        /**
         * Request code for the area chooser, matched in onActivityResult; the label and price
         * pickers use request codes from NXSchoolFragment instead.
         */
        var areaRequestCode = 100
    }

    // Links open in the web view, any other non-blank value is an item id
    override fun onSliderClick(slider: BaseSliderView?) {
        slider!!
        if(!slider!!.bundle.getString("extra").startsWith("http://")&&!slider!!.bundle.getString("extra").startsWith("https://") ){
            // A blank id opens nothing, so a slide with neither link nor id does nothing when
            // tapped.
            if(slider!!.bundle.getString("extra").trim().length>0){
                startActivity(Intent(activity,NXSocityDestailActivity::class.java).putExtra("ID",slider!!.bundle.getString("extra")))
            }
        }else{
            startActivity(Intent(activity,NXBannerWebViewActivity::class.java).putExtra("url", slider!!.bundle.getString("extra")).putExtra("name", slider!!.bundle.getString("name")))
        }
    }

    /**
     * Category label id sent as classLabels; 0 means no category filter, and getData then omits
     * the parameter.
     */
    var classLabels = 0
    /**
     * True only after a full page arrives; onLoadMore clears it before requesting so repeated
     * load-more triggers cannot fetch the same page twice.
     */
    var isHasNext = false
    /**
     * Collapse level of the app bar, from 0 when expanded to 255 when fully collapsed; the price
     * popup uses it to decide whether to wait for the collapse.
     */
    var mAlpha: Int = 0
    var nxscholladapter:NXSocietyAdapter? = null
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Offset callbacks repeat with the same value while scrolling settles; skipping them
        // avoids redundant tab updates.
        if(templateVerticalOffset == verticalOffset)return
        templateVerticalOffset = verticalOffset
        // Pull-to-refresh works only while the app bar is fully expanded (offset 0), so the pull
        // gesture does not fight the collapsing header.
        refresh.isEnableRefresh = verticalOffset >= 0
        // Example: totalScrollRange 300 and offset -150 give abs(0.85 * -150) = 127; offset -300
        // gives 255.
        mAlpha = Math.abs(255f / appBarLayout!!.totalScrollRange * verticalOffset).toInt()
        (parentFragment as NXAllHomeFragment).changeTabStatus(appBarLayout,verticalOffset,1)
    }

    /**
     * Starts at -1 so the first real offset, normally 0, is never skipped as a duplicate.
     */
    var templateVerticalOffset = -1
    var popo :NXBaseSortPopuList? = null
    /**
     * Price label id sent as price; 0 means no price filter and the parameter is left out.
     */
    var pricesss = 0
    /**
     * Picker positions returned by the label activity are 1-based, and -1 means nothing is
     * selected; the same values are passed back to the picker so it can show the current choice.
     */
    var lableSeletedPostion = -1
    var priceSeletedPostion = -1
    var sliderLayout:SliderLayout? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nx_society_frag,container,false)
    }

    fun initSlide( getCarouselMaps: MapCarouselImgBean){
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // A new SliderLayout is built on every call, so a refresh replaces the old carousel
        // instead of adding slides to it.
        sliderLayout = SliderLayout(context)
        sliderLayout?.layoutParams = params
        sliderLayout?.requestLayout()
        for (banner in getCarouselMaps.dates){
            val slideView = DefaultSliderView(activity)
            slideView.description(banner.courseDescription).image(banner.carouselMapImg).setScaleType(
                BaseSliderView.ScaleType.Fit).empty(R.mipmap.nx_project_long_default).error(R.mipmap.nx_project_long_default).setOnSliderClickListener(this)
            slideView.bundle(Bundle())
            // A banner without a link falls back to its ttid, which onSliderClick then treats as
            // an item id.
            if(banner.carouselMapLink.trim().length==0){
                slideView.bundle.putString("extra", banner.ttid)
                slideView.bundle.putString("name", banner.carouselMapName)
            }else{
                slideView.bundle.putString("extra", banner.carouselMapLink)
                slideView.bundle.putString("name", banner.carouselMapName)
            }

            sliderLayout?.addSlider(slideView)
        }
        sliderLayout?.presetTransformer = SliderLayout.Transformer.Default
        sliderLayout?.presetIndicator = SliderLayout.PresetIndicators.Center_Bottom
        sliderLayout?.setCustomAnimation(DescriptionAnimation())
        // The page dots are drawn in custom_indicator from the layout, not inside the slider
        // container.
        sliderLayout?.setCustomIndicator(custom_indicator)
        // Each slide stays 4000 ms before auto-cycling to the next.
        sliderLayout?.setDuration(4000)
        // Clears the container first so only the newest carousel is shown.
        slider.removeAllViews()
        slider.addView(sliderLayout)
    }

    fun getCarouselMap(){
        var params = RequestParams()
        // Type 4 selects which carousel set the server returns for this screen.
        params.put("type",4)
        AsynHttpTools.httpPostMethodByParams("https://api.example/shopWeb/eiRelease/queryCarouseMap",params,object : TextHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info("商家轮播图${responseString}")
                val impl = GsonUtil.jsonToBean(responseString,MapCarouselImgBean::class.java)
                // The view check drops responses that arrive after the fragment's view is
                // destroyed, since initSlide touches view-bound widgets.
                if(impl.status == "1001" && view != null){
                    initSlide(impl)
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == areaRequestCode){
            if(resultCode == Activity.RESULT_OK){
                // The chooser reports whether a whole city or a single district was picked.
                val stringExtra = data!!.getStringExtra("type")

                when(stringExtra){
                    "city"->{
                        // Choosing a whole city clears launchArea, so getData sends no area
                        // filter.
                        launchArea = ""
                        dis_name.setText(data.getStringExtra("areaName"))
                    }
                    "area"->{
                        launchArea = data.getStringExtra("areaCode")
                        // A district keeps its code as the filter, and its display name is
                        // shortened by removing the city name in both its long and short forms.
                        dis_name.setText(data.getStringExtra("areaName").replace("石家庄市","").replace("石家庄",""))
                    }
                }
                // Every filter change resets to page 1 with a fresh list: isRefresh makes getData
                // show a dialog and replace the adapter contents, and load-more is enabled again
                // until a short page arrives.
                isRefresh = true;
                isHasNext = false;
                curIndex = 1;
                nxscholladapter!!.isNOData = false
                refresh2.isEnableLoadMore = true
                getData()
            }
        }
        else if(requestCode == NXSchoolFragment.labelCode){
            if(resultCode == Activity.RESULT_OK){
                lableSeletedPostion = data!!.getIntExtra("lableSeletedPostion", -1)
                priceSeletedPostion =  data!!.getIntExtra("priceSeletedPostion", -1)
                // Label ids are read from the label catalogue cached as JSON in preferences,
                // because the picker returns only positions.
                var label = GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.getClassLabel(),NXClassLabel::class.java)
                // The header shows how many filters are active: (2), (1) or no count.
                if(lableSeletedPostion != -1 && priceSeletedPostion != -1){
                    labelName.setText("条件筛选(2)")
                    // Positions are 1-based, so position 3 maps to index 2 of
                    // business_price_label.
                    pricesss = (label.dates!!.business_price_label[priceSeletedPostion - 1] as NXClassLabel.DatesBean.BusinessPriceLabelBean).id
                    classLabels = (label.dates!!.business_ategory_label[lableSeletedPostion - 1] as NXClassLabel.DatesBean.BusinessAtegoryLabelBean).id
                }else if(lableSeletedPostion == -1 && priceSeletedPostion == -1){
                    labelName.setText("条件筛选")
                    pricesss = 0
                    classLabels = 0
                }else{
                    labelName.setText("条件筛选(1)")
                    if(lableSeletedPostion == -1){
                        classLabels = 0
                    }else{
                        classLabels = (label.dates!!.business_ategory_label[lableSeletedPostion - 1] as NXClassLabel.DatesBean.BusinessAtegoryLabelBean).id
                    }
                    if(priceSeletedPostion == -1){
                        pricesss = 0
                    }else{
                        pricesss = (label.dates!!.business_price_label[priceSeletedPostion - 1] as NXClassLabel.DatesBean.BusinessPriceLabelBean).id
                    }
                }

                isRefresh = true;
                isHasNext = false;
                curIndex = 1;
                nxscholladapter!!.isNOData = false
                refresh2.isEnableLoadMore = true
                getData()
            }
        }else if(requestCode == NXSchoolFragment.priceCode){
             if(Activity.RESULT_OK == resultCode){
                 priceSeletedPostion = data!!.getIntExtra("priceSeletedPostion", -1)
                 if(priceSeletedPostion == -1){
                     priceName.setText("价格筛选")
                     pricesss = 0
                 }else{
                    // The extra is read again with a default of 0 and converted to a 0-based
                    // index; -1 was already handled above, so this path assumes a valid position.
                    priceSeletedPostion = data!!.getIntExtra("priceSeletedPostion",0) - 1
                    var label = GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.getClassLabel(),NXClassLabel::class.java)
                    pricesss = (label.dates!!.business_price_label[priceSeletedPostion] as NXClassLabel.DatesBean.BusinessPriceLabelBean).id
                     // The price label's name is shown as the button text with its currency unit
                     // removed.
                     priceName.setText((label.dates!!.business_price_label[priceSeletedPostion] as NXClassLabel.DatesBean.BusinessPriceLabelBean).name.replace("元",""))
                 }
                 isRefresh = true;
                 isHasNext = false;
                 curIndex = 1;
                 nxscholladapter!!.isNOData = false
                 refresh2.isEnableLoadMore = true
                 getData()
             }
        }
    }

    /**
     * Chosen sort option, stored as the popup's view id; the default R.id.moren matches no branch
     * in getData, so no orderType is sent.
     */
    var idRes = R.id.moren;
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback stores the fix for later requests; getData reads it from preferences, so a
        // request made before the fix is stored goes out without coordinates.
        NXMapLocation(activity!!){
            if (it == null) return@NXMapLocation // a failed fix gives null
            NXLog.info("城市名称" + it!!.city + ":" + it.cityCode +"地区" + it.district + it.adCode)
            SharedPreferencesUtils.init(activity).put(SplashActivity.LOCATIONCITY,it.city)
            // Saved as JSON of latitude, longitude and city, which getData parses back into
            // NXMeLocation.
            NXSharedPreferencesUntilTools.setLocation(GsonUtil.objToJson(NXMeLocation(it.latitude,it.longitude,it.city)))
        }.startLocation()

        dis.setOnClickListener{startActivityForResult(Intent(activity,NXChooseAddressActivity::class.java),areaRequestCode)}

        label.setOnClickListener {
            startActivityForResult(Intent(activity,BusinessLabelActivity2::class.java).putExtra("lableSeletedPostion",lableSeletedPostion).putExtra("priceSeletedPostion",priceSeletedPostion),NXSchoolFragment.labelCode)
        }
        priceA.setOnClickListener {
            // The app bar is collapsed so the dropdown opens below the pinned sort row.
            appbar_layout.setExpanded(false,true)
            jiantou.setImageResource(R.mipmap.arrrow_top)
            priceName.setTextColor(Color.parseColor("#FF46AAFF"))
            // When already fully collapsed the popup can open at once; otherwise it waits for the
            // collapse animation.
            if(mAlpha ==255){
                popo = NXBaseSortPopuList(activity, object : NXBaseSortPopuList.ResultSortList {
                    override fun setSortLabel(label: String?, i: Int) {
                        // The popup reports the chosen option's view id, which getData maps to
                        // orderType, and the new order reloads from page 1.
                        idRes = i
                        priceName.setText(label)
                        isRefresh = true;
                        isHasNext = false;
                        curIndex = 1;
                        nxscholladapter!!.isNOData = false
                        refresh2.isEnableLoadMore = true
                        getData()
                        popo!!.dismiss()
                    }
                }, idRes)
                popo!!.setShowDisance(true)
                popo!!.showAsDropDown(linen)
                popo!!.setOnDismissListener{
                    // On dismiss the arrow and text colour go back to their idle state, whichever
                    // way the popup closed.
                    jiantou.setImageResource(R.mipmap.arrow_solid_down)
                    priceName.setTextColor(Color.parseColor("#FF9B9B9B"))
                }
            }else{
                // Wait for the app bar to collapse before showing the popup
                Handler().postDelayed({
                    popo = NXBaseSortPopuList(activity, object : NXBaseSortPopuList.ResultSortList {
                        override fun setSortLabel(label: String?, i: Int) {
                            idRes = i
                            priceName.setText(label)
                            isRefresh = true;
                            isHasNext = false;
                            curIndex = 1;
                            nxscholladapter!!.isNOData = false
                            refresh2.isEnableLoadMore = true
                            getData()
                            popo!!.dismiss()
                        }
                    }, idRes)
                    popo!!.setShowDisance(true)
                    popo!!.showAsDropDown(linen)
                    popo!!.setOnDismissListener{
                        jiantou.setImageResource(R.mipmap.arrow_solid_down)
                        priceName.setTextColor(Color.parseColor("#FF9B9B9B"))
                    }
                },300)
            }

        }

        appbar_layout.addOnOffsetChangedListener(this)
        nxscholladapter = NXSocietyAdapter()
        nxscholladapter!!.setItemRecylerViewListener(object : NXNeXTRecyclerAdapter.NXOnItemRecylerViewListener<NXSocityListResult.DatesBean> {
            override fun onItemClick(t: NXSocityListResult.DatesBean?, postion: Int) {
                // Tapping a row opens the detail screen with the row's id.
                startActivity(Intent(activity,NXSocityDestailActivity::class.java).putExtra("ID",t!!.id))
            }

            override fun onLogongItemClick(t: NXSocityListResult.DatesBean?, postion: Int) {
            }
        })
        recyclerView.layoutManager =  LinearLayoutManager(activity).apply { orientation = LinearLayoutManager.VERTICAL }
        recyclerView.adapter = nxscholladapter
        // This layout handles only pull-to-refresh; its load-more callback is empty. A refresh
        // reloads both the list and the carousel.
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh = true;
                isHasNext = false;
                curIndex = 1;
                nxscholladapter!!.isNOData = false
                refresh2.isEnableLoadMore = true
                getData()
                getCarouselMap()
            }
        });


        // The inner layout handles only load-more; its refresh callback is empty.
        refresh2.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {

            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more requests the next page only when the last response was a full page.
                if(isHasNext){
                    nxscholladapter!!.isNOData = false
                    isRefresh = false;
                    isHasNext = false;
                    getData()
                }
            }
        });

        // The carousel loads as soon as the view exists, while the list first loads on first
        // visibility.
        getCarouselMap()
    }

    var isRefresh = true
    /**
     * Incremented by each getData call; responses are applied only when their number is still the
     * latest.
     */
    var requestSeq = 0
    override fun onFirstUserVisible() {
        // The first time the fragment becomes visible, it loads page 1 using the defaults
        // isRefresh = true and curIndex = 1.
        getData()
    }
    var pageSize = 10;
    var curIndex = 1;
    /**
     * Area code sent as launchArea; empty means the whole city.
     */
    var launchArea: String = ""
    override fun onUserVisible() {

    }

    override fun onResume() {
        super.onResume()
        // The carousel cycles only while the fragment is resumed and stops in onStop.
        sliderLayout?.startAutoCycle()
    }

    override fun onStop() {
        super.onStop()
        sliderLayout?.stopAutoCycle()
    }

    override fun onUserInvisible() {

    }

    fun getData(){
        // Captured per request so the callbacks can tell whether a newer request has started since
        // this one.
        val seq = ++requestSeq
        var dialog :AlertDialog? = null
        if(isRefresh){
            // A blocking progress dialog is shown only for first-page loads, not for load-more.
            dialog  = NXDialogUtil.progressDialog(activity)
        }
        var params = RequestParams()
        if(pricesss != 0){
            params.put("price",pricesss)
        }

        if(classLabels != 0){
            params.put("classLabels",classLabels)
        }

        if(launchArea.length>0){
            params.put("launchArea",launchArea)
        }

        // Coordinates are added only after a location fix has been stored.
        if(NXSharedPreferencesUntilTools.getLocation().length>0){
            val location = GsonUtil.jsonToBean(NXSharedPreferencesUntilTools.getLocation(), NXMeLocation::class.java)
            params.put("latitude",location.lat)
            params.put("longitude",location.lon)
        }


        // Sort options map to orderType 0 to 3; any other id sends no orderType.
        when(idRes){
            R.id.zuixin->params.put("orderType",0)
            R.id.xinzi->params.put("orderType",1)
            R.id.zuiwo->params.put("orderType",2)
            R.id.remen->params.put("orderType",3)
        }

        // curIndex is 1-based and grows by one after each full page.
        params.put("pageNum",curIndex)
        params.put("pageSize",pageSize);
        params.put("queryType",0)
        AsynHttpTools.httpPostMethodByParams("https://api.example/shopWeb/eiRelease/query",params,object : TextHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                NXLog.info(responseString)
                val result = GsonUtil.jsonToBean(responseString, NXSocityListResult::class.java)
                // Stale responses, non-success statuses and responses after the view is gone are
                // all ignored, leaving the list unchanged.
                if(seq == requestSeq && result.status == "1001" && view != null){
                    // The empty-state view appears only when the first page is empty; an empty
                    // later page keeps the existing rows visible.
                    if(result.dates.size==0 && isRefresh){
                        no_data.setVisibility(View.VISIBLE)
                    }else{
                        no_data.setVisibility(View.GONE)
                    }
                    // A refresh replaces the list, while load-more appends; with pageSize 10,
                    // seven rows on page 2 are appended and end paging.
                    if(isRefresh){
                        nxscholladapter!!.clear()
                        nxscholladapter!!.append(result.dates)
                    }else{
                        nxscholladapter!!.append(result.dates)
                    }

                    // A full page means there may be more to load
                    isHasNext = result.dates.size >= pageSize
                    if(isHasNext){
                        nxscholladapter!!.isNOData = false
                        curIndex += 1
                    }else{
                        // A short page disables load-more and marks the adapter as having no more
                        // data until the next filter change or refresh.
                        refresh2.isEnableLoadMore = false
                        nxscholladapter!!.isNOData = true
                    }
                }
            }

            // onFinish also runs for stale or failed requests, so each request dismisses its own
            // dialog and stops the refresh and load-more indicators.
            override fun onFinish() {
                super.onFinish()
                // The activity check keeps dialog dismissal and layout calls away from a finished
                // host.
                if(isAliveActivity()){
                    if(dialog!=null){
                        if(dialog.isShowing){
                            dialog.dismiss()
                        }
                    }
                    if(view != null){
                        refresh.finishRefresh()
                        refresh2.finishLoadMore()
                    }
                }

            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                // A failed load-more sets isHasNext back, because onLoadMore cleared it; curIndex
                // was not advanced, so the next attempt retries the same page.
                if(!isRefresh){
                    isHasNext = true
                }
                throwable!!.printStackTrace()
            }
        })
    }



}
