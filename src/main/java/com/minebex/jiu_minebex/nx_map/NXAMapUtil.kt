/*
 * Helpers for showing things on an AMap map: rendering an Android view to a bitmap, adding a
 * view-based marker that carries an attached object, reading the corners and bounds of the visible
 * map region, projecting a coordinate to screen pixels, and loading a network image with Glide.
 * The object holds no state, and each function works only on the map or view passed in.
 * drawMarkerOnMap also calls getLatitudeAndLongitudeWithScreen after adding its marker.
 */
package com.minebex.jiu_minebex.nx_map

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.LayoutRes
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 高德 地图显示的工具类
 */
object NXAMapUtil {


    /**
     *   View 转换Bitmap
     */
    fun convertViewToBitMap(view: View): Bitmap {
        // Measuring with UNSPECIFIED lets the view size itself to its content, and layout then
        // places it at the origin with that size, so the drawing cache has real bounds to draw
        // into.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        return view.getDrawingCache()
    }


    /**
     * 在高德地图上进行 标注
     */
    fun drawMarkerOnMap(aMap: AMap, latLant: LatLng, view: View, param: Any): Marker {
        // The anchor (0.5, 1) puts the bottom-centre of the icon on the coordinate, so the tip of
        // a pin-shaped view marks the point; fromView renders the view to the icon once, when the
        // marker is built.
        val marker: Marker = aMap.addMarker(
            MarkerOptions().anchor(0.5F, 1F).position(latLant)
                .icon(BitmapDescriptorFactory.fromView(view))
                .draggable(false)
        )
        // Attaching param lets code that later gets this marker, such as a click handler, read it
        // back with getObject.
        marker.setObject(param)

        getLatitudeAndLongitudeWithScreen(aMap) { a, b, c, d, e, f ->

        }
        return marker

    }


    /** 上下文 Glide 和 Activity
     *  url 设置的网络图片 的url 地址
     *  目标类型为 SimpleTarget<Drawable>
     */
    fun setDrawableByGlide(activity: Activity, url: String, @LayoutRes id: Int) {
        Glide.with(activity).load(url).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {

            }
        })
    }


    /**
     * 获取地图 可视范围大小 经纬度集合
     */
    fun getLatitudeAndLongitudeWithScreen(
        aMap: AMap,
        visualRangeWithMap: (
            farLeft: LatLng, farRight: LatLng,
            nearLeft: LatLng, nearRight: LatLng,
            southWest: LatLng, northEast: LatLng
        ) -> Unit
    ) {
        val projection = aMap.projection
        val visibleRegion = projection.visibleRegion
        val latLngBounds = visibleRegion.latLngBounds

        // The far corners are at the top of the screen and the near corners at the bottom, so with
        // a tilted camera the four form a trapezoid, while southwest and northeast give the
        // axis-aligned box around it.
        val farLeft = visibleRegion.farLeft
        val farRight = visibleRegion.farRight
        val nearLeft = visibleRegion.nearLeft
        val nearRight = visibleRegion.nearRight
        val southWest = latLngBounds.southwest
        val northEast = latLngBounds.northeast
        visualRangeWithMap.invoke(farLeft, farRight, nearLeft, nearRight, southWest, northEast)

    }


    /** 经纬度转换屏幕像素  可以直接用Marker 直接设置到屏幕的 像素位置
     *  latLant 🈶️经纬度 获取屏幕中的 像素位置
     */
    fun mapToScreen(aMap: AMap, latLant: LatLng) {
        // The point is in pixels measured from the top-left corner of the map view.
        val point = aMap.projection.toScreenLocation(latLant)
        val x = point.x;//对应屏幕像素点 宽度
        val y = point.y; //对应屏幕像素点 高度
    }

}
