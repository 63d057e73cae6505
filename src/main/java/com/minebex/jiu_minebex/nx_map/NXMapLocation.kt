/*
 * Wraps an AMap location client and passes each result to the meLoaction callback. The first call
 * to startLocation or stopLocation builds the client, applies the options and attaches the
 * listener. Updates then arrive every 2 seconds in high-accuracy mode. The first fix with error
 * code 0 goes to the callback and stops the client. Each failed fix sends null and leaves the
 * client running. moveMapToMeLocation is separate and only recentres a given map.
 */
package com.minebex.jiu_minebex.nx_map

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng

class NXMapLocation(val context: Context, val meLoaction: (mLcation: AMapLocation?) -> Unit) {

    /**
     * Reading this property also creates mLocationListener, because the listener is attached here.
     */
    val aMapLocationClient: AMapLocationClient by lazy {
        val client = AMapLocationClient(context)
        //初始化定位参数
        setClientOption(client)
        client.setLocationListener(mLocationListener)
        client
    }

    //是否第一次
    var isFirst = true


    val mLocationListener: AMapLocationListener by lazy {
        object : AMapLocationListener {
            override fun onLocationChanged(location: AMapLocation?) {
                if (location != null) {
                    // Error code 0 means success in the AMap location SDK; a non-null location
                    // with any other code sends null, and a null location is ignored.
                    if (location?.getErrorCode() == 0) {
                        isFirst = true
                        //定位成功，回调定位结果并结束定位
                        meLoaction(location)
                        // Stopping here means that even with continuous updates, each
                        // startLocation delivers at most one successful fix.
                        stopLocation()
                    } else {
                        meLoaction(null)
                    }
                }


            }
        }
    }

    /**
     *将地图移动到当前定位处
     */
    fun moveMapToMeLocation(aMap: AMap, latLng: LatLng) {
        // moveCamera jumps without animation, centring on latLng at zoom level 19.
        aMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                latLng, 19f
            )
        )
    }

    //开始定位
    fun startLocation() {
        aMapLocationClient.startLocation()
    }

    //结束定位
    fun stopLocation() {
        aMapLocationClient.stopLocation()
    }

    //初始化定位参数
     fun setClientOption(mLocationClient: AMapLocationClient) {
        // These options are applied only once, when the lazy client is built.
        val mLocationOption = AMapLocationClientOption()
        //设置定位模式为 高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.isNeedAddress = true
        //设置是否只定位一次
        mLocationOption.isOnceLocation = false;
        //设置是否强制刷新WIFI
        mLocationOption.isWifiActiveScan = true;
        //设置是否允许模拟位置，不允许模拟位置
        mLocationOption.isMockEnable = false;
        //设置定位间隔 2000 毫秒
        mLocationOption.setInterval(2000);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }


}
