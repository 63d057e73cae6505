/*
 * Lets the user pick an address by dragging a map. A pin marker sits at the centre of the map
 * view, and each time the camera stops moving a POI search around the new centre refills the list
 * of nearby places. The map, the POI search, the list adapter and the drop-down picker are all
 * created lazily, and the search callback fills the adapter's data list that the list and
 * drop-down show. A location fix at start, and again on refresh from the city picker, centres the
 * camera, sets the city label and reports the located city to the picker. Picking an item from the
 * list or the drop-down returns it in the result and closes the activity.
 */
package com.minebex.jiu_minebex.ui.map

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.hyphenate.easeui.utils.ToastUtil
import com.cyrerio.library.uitils.LogUtils
import com.cyrerio.library.widget.Views
import com.minebex.jiu_minebex.R
import com.minebex.jiu_minebex.base.BaseActivity
import com.minebex.jiu_minebex.base.PresenterBase
import com.minebex.jiu_minebex.bean.AddressMapBean
import com.minebex.jiu_minebex.dialog.NXDialogUtil
import com.minebex.jiu_minebex.nx_map.NXMapLocation
import com.minebex.jiu_minebex.ui.map.adapter.AddressAdapter
import com.minebex.jiu_minebex.ui.map.threePop.CityPicker
import com.minebex.jiu_minebex.ui.map.threePop.adapter.OnPickListener
import com.minebex.jiu_minebex.ui.map.threePop.model.City
import com.minebex.jiu_minebex.ui.map.threePop.model.HotCity
import com.minebex.jiu_minebex.ui.map.threePop.model.LocatedCity
import com.minebex.jiu_minebex.utils.NXLog
import kotlinx.android.synthetic.main.activity_select_address_by_map.*
import java.math.BigDecimal

class SelectAddressByMapActivity : BaseActivity<PresenterBase>() {
    override fun getContentView(): Int = R.layout.activity_select_address_by_map

    companion object {
        /**
         * Result code passed with the chosen address in setResult(bean).
         */
        const val resultCode = 1810
        /**
         * Intent extra key under which the chosen AddressMapBean is returned.
         */
        const val resultData = "resultData"
    }

    /**
     * A row click returns data[pos] through setResult(bean), which also finishes the activity;
     * data holds the results of the last successful POI search.
     */
    internal val adapter: AddressAdapter by lazy {
        AddressAdapter().apply {
            setListener(object : Views.onItemListener {
                override fun onItemClickPos(pos: Int, view: View) {
                    NXLog.info(data[pos].toString())
                    setResult(data[pos])
                }
            })
        }
    }

    // 地址搜索对象PoiSearch定义
    private val poiSearch: PoiSearch by lazy {
// 检索条件设置
        val query = PoiSearch.Query(null, null)
// 每页记录数
        query.pageSize = 40
        // Built once with a query that has no keyword or type and 40 results per page. Only its
        // bound changes between searches, set in onCameraChangeFinish and refresh just before
        // searchPOIAsyn.
        PoiSearch(context, query).apply {
            this.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
                @SuppressLint("DefaultLocale")
                override fun onPoiSearched(result: PoiResult?, rCode: Int) {
// Poi检索的异步查询返回结果回调，当rCode为0时，即找到，result中包含的poiItems为查询到的所有Poi。
                    if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null) return
                    // A failed code or a null result has already returned, keeping the previous
                    // list, so clearing here means each successful search replaces the list rather
                    // than appending.
                    adapter.data.clear()
                    result.pois.forEach {
                        LogUtils.e(it.toString())
                        val bean = AddressMapBean().apply {
                            floorName = it.title
                            // The address text is the snippet followed by the title.
                            address = it.snippet + it.title
                            city = it.cityName
                            province = it.provinceName
                            region = it.adName
                            regionCode = it.adCode
                            businessArea = it.businessArea
                            latitude = it.latLonPoint.latitude.toString()
                            longitude = it.latLonPoint.longitude.toString()
                            val lng = LatLng(it.latLonPoint.latitude, it.latLonPoint.longitude)
                            // Distance is measured from the POI to the position of the first
                            // marker that mapScreenMarkers reports.
                            val markers: List<Marker> =
                                aMap.mapScreenMarkers
                            val lineDistance = AMapUtils.calculateLineDistance(
                                lng,
                                markers[0].position
                            )
                            // BigDecimal.toInt truncates, so 2350.6 m becomes 2.3506 km and "2km",
                            // 1999 m gives "1km", and 640.7 m gives "640m".
                            distance = if (lineDistance >= 1000) {
                                "%skm".format(BigDecimal((lineDistance / 1000f).toDouble()).toInt())
                            } else {
                                "%sm".format(BigDecimal((lineDistance).toDouble()).toInt())
                            }
                        }
                        adapter.data.add(bean)
                    }
                    // Full refresh, since the whole list was replaced.
                    adapter.notifyDataSetChanged()
                }

                override fun onPoiItemSearched(item: PoiItem, rCode: Int) {

                }
            })
        }
    }

    /**
     * Created on the first address-field click. Its height is ConRoot's height at that moment. Its
     * lng is the first screen marker's position at that moment and is not updated by later map
     * moves. selectAddress returns the item the same way the list does.
     */
    private val pop by lazy {
        object : AddressPickerPop(context, ConRoot.height) {
            override fun selectAddress(item: AddressMapBean) {
                setResult(item)
            }
        }.apply {
            val markers: List<Marker> =
                aMap.mapScreenMarkers
            lng = (markers[0].position)
        }
    }

    /**
     *
     * 初始化高德地图AMap对象
     *
     * @return AMap
     */
    internal val aMap: AMap by lazy {
        // Read lazily; the first access is in initMap, after mapView.onCreate has run.
        mapView.map
    }

    /**
     * Lets only the first fix from the start-up location request move the camera and fill the
     * location labels.
     */
    var isFirst = true

    /** The last location fix; its province and city code go with the located city shown in the picker. */
    private var lastFix: AMapLocation? = null

    override fun createPresenter(): PresenterBase? {
        return null
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        initTitle(R.string.tongxindizhi)
        // Must run before initMap, which reaches aMap through mapView.map.
        mapView.onCreate(savedInstanceState)// 此方法必须重写
        initMap()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    override fun initListener() {
        etAddress.setOnClickListener {
            pop.setLocationCity(tvCity.text.toString())
            // The drop-down gets the current nearby list and the city label, then shows below
            // headRoot.
            pop.setData(adapter.data)
            pop.showAsDropDown(headRoot)
        }
        tvCity.setOnClickListener {
            val hotCities = ArrayList<HotCity>().apply {
                add(HotCity("北京", "北京", "101010100"))
                add(HotCity("上海", "上海", "101020100"))
                add(HotCity("广州", "广东", "101280101"))
                add(HotCity("深圳", "广东", "101280601"))
                add(HotCity("杭州", "浙江", "101210101"))
            }
            // The picker is a shared instance. The located city uses the current label plus the
            // province and city code of lastFix, which are null before any fix arrives.
            CityPicker.getInstance()
                .setFragmentManager(supportFragmentManager)
                .enableAnimation(true)
                .setLocatedCity(LocatedCity(tvCity.text.toString(), lastFix?.province, lastFix?.cityCode))
                .setHotCities(null)
                .setOnPickListener(object : OnPickListener {
                    override fun onPick(position: Int, data: City?) {
                        if (data != null) {
                            tvCity.text = data.name
                            // A pick whose pinyin equals "定位城市" is the located entry and only
                            // shows a toast beyond the label change.
                            if (data.pinyin == "定位城市"){
                                ToastUtil.showToast(context,"我是定位城市--${data.name}")
                            }
                        }
                    }

                    // Starts a new location request; its first fix is reported back to the picker
                    // through locateComplete.
                    override fun onLocate() {
                        //这里调用定位
                        refresh()
                    }
                })
                .show()
        }
    }

    /**
     * 初始化AMap对象
     */
    private fun initMap() {
        val style = MyLocationStyle()// 初始化定位蓝点样式类
        // A location type whose name says the camera is not centred on the blue dot, so fixes do
        // not recentre the map.
        style.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
        style.strokeColor(Color.argb(0, 0, 0, 0))// 设置圆形的边框颜色
        style.radiusFillColor(Color.argb(0, 0, 0, 0))// 设置圆形的填充颜色
        // Interval in milliseconds between location updates for the blue dot.
        style.interval(1000)
        style.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.wodeweizhi))
        style.showMyLocation(true)
        aMap.myLocationStyle = style//设置定位蓝点的Style
        aMap!!.uiSettings.isMyLocationButtonEnabled = true
        aMap!!.isMyLocationEnabled = true// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Posted so the view has its measured width and height; the marker is then pinned to the
        // centre pixel. With width 1080 and height 1600, it sits at (540, 800).
        mapView.post {
            val marker: Marker = aMap.addMarker(
                MarkerOptions()

                    .icon(
                        BitmapDescriptorFactory
                            .fromResource(R.mipmap.location)
                    )
            )
            // 将标记固定在地图视图的中心
            marker.setPositionByPixels(mapView.width / 2, mapView.height / 2)
        }
        //设置地图拉动回调：
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {

            }

            // Searching only when movement finishes avoids a request for every frame of a drag.
            // The bound is a 1000 m radius around the camera target.
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                if (cameraPosition != null) {
                    //设置周边搜索范围
                    poiSearch.bound = PoiSearch.SearchBound(
                        LatLonPoint(
                            cameraPosition.target.latitude,
                            cameraPosition.target.longitude
                        ), 1000
                    )
                    //开始网络异步请求
                    poiSearch.searchPOIAsyn()
                }
            }
        })
        //开始定位
        //设置定位刷新回调
        val dialog = NXDialogUtil.progressDialog(this)
        // The callback runs for each fix. The progress dialog is dismissed on the first callback,
        // including a failed fix.
        NXMapLocation(this) {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
            if (it == null) return@NXMapLocation // a failed fix gives null
            NXLog.info("城市名称${it!!.city}:${it.cityCode}地区${it.district}${it.adCode}")
            // A later fix only reaches the null check and log here, because isFirst is cleared
            // inside this block.
            if (isFirst) {
                val lng = LatLng(it.latitude, it.longitude)
                my_location.text = it.poiName
                my_location_address.text = it.address
                // Tapping the location row jumps back to this first fix without animation.
                my_location_linear.setOnClickListener {
                    aMap.moveCamera(
                        CameraUpdateFactory.changeLatLng(lng)
                    )
                }
                isFirst = false
                lastFix = it
                // The city name is stored without "市", so "杭州市" shows as "杭州"; refresh sets the
                // name unchanged.
                tvCity.text = it.city.replace("市", "")
                // The camera animation ends in onCameraChangeFinish, which triggers the first POI
                // search.
                aMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        lng,//新的中心点坐标 CameraUpdateFactory提供了各种方法来生成CameraUpdate的子类对象
                        15f//希望达到的缩放级别
                    )
                )
                CityPicker.getInstance().locateComplete(
                    LocatedCity(
                        tvCity.text.toString(),
                        it.province, it.cityCode
                    ), 132
                )
            }
        }.startLocation()
    }

    /**
     * 刷新定位
     */
    internal fun refresh() {
        // A local captured by the callback, so each refresh call has its own flag.
        var located = false
        NXMapLocation(this) {
            if (it == null) return@NXMapLocation // a failed fix gives null
            NXLog.info("城市名称${it!!.city}:${it.cityCode}地区${it.district}${it.adCode}")
            // Only the first fix of this refresh is applied; later fixes are ignored.
            if (!located) {
                located = true
                lastFix = it
                tvCity.text = it.city
                CityPicker.getInstance().locateComplete(
                    LocatedCity(
                        tvCity.text.toString(),
                        it.province, it.cityCode
                    ), 132
                )
                val lng = LatLng(it.latitude, it.longitude)
                // Unlike the first fix, refresh also sets the search bound on the fix itself and
                // starts a search, besides moving the camera.
                aMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        lng,//新的中心点坐标 CameraUpdateFactory提供了各种方法来生成CameraUpdate的子类对象
                        15f//希望达到的缩放级别
                    )
                )
                //设置周边搜索范围
                poiSearch
                    .bound = PoiSearch.SearchBound(
                    LatLonPoint
                        (it.latitude, it.longitude), 1000
                )
                //开始网络异步请求
                poiSearch.searchPOIAsyn()
            }
        }.startLocation()
    }

    //高德地图各种生命周期
    override fun onResume() {
        super.onResume()
        // MapView needs the activity's lifecycle forwarded to it in each of these overrides.
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    fun setResult(bean: AddressMapBean) {
        NXLog.info("测试3${bean}")
        // The cast requires AddressMapBean to implement Parcelable, or it throws
        // ClassCastException. finish then closes the activity so the caller receives the result.
        setResult(resultCode, Intent().putExtra(resultData, bean as Parcelable))
        finish()
    }
}
